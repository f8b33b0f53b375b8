/*
 * Backs the Downloads list with the tasks read from the database at construction, and runs each
 * new download itself. AddNewDownload opens the form. On confirmation, onNewDownload saves a
 * RUNNING task, appends it and starts a thread that copies the url into a file. That thread posts
 * list refreshes to the main thread whenever the whole percentage rises, then does a final save
 * and refresh when it ends. The optional DowloadSniff hears of new, finished and clicked downloads
 * and of the running count.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.adabter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.InterstitialAd;
import mathe.asdlibs.database.elements.Task;
import tordadex.mfa.com.myfacebookdownloaderndk.baseactivity;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.AppRater;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.utls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The Downloads list over the saved tasks. A confirmed form starts a download over HTTP, off the
 * main thread, into the public Downloads directory under the task's title.
 */
public class DownlodItem extends BaseAdapter implements helperDialog.DailogResult, AdapterView.OnItemClickListener {
    private final Context context;
    /**
     * The list is loaded once here; later tasks are saved before being appended, so its order
     * follows the database's _id order.
     */
    private final List<Task> tasks;
    /**
     * Download threads post view updates through this main-looper handler, because adapter
     * notifications must run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * This is null until SetConnection is called, and every use checks for null.
     */
    private DowloadSniff sniff;

    public DownlodItem(Context context) {
        this.context = context;
        tasks = Task.all(context);
    }

    public void SetConnection(DowloadSniff sniff) {
        this.sniff = sniff;
    }

    /** Opens the download form for url; the activity in use is reached through utls.controler. */
    public void AddNewDownload(String name, String url, String urlpage, int chunks, boolean overwrite, String ext, boolean priority) {
        // Only url, urlpage and name go to the dialog, which calls back onNewDownload on this
        // adapter.
        new helperDialog().CreateandShow((Context) utls.controler, url, urlpage, name, this);
    }

    @Override
    public void onNewDownload(boolean isshare, int size, int dur, String urlimage, String mime, String ext, String urlpage, String title, String url, String desc, boolean b) {
        final Task task = new Task();
        task.title = title;
        task.url = url;
        task.page = urlpage;
        task.description = desc;
        task.ext = ext;
        task.mime = mime;
        task.size = size;
        // Saving first gives the task its row id, which getItemId then reports.
        task.save(context);
        tasks.add(task);
        changed();
        if (isshare)
            share((Context) utls.controler, title, url);
        if (sniff != null)
            sniff.onnewDownload();
        // Each download gets its own new thread, with no queue or limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }).start();
    }

    private void download(final Task task) {
        try {
            // A response code of 400 or more is turned into an IOException, so it ends as FAILED,
            // like any other I/O error.
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            if (conn.getResponseCode() >= 400)
                throw new IOException("HTTP " + conn.getResponseCode());
            // A positive size from the form is kept; otherwise the content length is used, which
            // is -1 when unknown and leaves the progress at 0.
            if (task.size <= 0)
                task.size = conn.getContentLengthLong();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The file is named by the title alone, so a second download with the same title
            // truncates and rewrites the same file.
            File file = new File(dir, task.title);
            task.file = file.getPath();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    // The percentage is taken before done grows. With size 1000, going from 0 to 8
                    // bytes stays at 0% and is skipped, while going from 8 to 16 moves from 0% to
                    // 1% and posts a refresh.
                    long shown = task.size > 0 ? task.done * 100 / task.size : 0;
                    task.done += n;
                    // the row shows a percentage: refresh it only when that changes
                    if (task.size <= 0 || task.done * 100 / task.size == shown)
                        continue;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            // This is reached only after the whole stream has been copied.
            task.state = Task.FINISHED;
        } catch (IOException e) {
            task.state = Task.FAILED;
        }
        // The save runs on the download thread whatever the outcome, and records the state, the
        // file path and the bytes done.
        task.save(context);
        // The final refresh and the listener call run on the main thread after the save.
        main.post(new Runnable() {
            @Override
            public void run() {
                changed();
                if (sniff != null)
                    sniff.OncompleteDownload();
            }
        });
    }

    private void changed() {
        notifyDataSetChanged();
        if (sniff == null)
            return;
        // The count also includes tasks read at construction that were saved as RUNNING.
        int running = 0;
        for (Task t : tasks)
            if (t.state == Task.RUNNING)
                running++;
        sniff.getUnCompletedTasks(running);
    }

    /** Offers the title and link to the apps that share text. */
    public static void share(Context con, String title, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        con.startActivity(Intent.createChooser(send, title));
    }

    /** Counts its calls and shows a full-screen ad whenever the config's count says so. */
    public static void ShowAdsss(Context con) {
        // The counter is persisted through AppRater under "ads_count" and increased on every call
        // before the config decides from the new value.
        long count = AppRater.getdata(con, "ads_count", 0L) + 1;
        AppRater.putdata(con, "ads_count", count);
        helperclass config = helperclass.getInstance(con);
        if (config.getlaunch_count_Ads(count))
            new InterstitialAd(con, config.getinterstitialAD()).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Task task = tasks.get(position);
        // Only finished tasks open a player on their saved path, while the listener hears of every
        // click.
        if (task.state == Task.FINISHED)
            ((Context) utls.controler).startActivity(baseactivity.anyPlayer("file://" + task.file));
        if (sniff != null)
            sniff.OnclickFrame(task.mime, task);
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Task getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tasks.get(position).id;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Each row is built in code once and then reused; the casts below rely on children 0, 1
        // and 2 being the title, the bar and the status.
        if (row == null) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(24, 16, 24, 16);
            layout.addView(new TextView(parent.getContext()));
            layout.addView(new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal));
            layout.addView(new TextView(parent.getContext()));
            row = layout;
        }
        Task task = tasks.get(position);
        ViewGroup layout = (ViewGroup) row;
        ((TextView) layout.getChildAt(0)).setText(task.title);
        ProgressBar progress = (ProgressBar) layout.getChildAt(1);
        // A finished task shows 100 whatever its counts. Otherwise the bar shows done * 100 /
        // size, so 250 of 1000 bytes gives 25 and the status "Downloading 25%".
        progress.setProgress(task.state == Task.FINISHED ? 100 : task.size > 0 ? (int) (task.done * 100 / task.size) : 0);
        ((TextView) layout.getChildAt(2)).setText(task.state == Task.FINISHED ? "Finished"
                : task.state == Task.FAILED ? "Failed" : "Downloading " + progress.getProgress() + "%");
        return row;
    }
}
