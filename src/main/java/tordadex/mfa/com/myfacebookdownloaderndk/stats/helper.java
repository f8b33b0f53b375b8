package tordadex.mfa.com.myfacebookdownloaderndk.stats;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * Small HTTP client: get fetches a url off the calling thread and hands the JSON object it answers
 * with, or the error, to the listener.
 */
public class helper {
    public static void get(final String url, final JSONObjectRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response;
                try (InputStream stream = new URL(url).openStream()) {
                    response = new JSONObject(helperclass.convertStreamToString(stream));
                } catch (Exception e) {
                    listener.onError(new ANError(e));
                    return;
                }
                listener.onResponse(response);
            }
        }).start();
    }
}
