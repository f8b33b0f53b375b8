package zenvavik.simpledialogfragment.form;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the page a link was found on, and fetches the link's headers for its type, size and file
 * name. Its results, a Bundle under the element's key, describe the file.
 */
public class ImageViewHolder extends FormElementViewHolder<Image> {
    private volatile String mime;
    private volatile int size;

    public ImageViewHolder(Image field) {
        super(field);
    }

    @Override
    protected View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(field.gettitle(context) + "\n" + field.geturlpage(context));
        mime = field.getmime(context);
        size = field.getsize(context);
        if (field.getListener() != null)
            field.getListener().onHolder(this);
        getMimeTypev3(field.geturl(context));
        return view;
    }

    /**
     * Asks for url's headers off the main thread: keeps its type and length, and hands a file name
     * it gives to the linker as "filename:" + name + "#%".
     */
    public void getMimeTypev3(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("HEAD");
                    if (conn.getContentType() != null)
                        mime = conn.getContentType();
                    if (conn.getContentLength() >= 0)
                        size = conn.getContentLength();
                    String disposition = conn.getHeaderField("Content-Disposition");
                    conn.disconnect();
                    if (disposition == null || !disposition.contains("filename=") || field.getListener() == null)
                        return;
                    final String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            field.getListener().ongetdata("filename:" + name + "#%");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void putResults(Bundle results, String key) {
        Bundle info = new Bundle();
        info.putInt("size", size);
        info.putInt("dur", field.getdur(null));
        info.putString("urlimage", field.geturlimage(null));
        info.putString("mime", mime);
        info.putString("ext", field.getext(null));
        info.putString("urlpage", field.geturlpage(null));
        results.putBundle(key, info);
    }
}
