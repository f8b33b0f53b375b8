/*
 * Serves search suggestions to the Android search framework. A static UriMatcher turns content
 * URIs into codes, getType maps those codes to MIME types, and query answers only suggestion URIs.
 * For a non-blank first selection argument, query lower-cases the term, downloads a JSON
 * suggestion list over HTTP and turns each entry into a MatrixCursor row with a fixed search icon.
 * A blank or missing term falls back to the recent-queries store of the superclass, which the
 * constructor sets up with AUTHORITY and MODE.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.provider;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import tordadex.mfa.com.myfacebookdownloaderndk.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyProvider extends SearchRecentSuggestionsProvider {

    /**
     * DATABASE_MODE_QUERIES makes the superclass store only the query text of each saved search;
     * the constructor passes it to setupSuggestions.
     */
    public final static int MODE = DATABASE_MODE_QUERIES;
    public static final String WORDS_MIME_TYPE =
            "vnd.android.cursor.dir/vnd.example.android.mavo";
    public static final String DEFINITION_MIME_TYPE =
            "vnd.android.cursor.item/vnd.example.android.mavo";
        /**
         * Used by setupSuggestions and by every matcher pattern, so a URI with any other authority
         * matches nothing and is rejected.
         */
        public static String AUTHORITY =
            "tordadex.mfa.com.myfacebookdownloaderndk";
    /*
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + AUTHORITY + "/dictionary");
    // UriMatcher stuff
    private static final int SEARCH_WORDS = 0;
    private static final int GET_WORD = 1;
    private static final int SEARCH_SUGGEST = 2;
    private static final int REFRESH_SHORTCUT = 3;
    /**
     * buildUriMatcher reads AUTHORITY, and static fields initialize in textual order, so this
     * field must stay declared after AUTHORITY or the patterns would be registered with a null
     * authority.
     */
    private static final UriMatcher sURIMatcher = buildUriMatcher();

    public boolean onCreates() {
        return true;
    }

    @Override
    public boolean onCreate() {
        // The superclass requires setupSuggestions to have run before this call, which the
        // constructor ensures.
        return super.onCreate();
    }

    /**
     * Builds up a UriMatcher for search suggestion and shortcut refresh
     * queries.
     */
    private static UriMatcher buildUriMatcher() {
        // URIs matching no pattern yield NO_MATCH, which both getType and query turn into
        // IllegalArgumentException.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        /*
         * content://<authority>/dictionary
         */
        matcher.addURI(AUTHORITY, "dictionary", SEARCH_WORDS);
        /*
         * content://<authority>/dictionary/<number>
         */
        matcher.addURI(
                AUTHORITY,
                "dictionary/#",
                GET_WORD);
        /*
         * content://<authority>/search_suggest_query
         * content://<authority>/search_suggest_query/<search_term>
         */
        matcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY,
                SEARCH_SUGGEST);
        matcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                SEARCH_SUGGEST);
        /*
         * content://<authority>/search_suggest_shortcut
         * content://<authority>/search_suggest_shortcut/<search_term>
         */
        matcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_SHORTCUT,
                REFRESH_SHORTCUT);
        // As with the query patterns, the bare path and the path with a trailing term both map to
        // REFRESH_SHORTCUT.
        matcher.addURI(
                AUTHORITY,
                SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*",
                REFRESH_SHORTCUT);
        return matcher;
    }
    public static final String KEY_WORD = SearchManager.SUGGEST_COLUMN_TEXT_1;
    /**
     * Despite its name, this key is the suggestion icon column.
     */
    public static final String KEY_DEFINITION = SearchManager.SUGGEST_COLUMN_ICON_1;
    String TAG = "DictionaryProvider";

    /**
     * setupSuggestions must precede the superclass onCreate, so it runs here at construction.
     */
    public MyProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

    /**
     * This method is required in order to query the supported types.
     */
    @Override
    public String getType(Uri uri) {

        String rtnString;

        // All four matched codes get a MIME type here, although query serves only SEARCH_SUGGEST.
        switch (sURIMatcher.match(uri)) {
            case SEARCH_WORDS:
                rtnString =  WORDS_MIME_TYPE;
                break;
            case GET_WORD:
                rtnString =
                        DEFINITION_MIME_TYPE;
                break;
            /*
             * SUGGEST_MIME_TYPE
             */
            case SEARCH_SUGGEST:
                rtnString = SearchManager.SUGGEST_MIME_TYPE;
                break;
            /*
             * SHORTCUT_MIME_TYPE
             */
            case REFRESH_SHORTCUT:
                rtnString = SearchManager.SHORTCUT_MIME_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        return rtnString;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // Dictionary and shortcut URIs match but fall to the default and throw, so only suggestion
        // queries return data.
        switch (sURIMatcher.match(uri)) {
            /*
             * Return a list of the words that
             * match the query
             */
            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                // Example: selectionArgs {"  Cats "} trims to non-empty and goes to
                // getSuggestions; {" "} or an empty array goes to super.query, which returns saved
                // recent queries.
                return ((selectionArgs != null) && (selectionArgs.length != 0) && (selectionArgs[0].trim().length() != 0)) ? getSuggestions(selectionArgs[0]) : super.query(uri,projection,selection,selectionArgs,sortOrder);
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    /**
     * Fetches online search suggestions for the lower-cased search term.
     */
    private Cursor getSuggestions(String query) {
        // toLowerCase uses the default locale, e.g. "Cats" becomes "cats" before it is
        // URL-encoded.
        query = query.toLowerCase();
        // Five columns are declared, but autocomplete writes only the first four slots of each
        // row, so the format column is null in every row.
        String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                "search_suggest_query",
                SearchManager.SUGGEST_COLUMN_FORMAT,
        };


    return autocomplete(query,columns);
    }

    private MatrixCursor autocomplete(String query,String[] columnNames) {
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // URLEncoder turns spaces into "+", e.g. "cat videos" is sent as q=cat+videos.
            URL url = new URL("http://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=" + URLEncoder.encode(query, "utf8"));

            conn = (HttpURLConnection) url.openConnection();
            // The reader decodes with the platform default charset.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            // Load the results into a StringBuilder

            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        MatrixCursor cursor = null;
        try {

            // Create a JSON object hierarchy from the results
            JSONArray response = new JSONArray(jsonResults.toString());

            // Expects an array whose second element is the list of suggestion strings, e.g.
            // ["cat",["cat videos","cat memes"]] yields two rows.
            JSONArray predsJsonArray = response.getJSONArray(1);
            ArrayList<String> resultList = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                resultList.add(predsJsonArray.getString(i));
            }
            cursor = new MatrixCursor(columnNames);

            // One buffer serves every row; slot 4 is never written and stays null.
            Object[] temp = new Object[columnNames.length];

                        /*
                         * Add the columns to the Cursor
                         */
                int id = 0;
                for (Object item : resultList) {
                    // Row ids run 0, 1, 2 in response order.
                    temp[0] = id;
                    temp[1] = item;
                    // The icon column holds a drawable resource id.
                    temp[2] =   R.drawable.ic_search_white_24dp;
                    temp[3] = "";
                    id++;
                    cursor.addRow(temp);
                }
        } catch (JSONException e) {
        }

        // Return the cursor
        return cursor;
    }

}
