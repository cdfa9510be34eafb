package variant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalvivex.AppDriver;
import dalvivex.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The banner of the main screen, and the example that plays the ad service's part for the two
 * custom events, which AdMob mediation would create by class name: it requests a banner from each
 * with the main activity and a listener, and hears what they report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AdsTest {

    /** The ad service's side: what a custom event reports. */
    static class Service implements CustomEventBannerListener {
        final List<Object> heard = new ArrayList<>();
        View loaded;

        @Override public void onAdLoaded(View view) { loaded = view; heard.add("loaded"); }
        @Override public void onAdFailedToLoad(int errorCode) { heard.add(errorCode); }
        @Override public void onAdOpened() { heard.add("opened"); }
        @Override public void onAdClosed() { heard.add("closed"); }
    }

    private static AppDriver mainMenu() throws Exception {
        return new AppDriver().launch().pastSetup();
    }

    @Test
    public void bannerIsPlacedOnceAcrossRestarts() throws Exception {
        AppDriver app = mainMenu().leaveAndReturn();
        ViewGroup container = app.top().findViewById(R.id.adBanner);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void houseBannerInstallOpensStoreElseWebStore() throws Exception {
        AppDriver app = mainMenu();
        Activity main = app.top();
        Service service = new Service();
        new GcPaidEventBanner().requestBannerAd(main, service, null, AdSize.BANNER, null, null);
        // As AdMob would, the banner shows the view handed back.
        ViewGroup banner = main.findViewById(R.id.adBanner);
        ((ViewGroup) banner.getChildAt(0)).addView(service.loaded);
        app.idle(500).screenshot("ads-house-banner");
        assertTrue(app.texts().contains("Install"));

        View install = service.loaded.findViewById(R.id.gc_paid_button);
        shadowOf(main.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.dalvivex.premium";
        String market = "market://details?id=com.dalvivex.premium";
        handles(main, web, "com.android.browser");
        install.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
        handles(main, market, "com.android.vending");
        install.performClick();
        assertEquals(market, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("loaded", "opened", "opened"), service.heard);
    }

    @Test
    public void amazonBannerWaitsInPlaceholderAndReportsThroughForwarder() throws Exception {
        Activity main = mainMenu().top();
        ViewGroup placeholder = main.findViewById(R.id.amazonPlaceholder);
        Service service = new Service();
        AmazonEventBanner amazon = new AmazonEventBanner();
        amazon.requestBannerAd(main, service, null, AdSize.BANNER, null, null);
        AdLayout layout = (AdLayout) placeholder.getChildAt(0);
        AdListener amazonSide = listenerOf(layout);   // the stand-in reported NO_FILL already (3)
        for (AdError.ErrorCode code : AdError.ErrorCode.values()) {
            amazonSide.onAdFailedToLoad(layout, new AdError(code));
        }
        amazonSide.onAdLoaded(layout, new AdProperties());
        assertEquals(0, placeholder.getChildCount());
        assertSame(layout, service.loaded);

        amazonSide.onAdExpanded(layout);
        amazon.requestBannerAd(main, service, null, AdSize.BANNER, null, null);   // kept while expanded
        assertEquals(0, placeholder.getChildCount());
        amazonSide.onAdCollapsed(layout);
        amazonSide.onAdDismissed(layout);
        amazon.requestBannerAd(main, service, null, AdSize.BANNER, null, null);   // now replaced
        assertNotSame(layout, placeholder.getChildAt(0));
        assertNull(listenerOf(layout));
        assertEquals(Arrays.asList(3, 0, 2, 2, 1, 3, "loaded", "opened", "closed", "closed", 3),
                service.heard);
    }

    /** Lets the package manager resolve a view of the address to an app of the given package. */
    private static void handles(Activity main, String uri, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /** The listener the layout reports to, as Amazon's service would reach it (a stand-in field). */
    private static AdListener listenerOf(AdLayout layout) throws Exception {
        Field field = AdLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (AdListener) field.get(layout);
    }
}
