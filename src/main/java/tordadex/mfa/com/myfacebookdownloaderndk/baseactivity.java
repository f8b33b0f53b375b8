/*
 * An activity that hosts a two-page pager with a downloads list on page 0 and a web browser
 * fragment on page 1. The browser fragment reports back through the interact callbacks: page
 * starts toggle the fab and the videoFound/onWatchPage flags, and each intercepted media source
 * stores url and title and then calls onClick. onClick queues that url in the shared
 * utls.downloads list. The search box either loads a typed http address or runs a Facebook video
 * search, and it saves every query as a recent suggestion through MyProvider. Most callbacks
 * dereference the browser field, so it must have been reported through oncreate, Onfinesh or
 * onResume first.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.CursorWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import tordadex.mfa.com.myfacebookdownloaderndk.adabter.DowloadSniff;
import tordadex.mfa.com.myfacebookdownloaderndk.adabter.DownlodItem;
import tordadex.mfa.com.myfacebookdownloaderndk.adabter.HomePagerAdapter;
import tordadex.mfa.com.myfacebookdownloaderndk.fragments.WebBrowserFragment;
import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.Ajax;
import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.interact;
import tordadex.mfa.com.myfacebookdownloaderndk.provider.MyProvider;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.AppRater;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.utls;
import tordadex.mfa.com.myfacebookdownloaderndk.ui.Fab;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import mathe.asdlibs.database.elements.Task;

/**
 * The activity is its own listener for the tab strip, search view, fab and download list, so
 * callbacks from all of them land on the fields below.
 */
public class baseactivity extends AppCompatActivity implements interact, ViewPager.OnPageChangeListener, SearchView.OnSuggestionListener, SearchView.OnQueryTextListener, View.OnClickListener,DowloadSniff {

    private SmartTabLayout indicator;
    private Context context;
    private HomePagerAdapter adapter;
    private Fab fab;
    private String title;
    private WebView browser;
    private SearchView searchView;
    private boolean videoFound;
    private boolean onWatchPage;
    private boolean rest;
    private String queryMain;
    private MenuItem searchItem;
    /**
     * Set to false when the browser page is selected after a video was found, and to true whenever
     * any other page is selected.
     */
    public static boolean show = false;
    private String url;
    private ViewPager viewPager;
    static {
        // Loads the bundled native library once per process, before either native method below can
        // be called.
        System.loadLibrary("native-lib");
    }

    public static native String stringFromJNI();

    public static native String codelab();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Publishes this activity in a static field of utls.
        utls.controler = this;
        setSupportActionBar(toolbar);

        AppRater.app_launched(this);

        final ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        actionBar.setLogo(R.mipmap.ic_launcher);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        context = this;
        // setupFab must run before fab.hide below, since fab is null until it is looked up.
        setupFab();

        viewPager = findViewById(R.id.pager);

        adapter = new HomePagerAdapter(getSupportFragmentManager(), this, this);
        viewPager.setAdapter(adapter);

        indicator = findViewById(R.id.viewpagertab);

        // Keeping as many offscreen pages as the adapter has keeps the browser fragment and its
        // WebView alive while the downloads page is shown.
        viewPager.setOffscreenPageLimit(HomePagerAdapter.CONTENT.length);

        indicator.setCustomTabView(adapter);
        indicator.setViewPager(viewPager);

        indicator.setOnPageChangeListener(this);
        indicator.setDefaultTabTextColor(Color.BLACK);

