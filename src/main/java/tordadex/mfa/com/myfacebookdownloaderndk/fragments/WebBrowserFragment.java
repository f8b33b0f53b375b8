package tordadex.mfa.com.myfacebookdownloaderndk.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.Ajax;
import tordadex.mfa.com.myfacebookdownloaderndk.interfaces.interact;

/**
 * The in-app browser page: a WebView whose page starts, downloads and playing media go to the host.
 */
public class WebBrowserFragment extends Fragment {
    /**
     * Run after each page load: reports each video or audio that starts playing to the Ajax bridge,
     * its src, or else its source addresses.
     */
    static final String WATCH_MEDIA = "javascript:(function(){if(window.mediaWatched)return;window.mediaWatched=1;"
            + "document.addEventListener('play',function(e){var m=e.target,t=document.title,v=m.tagName=='VIDEO',"
            + "s=[].map.call(m.querySelectorAll('source'),function(x){return x.src;});"
            + "if(m.getAttribute('src'))v?Ajax.videoSrc(m.src,t):Ajax.audioSrc(m.src,t);"
            + "else if(s.length)v?Ajax.videoSources(JSON.stringify(s),t):Ajax.audioSources(s[0],t);},true);})()";
    private interact host;
    private WebView web;

    public void Setconnection(interact host) {
        this.host = host;
    }

    public WebView getbrowser() {
        return web;
    }

    /** A page restored by the system, which the pager does not hand the host, takes its activity. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (host == null)
            host = (interact) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        web = new WebView(getActivity());
        host.oncreate(web);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new Ajax(host), "Ajax");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                host.OnStart(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl(WATCH_MEDIA);
            }
        });
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                host.OnreciveVideourl(web, url, url, web.getTitle());
            }
        });
        host.Onfinesh(web);
        return web;
    }
}
