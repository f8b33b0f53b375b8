package tordadex.mfa.com.myfacebookdownloaderndk.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge of the browser page, named "Ajax" there. The page's script reports each
 * video or audio that starts playing, with the page title, which title keeps; the report reaches
 * the host on the main thread.
 */
public class Ajax {
    public static String title = "";
    private final interact host;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Ajax(interact host) {
        this.host = host;
    }

    /** A video's src. */
    @JavascriptInterface
    public void videoSrc(String src, String pageTitle) {
        report('v', src, pageTitle);
    }

    /** A video's source addresses, as a JSON array. */
    @JavascriptInterface
    public void videoSources(String sources, String pageTitle) {
        report('V', sources, pageTitle);
    }

    /** An audio's src. */
    @JavascriptInterface
    public void audioSrc(String src, String pageTitle) {
        report('a', src, pageTitle);
    }

    /** The first source address of an audio. */
    @JavascriptInterface
    public void audioSources(String source, String pageTitle) {
        report('A', source, pageTitle);
    }

    private void report(final char kind, final String value, final String pageTitle) {
        title = pageTitle;
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case 'v': host.onVideoSrcItercept(value, pageTitle); break;
                    case 'V': host.onVideoSourcesItercept(value, pageTitle); break;
                    case 'a': host.onAudioSrcItercept(value, pageTitle); break;
                    default: host.onAudioSourcesItercept(value, pageTitle);
                }
            }
        });
    }
}
