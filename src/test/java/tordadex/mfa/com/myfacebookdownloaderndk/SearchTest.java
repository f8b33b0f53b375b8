/*
 * Tests for search, its suggestions and the menu's sharing items. Setup expands the toolbar's
 * search action view and gives it the SearchableInfo read from the activity's metadata through
 * SearchableInfo's private getActivityMetaData. Suggestions are fetched by calling the suggestions
 * adapter's private getSearchManagerSuggestions reflectively and reading the first text column.
 * The tests check that submitted text either searches or loads as an address, is remembered as a
 * suggestion, and can be cleared. They also cover online suggestions, which reach the local
 * suggestion server through the proxy Launcher sets, and the intents started by the Share and Send
 * menu items.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tordadex.mfa.com.myfacebookdownloaderndk.adabter.HomePagerAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, suggestions, and the menu's Share and Send. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity activity;
    private SearchView search;
    private WebView web;
    private SearchableInfo searchable;

    @Before
    public void launch() throws Exception {
        Launcher.newProcess();
        activity = Launcher.launch().get();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_searc);
        item.expandActionView();
        search = (SearchView) item.getActionView();
        // Robolectric's SearchManager reads no searchable: read the activity's as the system does
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
        read.setAccessible(true);
        // getActivityMetaData is static, so it is invoked with no target; the final argument is a
        // user id of 0.
        searchable = (SearchableInfo) read.invoke(null, activity, info, 0);
        search.setSearchableInfo(searchable);
        web = Launcher.find(activity.findViewById(R.id.pager), WebView.class, v -> true);
    }

    /** What the search field's adapter asks the searchable's provider for text (off screen it asks nothing). */
    private Cursor query(String text) throws Exception {
        Method query = search.getSuggestionsAdapter().getClass().getDeclaredMethod("getSearchManagerSuggestions", SearchableInfo.class, String.class, int.class);
        query.setAccessible(true);
        // Asks for at most 50 rows.
        return (Cursor) query.invoke(search.getSuggestionsAdapter(), searchable, text, 50);
    }

    /** The suggestions the search field offers for text. */
    private List<String> suggestions(String text) throws Exception {
        List<String> found = new ArrayList<>();
        Cursor cursor = query(text);
        // A null cursor yields an empty list instead of failing.
        while (cursor != null && cursor.moveToNext())
            found.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        return found;
    }

    @Test
    public void submittedTextSearchesOrLoadsAndIsRemembered() throws Exception {
        search.setQuery("cats and dogs", true);
        // Plain text becomes a video search with spaces encoded as '+', and it also becomes the
        // action bar title; text that is an address loads unchanged.
        assertEquals("https://www.facebook.com/search/videos/?q=cats+and+dogs", shadowOf(web).getLastLoadedUrl());
        assertEquals("cats and dogs", activity.getSupportActionBar().getTitle());
        search.setQuery("http://127.0.0.1:9/page", true);
        assertEquals("http://127.0.0.1:9/page", shadowOf(web).getLastLoadedUrl());
        List<String> recent = suggestions("");
        // Polls up to 100 times, sleeping 20 ms between tries (about 2 s in all), until at least
        // two recent queries are offered.
        for (int i = 0; i < 100 && recent.size() < 2; i++, Thread.sleep(20))
            recent = suggestions(""); // the queries are saved off the main thread
        assertTrue(recent.containsAll(Arrays.asList("cats and dogs", "http://127.0.0.1:9/page")));

        // After the menu item with id 18 is handled, no recent query is suggested.
        activity.onOptionsItemSelected(new RoboMenuItem(18));
        assertEquals(new ArrayList<String>(), suggestions(""));
    }

    @Test
    public void anAddressLoadsInTheBrowserThatTheSystemRestored() {
        // A second launch in the same process, then recreated as the system would; the restored
        // pager's WebView must be the same object the adapter's getbrowser returns, or the address
        // would load into a WebView that is not shown.
        ActivityController<MainActivity> controller = Launcher.launch();
        controller.recreate();
        activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        web = Launcher.find(pager, WebView.class, v -> true);
        assertSame(web, ((HomePagerAdapter) pager.getAdapter()).getbrowser());
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_searc);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("http://127.0.0.1:9/page", true);
        assertEquals("http://127.0.0.1:9/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void typedTextGetsOnlineSuggestionsAndAClickRunsOne() throws Exception {
        assertEquals(Arrays.asList("cats and dogs", "cats funny", "car crash compilation", "cake decorating", "camping tips"), suggestions("ca"));
        // the platform's ContentResolver wraps what a provider answers, Robolectric's does not
        search.getSuggestionsAdapter().changeCursor(new CursorWrapper(query("cats")));
        activity.onSuggestionClick(1);
        assertEquals("https://www.facebook.com/search/videos/?q=cats+funny", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void menuShareAndSend() {
        // Menu item 19 sends the app's store page for its own package, and item 20 starts a
        // chooser whose inner intent carries the feedback address from the config.
        activity.onOptionsItemSelected(new RoboMenuItem(19));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=tordadex.mfa.com.myfacebookdownloaderndk"));
        activity.onOptionsItemSelected(new RoboMenuItem(20));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
