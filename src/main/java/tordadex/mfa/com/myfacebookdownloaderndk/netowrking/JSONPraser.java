/*
 * Fetches the url through helper.get on a background thread and keeps the countryCode field of the
 * answer. That thread sets parsingComplete to false once the fetch answers or fails, and only
 * after that does getCountry hold its final value.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.netowrking;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import tordadex.mfa.com.myfacebookdownloaderndk.stats.helper;

/**
 * Fetches a JSON object describing the caller's location. parsingComplete stays true until the
 * fetch has ended, either way.
 */
public class JSONPraser {
    private final String url;
    private String country;
    /**
     * It is volatile so that a change made on the fetch thread is seen by a thread that polls it.
     */
    public volatile boolean parsingComplete = true;

    public JSONPraser(String url) {
        this.url = url;
    }

    public void fetchJSON() {
        helper.get(url, new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns "" when the key is absent, so country is null only before an
                // answer arrives or after an error.
                country = response.optString("countryCode");
                parsingComplete = false;
            }

            @Override
            public void onError(ANError anError) {
                anError.printStackTrace();
                parsingComplete = false;
            }
        });
    }

    public String getCountry() {
        return country;
    }
}
