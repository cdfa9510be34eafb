package setup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalvivex.R;

/**
 * The four first-run setup pages, in the order SetupActivity moves through them: welcome, upload
 * choice, nickname and done. The pages are inflated with the activity's context, so their
 * android:onClick attributes reach the activity's handlers.
 */
public class SetupAdapter extends PagerAdapter {

    private static final int[] PAGE_LAYOUTS = {
            R.layout.setup_page_welcome,
            R.layout.setup_page_upload,
            R.layout.setup_page_nickname,
            R.layout.setup_page_done
    };

    private static final String[] PAGE_TITLES = {
            "Welcome", "Online Rankings", "Nickname", "All Set"
    };

    private Context mContext;

    public SetupAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated unattached and added by hand, as in RankingsPagerAdapter. The layout is the
        // page key for isViewFromObject and destroyItem.
        View layout = LayoutInflater.from(mContext).inflate(PAGE_LAYOUTS[position], collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return PAGE_LAYOUTS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
    }
}
