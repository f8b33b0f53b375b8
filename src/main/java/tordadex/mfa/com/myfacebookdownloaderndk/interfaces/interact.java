/*
 * The browser fragment calls oncreate and then Onfinesh while building its WebView, OnStart when
 * each page starts and OnreciveVideourl when a download begins. The Ajax bridge calls the four
 * Itercept methods on the main thread.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.interfaces;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks from the in-app browser, and the video sources its pages play, to the activity.
 */
public interface interact {
    void onItemClick(String serv, int position, ArrayList<HashMap<String, String>> data);

    void onplay(String path, String title, String thumbline);

    void oncreate(WebView web);

    /**
     * The download listener passes the same url as both url and lunkdown, along with the page
     * title.
     */
    void OnreciveVideourl(WebView browser, String url, String lunkdown, String title);

    void Onfinesh(WebView web);

    void onAudioSourcesItercept(String lunk, String title);

    void onAudioSrcItercept(String s, String title);

    /**
     * s is a JSON array of the source addresses.
     */
    void onVideoSourcesItercept(String s, String title);

    void onVideoSrcItercept(String s, String title);

    void OnStart(WebView browser);

    void OnStartsite(WebView browser);
}
