/*
 * Supplies a two-page ViewPager where position 0 holds a DownloadFragment list and position 1
 * holds a WebBrowserFragment connected to the host interact callback. The constructor loads the
 * page titles from string resources into the static CONTENT array. SmartTabLayout asks
 * createTabView for one icon per tab. The adapter keeps references to both fragments, set in
 * getItem and refreshed in instantiateItem, so getbrowser and getListView can reach the live
 * pages.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.adabter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import tordadex.mfa.com.myfacebookdownloaderndk.R;
import tordadex.mfa.com.myfacebookdownloaderndk.fragments.DownloadFragment;
import tordadex.mfa.com.myfacebookdownloaderndk.fragments.WebBrowserFragment;
import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.interact;

public class HomePagerAdapter extends FragmentPagerAdapter implements SmartTabLayout.TabProvider  {

    /**
     * Static and replaced by each constructor call with localized titles, so all instances share
     * the latest array; these defaults hold only before the first construction.
     */
    public static String[] CONTENT = {"Downloads", "Browser"};
    private int mCount = CONTENT.length;
    private final Context context;
    private final interact host;

    public HomePagerAdapter(FragmentManager fm, Context context, interact host) {
        super(fm);
        this.context=context;
        CONTENT = new String[]{ context.getResources().getString(R.string.Downloads), context.getResources().getString(R.string.Browser) };
        mCount = CONTENT.length;
        this.host=host;
    }
    private DownloadFragment downloadPage;
    private WebBrowserFragment browserPage;
    @Override
    public Fragment getItem(int position) {
         Fragment e;
        // Only position 1 yields the browser; any other position, including out-of-range ones,
        // yields a new DownloadFragment.
        if(position==1){
            browserPage = new WebBrowserFragment();
            browserPage.Setconnection(host);
            e=browserPage;
        }else {
            downloadPage = DownloadFragment.newInstance("kkk", "ll");
            e=downloadPage;
        }
        return e;
    }

    /** Records the page the pager holds, also one it restored from saved state without getItem. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (position == 1)
            browserPage = (WebBrowserFragment) page;
        else
            downloadPage = (DownloadFragment) page;
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index, so position 3 with two titles maps to CONTENT[1].
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public WebView getbrowser() {
        // Null until the browser page has been created or restored.
        return browserPage != null ? browserPage.getbrowser() : null;
    }

    public AbsListView getListView() {
        // getItem(0) never returns null, so when downloadPage is unset this call creates and stores
        // a fresh DownloadFragment, which is then read below.
        if(downloadPage==null && getItem(0)==null)
            return null;
        else
        return downloadPage.getListView();
    }
    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {

            // The cast requires context to be an AppCompatActivity, and R.layout.icon must inflate
            // to an ImageView.
            ImageView icon = (ImageView) ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.icon, container, false);
                switch (position) {
                    case 0:
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.download_50) );
                        break;
                    case 1:
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.broswer_50) );
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

        return icon;
    }
}