        fab.hide(true);
        // The boolean result is not used; on API 23+ without the permission a system request is
        // shown and onCreate carries on.
        isStoragePermissionGranted(); //add run time permission
    }

    @Override
    public void onItemClick(String serv, int position, ArrayList<HashMap<String, String>> data) {
        // Any click in the downloads list switches to the downloads page, ignoring its arguments.
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public void onplay(String path, String title, String thumbline) {
    }

    @Override
    public void oncreate(WebView web) {
        browser = web;
    }

    @Override
    public void OnreciveVideourl(WebView browser, String url, String lunkdown, String title) {
        this.url=url;
        Ajax.title = "";
        // The browser is passed as the clicked view; onClick queues this.url and ignores the view.
        onClick(browser);
    }

    @Override
    public void Onfinesh(WebView web) {
        browser = web;
        getSupportActionBar().setTitle("Downloads");
    }

    @Override
    public void onAudioSourcesItercept(String lunk,String title) {
        videoFound=true;
        this.url=lunk;
        Ajax.title="";
        this.title=title;
        onClick(browser);
    }

    @Override
    public void onAudioSrcItercept(String s,String title) {
        this.url = s;
        Ajax.title = "";
        // Shakes the fab for 700 as a sign that a source was found.
        fab.Shack(700);
        videoFound = true;
        this.title=title;
        onClick(browser);
    }

    @Override
    public void onVideoSourcesItercept(String s, String title) {
        videoFound = true;
        // When the reported string differs from the page title, the browser's current title is
        // taken.
        if(!s.equals(browser.getTitle())){
            this.title = browser.getTitle();
        }

        // the sources arrive as a bracketed, comma separated list of quoted urls
        if (s.startsWith("[")) {
            s = s.replace("[", "");
        }

        s = s.replace("]", "");

        String[] lunks = s.split(",");

        for (int i = 0; i < lunks.length; i++) {

            lunks[i] = lunks[i].replace("\"", "");


        }

        this.url= lunks[0];

        fab.Shack(700);

        this.title=title;
        Ajax.title="";
        onClick(browser);
    }

    @Override
    public void onVideoSrcItercept(String s, String title) {
        videoFound = true;
        if(!s.equals(browser.getTitle())){
            this.title = browser.getTitle();
        }
        this.url=s.replace("[","").replace("]","");

        fab.Shack(700);

        Ajax.title="";
        onClick(browser);
    }

    @Override
    public void OnStart(WebView browser) {
        // A watch page is a youtube.com url carrying a v= parameter. Setting onWatchPage there
        // makes onClick skip queuing a download.
        if (browser.getUrl().contains("youtube.com") && browser.getUrl().contains("v=")) {
            videoFound = true;
            onWatchPage = true;
            fab.Shack(700);
        } else {
            // Any other page clears both flags and hides the fab, so state from the previous page
            // does not carry over.
            fab.hide(true);
            videoFound = false;
            onWatchPage = false;
        }
    }

    @Override
    public void OnStartsite(WebView browser) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    // Back walks the browser history first and finishes the activity only when
                    // there is no browser or no history left; returning true consumes the key.
                    if (browser != null && browser.canGoBack()) {
                        browser.goBack();
                    } else
                        finish();

                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pos) {

        // Until the browser has been reported, the page-1 fragment is given this activity as its
        // connection. The cast assumes page 1 is a WebBrowserFragment.
        if (browser == null) {
            WebBrowserFragment browserPage = (WebBrowserFragment) adapter.getItem(1);
            browserPage.Setconnection(this);
        }
        if (pos == 1) {
            if (videoFound) {
                show = false;

            }

        } else {
            // Leaving the browser page refreshes the download list, or creates it on first use,
            // and scrolls to the newest entry. With 5 items it scrolls to position 4; with 0 items
            // it asks for -1.
            show = true;
            if (utls.downloads != null) {
                utls.downloads.notifyDataSetChanged();

            } else {

                utls.downloads = new DownlodItem(this);

            }

            if (adapter.getListView() != null) {

                adapter.getListView().smoothScrollToPosition(utls.downloads.getCount()-1);
                adapter.getListView().invalidateViews();
                adapter.getListView().onGlobalLayout();
                adapter.getListView().invalidate();
                adapter.getListView().requestLayout();
            }


            fab.hidescale();

        }
        // Runs on every page change, whichever page was selected.
        DownlodItem.ShowAdsss(baseactivity.this);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onSuggestionSelect(int i) {
        return true;
    }

    @Override
    public boolean onSuggestionClick(int i) {
        // Reads the suggestion's display text from its cursor row. setQuery with submit set to
        // true routes the click through onQueryTextSubmit, so suggestions and typed queries share
        // one path.
        CursorWrapper suggestion = (CursorWrapper) searchView.getSuggestionsAdapter().getItem(i);
        int indexColumnSuggestion = suggestion.getColumnIndex(
                SearchManager.SUGGEST_COLUMN_TEXT_1);
        queryMain = suggestion.getString(indexColumnSuggestion);
        viewPager.setCurrentItem(1, true);
        searchView.setQuery(suggestion.getString(indexColumnSuggestion), true);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        queryMain = s;
        viewPager.setCurrentItem(1, true);


        if (browser == null)
            if (adapter != null) {
                WebBrowserFragment browserPage = (WebBrowserFragment) adapter.getItem(1);
                browserPage.Setconnection(this);
            }

        // A query starting with "http" is loaded as an address and needs browser already set.
        // Anything else is URL-encoded into a Facebook video search, e.g. "cat videos" becomes
        // q=cat+videos.
        if (queryMain.startsWith("http")) {

            browser.loadUrl(queryMain);

        } else {
            AppRater.getcount(this);

            rest = helperclass.getInstance(this).getVal();
            if (browser != null)
                browser.clearView();

            if (browser != null) {
                browser.clearView();

                browser.loadUrl("https://www.facebook.com/search/videos/?q=" +URLEncoder.encode(s));
                // The action bar title shows the search text.
                getSupportActionBar().setTitle(s);

            }
        }



        // Hides the keyboard and collapses the search item so the results page is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchView.clearFocus();
        MenuItemCompat.collapseActionView(searchItem);


        // MyProvider's own authority and mode, so saved queries read
        // back as suggestions.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, MyProvider.AUTHORITY, MyProvider.MODE);
        // Saves typed http addresses as well as plain search terms.
        suggestions.saveRecentQuery(s, null);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Returning false leaves suggestion filtering to the SearchView's default behaviour.
        return false;
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                // Request code 1; the user's answer comes later through the permission result
                // callback, so false only means not granted yet.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    public static Intent anyPlayer(String DestAddr) {
        Uri intentUri = Uri.parse(DestAddr);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(intentUri, "video/*");


        return intent;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The browser is fetched again on every resume because the fragment holding it may have
        // been recreated; until the pager has recorded that page, the one it reported is kept.
        if (adapter.getbrowser() != null)
            browser = adapter.getbrowser();

        // Same fallback as in onPageSelected: if no browser is known, the page-1 fragment is asked
        // to connect.
        if (browser == null)
            if (adapter != null) {
                WebBrowserFragment browserPage = (WebBrowserFragment) adapter.getItem(1);
                browserPage.Setconnection(this);
            }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The search icon and action view belong to the menu_searc item from menu_main.
        searchItem = menu.findItem(R.id.menu_searc);
        searchItem.setIcon(getResources().getDrawable(R.drawable.ic_search_white_24dp));

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        try {
            // A lookup failure is only printed, so the menu still builds without searchable info.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setFocusable(false);
        searchView.setOnSuggestionListener(this);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryRefinementEnabled(true);
        // The overflow submenu gets id 80 and order 2. The ids 8, 18, 19 and 20 added below are
        // the ones matched in onOptionsItemSelected.
        SubMenu sub = menu.addSubMenu(0, 80, 2, null);
        searchView.setQueryHint("");
        searchView.setIconified(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sub.add(0, 8, 8, getResources().getString(R.string.rate));
        sub.add(0, 18, 18, getResources().getString(R.string.clear));
        sub.add(0, 19, 19, getResources().getString(R.string.Share));
        sub.add(0, 20, 20, getResources().getString(R.string.Send));
        MenuItem subb = sub.getItem();
        subb.setIcon(getResources().getDrawable(R.drawable.ic_more_vert_white_24dp));
        MenuItemCompat.setShowAsAction(subb, MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == 8) {

            try {
                // Opens the app's store page through the market scheme; if no app handles it, the
                // exception is swallowed and nothing happens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {

            }
        } else if (id == R.id.menu_searchome) {
            // The home item reloads the Facebook front page only when a browser is known, but the
            // title changes either way.
            if (browser != null)
                browser.loadUrl("https://www.facebook.com");
            getSupportActionBar().setTitle("Home");
        } else if (id == 18) {

            // Uses the same authority and mode as onQueryTextSubmit, so this clears the history
            // saved there.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    MyProvider.AUTHORITY, MyProvider.MODE);
            suggestions.clearHistory();
        } else if (id == 19) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("plain/text");

            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi I am using " + this.getResources().getString(R.string.app_name) + " , Try it now via url : market://details?id=" + this.getPackageName());

            // Only the extras of sharingIntent, including the share text, are copied into this
            // text/plain send intent; its own type is not carried over.
            Intent sharei = new Intent();
            sharei.setAction(Intent.ACTION_SEND);
            sharei.setType("text/plain");
            sharei.putExtras(sharingIntent);
            startActivity(sharei);
        } else if (id == 20) {
            final Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("text/email");
            // The recipient address comes from helperclass.getPathNewApk().
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{helperclass.getInstance(context).getPathNewApk()});

            Email.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
            Email.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(Email, "Send Feedback:"));
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    private void setupFab() {
        fab = findViewById(R.id.fab);

        fab.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Does nothing below Lollipop, where window status bar colours are not available.
            getWindow().setStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private int getStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getWindow().getStatusBarColor();
        }
        // Below Lollipop the colour is reported as 0.
        return 0;
    }

    /**
     * Queues this.url in the shared download list, which is created lazily. The file name is
     * guessed from the url and the browser's current page is passed along with it. Nothing is
     * queued while onWatchPage is set.
     */
    @Override
    public void onClick(final View v) {
        // The download list is created on first use and given this activity as its connection on
        // every call.
        context = this;
        if (utls.downloads == null) {

            utls.downloads = new DownlodItem(this);
        }
        utls.downloads.SetConnection(baseactivity.this);
        if (!onWatchPage) {
            if (browser.getTitle() == null) {

                utls.downloads.AddNewDownload(URLUtil.guessFileName(url, null, null), url, browser.getUrl(), 6, true, "mp4", false);

            } else {

                utls.downloads.AddNewDownload(URLUtil.guessFileName(url, null, null), url, browser.getUrl(), 6, true, "mp4", false);
            }

            // Called only when a download was queued, not while onWatchPage is set.
            DownlodItem.ShowAdsss(baseactivity.this);
        }

    }

    @Override
    public void onnewDownload() {
        // A new download switches to the downloads page and scrolls to a position equal to the
        // item count. This dereferences the list view returned by adapter.getListView().
        viewPager.setCurrentItem(0, true);
        adapter.getListView().smoothScrollToPosition(utls.downloads.getCount());
    }

    @Override
    public void getUnCompletedTasks(int count) {
    }

    @Override
    public void OncompleteDownload() {


    }

    @Override
    public void OnclickFrame(String typ,  Task item) {
    }
}
