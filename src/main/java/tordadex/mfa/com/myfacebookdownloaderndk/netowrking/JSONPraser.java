package tordadex.mfa.com.myfacebookdownloaderndk.netowrking;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches a JSON object describing the caller's location. parsingComplete stays true until the
 * fetch has ended, either way.
 */
public class JSONPraser {
    private final String url;
    private String country;
    public volatile boolean parsingComplete = true;

    public JSONPraser(String url) {
        this.url = url;
    }

    public void fetchJSON() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream stream = new URL(url).openStream()) {
                    country = new JSONObject(new Scanner(stream).useDelimiter("\\A").next()).optString("countryCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parsingComplete = false;
            }
        }).start();
    }

    public String getCountry() {
        return country;
    }
}
