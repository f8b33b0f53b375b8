/*
 * Robolectric tests start the app in a fresh process through Launcher, switch the pager to its
 * second page and take the first WebView there together with its shadow. Each test drives the page
 * through the shadow's hooks: the WebViewClient, the JavaScript interface registered as "Ajax",
 * the download listener and the history. It then checks the fab, the action bar title or the link
 * the download form shows. That link is read through Launcher.form and Launcher.field using the
 * Download_Link hint.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.Ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser, and the videos its pages play. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void launch() throws Exception {
        Launcher.newProcess();
        activity = Launcher.launch().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 1 holds the browser; Launcher.find returns the first WebView anywhere in the
        // pager's view tree.
        pager.setCurrentItem(1);
        web = Launcher.find(pager, WebView.class, v -> true);
        shadow = shadowOf(web);
    }

    private void pageStarts(String url) {
        web.loadUrl(url);
        // The shadow's loadUrl only records the URL, so onPageStarted is called by hand for the
        // app's WebViewClient to react to the new page.
        shadow.getWebViewClient().onPageStarted(web, url, null);
    }

    private String queuedLink() {
        // Launcher.form idles the main looper first, so a form opened by the preceding call is
        // already shown and its Download_Link field can be read.
        return Launcher.field(Launcher.form(activity), activity.getString(R.string.Download_Link));
    }

    @Test
    public void homeLoadsTheHomePageInTheBrowserTab() {
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_searchome));
        assertEquals("https://www.facebook.com", shadow.getLastLoadedUrl());
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aWatchPageShowsTheFabAndQueuesNothing() {
        View fab = activity.findViewById(R.id.fab);
        pageStarts("https://www.youtube.com/watch?v=abc");
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // On a watch page the fab shows, yet tapping it opens no download form; on the feed page
        // the fab is hidden again.
        assertNull(Launcher.form(activity));
        pageStarts("https://www.youtube.com/feed");
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void eachKindOfSourceThePageReportsIsQueued() {
        Ajax ajax = (Ajax) shadow.getJavascriptInterface("Ajax");
        pageStarts("http://127.0.0.1:9/page");
        ajax.videoSrc("http://127.0.0.1:9/one.mp4", "Page");
        assertEquals("http://127.0.0.1:9/one.mp4", queuedLink());
        // The sources come as a JSON array, and only its first entry becomes the queued link.
        ajax.videoSources("[\"http://127.0.0.1:9/first.mp4\",\"http://127.0.0.1:9/second.mp4\"]", "Page");
        assertEquals("http://127.0.0.1:9/first.mp4", queuedLink());
        ajax.audioSrc("http://127.0.0.1:9/song.mp3", "Page");
        assertEquals("http://127.0.0.1:9/song.mp3", queuedLink());
        ajax.audioSources("http://127.0.0.1:9/tune.mp3", "Page");
        assertEquals("http://127.0.0.1:9/tune.mp3", queuedLink());
        // a tap on the fab queues the current source again
        Launcher.form(activity).dismiss();
        activity.findViewById(R.id.fab).performClick();
        assertEquals("http://127.0.0.1:9/tune.mp3", queuedLink());
    }

    @Test
    public void aFileThePageHandsOverIsQueued() {
        pageStarts("http://127.0.0.1:9/page");
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:9/file.mp4", "agent", "", "video/mp4", 10);
        assertEquals("http://127.0.0.1:9/file.mp4", queuedLink());
    }

    @Test
    public void backWalksTheHistoryThenClosesTheApp() {
        shadow.pushEntryToHistory("http://127.0.0.1:9/a");
        shadow.pushEntryToHistory("http://127.0.0.1:9/b");
        // The first Back steps one entry back in the history and keeps the activity open; the
        // second, with no earlier entry left, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("http://127.0.0.1:9/a", web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
