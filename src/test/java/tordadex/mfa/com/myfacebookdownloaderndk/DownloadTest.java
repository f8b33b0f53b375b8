/*
 * Tests for the download path, run against a JDK HttpServer bound on the loopback interface. The
 * server sends fixed bytes for /video.mp4 and 404 for any other path. Each test starts a fresh
 * process and hands a URL to the WebView's download listener, which opens the SimpleFormDialog
 * tagged "dialogTagRegistration". The test presses that form's AlertDialog buttons, then polls the
 * last task in utls.downloads until it leaves RUNNING. Rows of utls.mListView are laid out by hand
 * to read each file name and state. The server is started once for the class and stopped after all
 * its tests.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import mathe.asdlibs.database.elements.Task;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.utls;
import zenvavik.simpledialogfragment.form.SimpleFormDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download form, the downloads, opening, sharing and the ad. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] VIDEO = "not really a video, but its bytes".getBytes();
    private static HttpServer files;
    private static String base;
    private MainActivity activity;

    @BeforeClass
    public static void serveFiles() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound once the server has started.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/video.mp4");
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // A length of -1 tells the server that no body follows, so HEAD requests and 404s get
            // headers only; a GET for /video.mp4 gets 200 and VIDEO.length bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found && !exchange.getRequestMethod().equals("HEAD") ? VIDEO.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found && !exchange.getRequestMethod().equals("HEAD"))
                    out.write(VIDEO);
            }
        });
        files.start();
        base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopFiles() {
        files.stop(0);
    }

    @Before
    public void launch() throws Exception {
        Launcher.newProcess();
        activity = Launcher.launch().get();
    }

    /** Queues url as the browser's page hands a file over, and returns the form it opens. */
    private SimpleFormDialog queue(String url) {
        // The page hands the URL over as a video/mp4 download of length 0; Launcher.form then
        // idles the looper and returns the form this opened.
        shadowOf(Launcher.find(activity.findViewById(R.id.pager), android.webkit.WebView.class, v -> true))
                .getDownloadListener().onDownloadStart(url, "agent", "", "video/mp4", 0);
        return Launcher.form(activity);
    }

    private void press(SimpleFormDialog form, int button) {
        ((AlertDialog) form.getDialog()).getButton(button).performClick();
        // Called only for its looper idle, so the work the button click posts runs before the test
        // checks anything.
        Launcher.form(activity);
    }

    private Task awaitDownload() throws InterruptedException {
        // The newest task is last in the list. The loop waits at most 500 × 10 ms, about 5 s, and
        // idles the main looper each time so the download's callbacks on the main thread can run.
        // The task is returned even if it is still RUNNING when the time runs out.
        Task task = utls.downloads.getItem(utls.downloads.getCount() - 1);
        for (int i = 0; i < 500 && task.state == Task.RUNNING; i++) {
            Thread.sleep(10);
            shadowOf(activity.getMainLooper()).idle();
        }
        return task;
    }

    private String row(int position) {
        ListView list = (ListView) utls.mListView;
        // Measuring and laying out the list at 480×800 makes it create its rows, which getChildAt
        // would otherwise not find. The result joins the row's first TextView with its third
        // child's text, e.g. "clip.mp4 Finished".
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return Launcher.find(list.getChildAt(position), TextView.class, v -> true).getText() + " "
                + ((TextView) ((android.view.ViewGroup) list.getChildAt(position)).getChildAt(2)).getText();
    }

    @Test
    public void aConfirmedDownloadIsSavedListedAndOpens() throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        SimpleFormDialog form = queue(base + "video.mp4");
        assertEquals(base + "video.mp4", Launcher.field(form, activity.getString(R.string.Download_Link)));
        TextView title = Launcher.find(form.getDialog().getWindow().getDecorView(), TextView.class,
                v -> activity.getString(R.string.Title).equals(String.valueOf(v.getHint())));
        // The title field starts with the URL's last path segment; it is changed here so the test
        // can show that the saved file takes the edited name.
        assertEquals("video.mp4", title.getText().toString());
        title.setText("clip.mp4");
        press(form, DialogInterface.BUTTON_POSITIVE);
        Task task = awaitDownload();
        assertEquals(Task.FINISHED, task.state);
        assertEquals("video/mp4", task.mime);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clip.mp4");
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
        // Confirming the form switches the pager to page 0, the downloads list.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("clip.mp4 Finished", row(0));

        // A fresh process clears the app's statics, so the row still shown after relaunch comes
        // from what the app stored, not from memory.
        Launcher.newProcess();
        activity = Launcher.launch().get();
        assertEquals("clip.mp4 Finished", row(0));
        ListView list = (ListView) utls.mListView;
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals("file://" + saved.getPath(), player.getDataString());
    }

    @Test
    public void aMissingFileShowsAsFailed() throws Exception {
        press(queue(base + "missing.mp4"), DialogInterface.BUTTON_POSITIVE);
        // The server answers 404 for this path, so the task ends FAILED and its row says so.
        assertEquals(Task.FAILED, awaitDownload().state);
        assertEquals("missing.mp4 Failed", row(0));
    }

    @Test
    public void cancelQueuesNothing() {
        press(queue(base + "video.mp4"), DialogInterface.BUTTON_NEGATIVE);
        // The negative button queues no task and leaves no form showing.
        assertEquals(0, utls.downloads.getCount());
        assertEquals(null, Launcher.form(activity));
    }

    @Test
    public void sharingAsTheConfigAllows() throws Exception {
        SimpleFormDialog form = queue(base + "video.mp4");
        press(form, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button shares the link through a chooser without queuing any download.
        assertEquals(0, utls.downloads.getCount());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(base + "video.mp4"));

        form = queue(base + "video.mp4");
        // The form's only CheckBox is the share option; it starts checked here, so the positive
        // button both shares the link and starts the download.
        CheckBox share = Launcher.find(form.getDialog().getWindow().getDecorView(), CheckBox.class, v -> true);
        assertTrue(share.isChecked());
        press(form, DialogInterface.BUTTON_POSITIVE);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(base + "video.mp4"));
        // Waits for the download the positive button started before the test ends.
        awaitDownload();
    }

    @Test
    public void noSharingWhereTheConfigStopsIt() {
        // Storing TAG_stopall as 1 before the form opens removes the share CheckBox and hides the
        // neutral button.
        helperclass.getInstance(activity).saveValue("TAG_stopall", 1);
        SimpleFormDialog form = queue(base + "video.mp4");
        assertNull(Launcher.find(form.getDialog().getWindow().getDecorView(), CheckBox.class, v -> true));
        assertEquals(View.GONE, ((AlertDialog) form.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void theAdShowsOnTheCallTheConfigCounts() {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The first switch to the browser page and back shows no ad dialog; only the second switch
        // to page 1 shows it, found in the dialog by its text.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pager.setCurrentItem(1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        assertNotNull(Launcher.find(ad.getWindow().getDecorView(), TextView.class,
                v -> v.getText().toString().equals("Ad: ca-app-pub-standin/interstitial")));
    }
}
