/*
 * Robolectric tests for the rate prompt. launch() makes started activities resolve and marks setup
 * done, then prompt() opens RateAppActivity over the menu. Each tapped choice should store its
 * RateState ordinal under RATE_KEY in the Game_Settings preferences and return to
 * CribPlusActivity. Fake package-manager activities, with a view filter for either the market or
 * the http scheme, decide which address Rate can open. lastViewed() then reads that address from
 * the started intents.
 */
package dalvivex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dalvivex.activities.CribPlusActivity;
import dalvivex.activities.RateAppActivity;
import lanmetor.utils.GlobalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rate-the-app prompt, opened over the menu as the main activity opens it after a match: each
 * choice is stored under RATE_KEY and closes it; Rate opens the store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class RateAppTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The preferences that the assertions read RATE_KEY from; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences settings = ctx.getSharedPreferences("Game_Settings", 0);

    @Test
    public void eachChoiceIsStoredAndClosesThePromptAndRateOpensTheStore() throws Exception {
        String market = "market://details?id=" + ctx.getString(R.string.packageName);
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(new ComponentName("store", "Store"));
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(new ComponentName("store", "Store"),
                filter("market"));
        AppDriver app = launch();

        prompt(app).tap("Later");
        assertEquals(CribPlusActivity.RateState.LATER.ordinal(), settings.getInt(CribPlusActivity.RATE_KEY, -1));
        assertTrue(app.top() instanceof CribPlusActivity);
        // Each prompt() call opens a new prompt over the menu, so each choice overwrites RATE_KEY
        // in turn.
        prompt(app).tap("No thanks");
        assertEquals(CribPlusActivity.RateState.NO_THANKS.ordinal(), settings.getInt(CribPlusActivity.RATE_KEY, -1));
        assertTrue(app.top() instanceof CribPlusActivity);
        prompt(app).tap("Rate");
        assertEquals(CribPlusActivity.RateState.RATE.ordinal(), settings.getInt(CribPlusActivity.RATE_KEY, -1));
        assertTrue(app.top() instanceof CribPlusActivity);
        // Only the Rate tap starts a view intent, so the last ACTION_VIEW intent found holds the
        // market address.
        assertEquals(Uri.parse(market), lastViewed());
    }

    @Test
    public void rateOpensTheStoreWebPageWhenNoStoreAppTakesIt() throws Exception {
        // Only an http filter is registered here, so a market intent finds no activity and the web
        // address is expected instead.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"),
                filter("http"));
        AppDriver app = launch();
        prompt(app).tap("Rate");
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + ctx.getString(R.string.packageName)),
                lastViewed());
    }

    private AppDriver launch() throws Exception {
        // Started activities must resolve, as on a device.
        shadowOf(ctx).checkActivities(true);
        new GlobalConfig(ctx).setSetup(true);
        return new AppDriver().launch();
    }

    /** Opens the prompt the way CribPlusActivity does after a finished match. */
    private static AppDriver prompt(AppDriver app) {
        // Started for a result from the top activity; the idle lets the paused looper carry out
        // the start before the assertion.
        app.top().startActivityForResult(new Intent(app.top(), RateAppActivity.class), 8675);
        app.idle(500);
        assertTrue(app.top() instanceof RateAppActivity);
        return app;
    }

    private static android.content.IntentFilter filter(String scheme) {
        android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without it
        // would not match.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        return f;
    }

    /** The address of the last view intent started. */
    private Uri lastViewed() {
        Uri last = null;
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue and keeps the data of the last view intent.
        for (Intent i; (i = shadowOf(ctx).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) {
                last = i.getData();
            }
        }
        return last;
    }
}
