/*
 * A process-wide singleton that holds remote configuration. fetchJSON downloads a JSON object on a
 * background thread from a URL built from a native string plus the package name. readAndParseJSON
 * then copies each field into a member and into the "helperclass" preferences file. The
 * parsingComplete flag is the handshake with callers: Loophelper sets it true, and it drops to
 * false after parsing, on parse failure or on network failure, which AppRater.count waits for. The
 * getters read back stored values, using per-key defaults until a fetch succeeds, and combine them
 * with a string resource and AppRater's flag to pick ad placements and launch intervals.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import tordadex.mfa.com.myfacebookdownloaderndk.MainActivity;
import tordadex.mfa.com.myfacebookdownloaderndk.R;
import tordadex.mfa.com.myfacebookdownloaderndk.baseactivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class helperclass{

    /**
     * Created on the first getInstance call; the Context given then is used for all later
     * preference access.
     */
    private static helperclass mInstance;

    private static final String SHARED_PREF_NAME = "helperclass";

    private final static String TAG_TOKEN= "js";
    private final static String TAG_statecheck= "TAG_statecheck";
    private final static String TAG_statear= "TAG_statear";
    private final static String TAG_launch_count_Ads_a= "TAG_launch_count_Ads_a";
    private final static String TAG_launch_count_Ads_e= "TAG_launch_count_Ads_e";
    private final static String TAG_launch_count_video= "TAG_launch_count_video";
    private final static String TAG_launch_count_v2= "TAG_launch_count_v2";
    private final static String TAG_advid= "TAG_advid";
    private final static String TAG_adban= "TAG_adban";
    private final static String TAG_adnav= "TAG_adnav";
    private final static String TAG_adfull= "TAG_adfull";
    private final static String TAG_stopalla= "TAG_stopalla";
    private final static String TAG_stopall= "TAG_stopall";
    private final static String TAG_stopnav= "TAG_stopnav";
    private final static String TAG_stopnav2= "TAG_stopnav2";
    private final static String TAG_stopfull= "TAG_stopfull";
    private final static String TAG_stopban= "TAG_stopban";
    private final static String TAG_stopvideo= "TAG_stopvideo";
    private final static String TAG_numvers= "TAG_numvers";
    private final static String TAG_newapk= "TAG_newapk";
    private final static String TAG_needupdate= "TAG_needupdate";
    private final static String Tag_country_name= "Tag_country_name";
    private final static String Tag_country_code= "Tag_country_code";
    private final static String TAG_dshare= "TAG_dshare";
    private final static String TAG_dshowdialog= "TAG_dshowdialog";
    private final static String TAG_adnav2= "TAG_adnav2";

    private String country_name;
    int statear;
    private String country_code;
    private int dshare;
    private int dshowdialog;
    int  needupdate;
    /**
     * Starts true; volatile so the spin loop in AppRater.count sees the write made by the fetch
     * thread.
     */
    public volatile boolean parsingComplete = true;
    int statecheck = 0;

    int numvers= 1;
    /**
     * These in-memory defaults are not read by the ad getters, which read preferences with
     * "ca-app-pub-" as their default.
     */
    String adban = "ca-",advid = "ca-",adfull = "ca-",adnav = "ca-",adnav2="ca-",newapk = "ca-";
    int stopban = 0;
    int stopvideo = 0;
    int stopfull = 0;
    int stopnav = 0;
    int stopnav2 = 0;
    int launch_count_video = 40;
    int launch_count_Ads_a = 4;
    int launch_count_Ads_e = 8;
    int launch_count_v2 = 0;
    private int stopall=1;
    private int stopalla=1;

    private final Context mCtx;

    private helperclass(Context context) {
        mCtx = context;
    }

    /**
     * Each getString or getInt throws on a missing or wrong-typed key, which ends parsing there:
     * fields saved before it stay saved and later ones keep their earlier values.
     */
    public void readAndParseJSON(String in) {
        try {
            JSONObject sys = new JSONObject(in);
                country_code=sys.getString("country_code");
                saveValue(Tag_country_code,country_code);
                country_name=sys.getString("country_name");
                saveValue(Tag_country_name,country_name);
                statecheck=sys.getInt("statecheck");
                saveValue(TAG_statecheck,statecheck);
                needupdate=sys.getInt("needupdate");
                saveValue(TAG_needupdate,needupdate);
                dshare=sys.getInt("dshare");
                saveValue(TAG_dshare,dshare);
                dshowdialog=sys.getInt("dshowdialog");
                saveValue(TAG_dshowdialog,dshowdialog);
                statear=sys.getInt("statear");
                saveValue(TAG_statear,statear);
                numvers=sys.getInt("numvers");
                saveValue(TAG_numvers,numvers);
                adban=sys.getString("adban");
                saveValue(TAG_adban,adban);
                advid=sys.getString("advid");
                saveValue(TAG_advid,advid);
                adnav=sys.getString("adnav");
                saveValue(TAG_adnav,adnav);
                adfull=sys.getString("adfull");
                saveValue(TAG_adfull,adfull);
                adnav2=sys.getString("adnav2");
                saveValue(TAG_adnav2,adnav2);
                newapk= sys.getString("newapk");
                saveValue(TAG_newapk,newapk);
                stopban=sys.getInt("stopban");
                saveValue(TAG_stopban,stopban);
            stopfull=sys.getInt("stopfull");
                saveValue(TAG_stopfull,stopfull);
            stopnav=sys.getInt("stopnav");
                saveValue(TAG_stopnav,stopnav);
                stopnav2=sys.getInt("stopnav2");
                saveValue(TAG_stopnav2,stopnav2);
                stopvideo=sys.getInt("stopvideo");
                saveValue(TAG_stopvideo,stopvideo);
                stopall=sys.getInt("stopall");
                saveValue(TAG_stopall,stopall);
                stopalla=sys.getInt("stopalla");
                saveValue(TAG_stopalla,stopalla);
                launch_count_video=sys.getInt("launch_count_video");
                saveValue(TAG_launch_count_video,launch_count_video);
                launch_count_Ads_a=sys.getInt("launch_count_Ads_a");
                saveValue(TAG_launch_count_Ads_a,launch_count_Ads_a);
                launch_count_Ads_e=sys.getInt("launch_count_Ads_e");
                saveValue(TAG_launch_count_Ads_e,launch_count_Ads_e);
                launch_count_v2=sys.getInt("launch_count_v2");
                saveValue(TAG_launch_count_v2,launch_count_v2);
        // Also assigned after the catch, so the flag drops whether parsing succeeds or fails.
        parsingComplete=false;

        } catch (Exception e) {
          e.printStackTrace();
        }
        parsingComplete=false;
    }
    String getDefault(String input,String Def){
        return input != null ? input : Def;
    }

    /**
     * Not synchronized; the first caller's Context is kept for the life of the process.
     */
    public static helperclass getInstance(Context mCtx) {
        if (mInstance == null) {
            mInstance = new helperclass(mCtx);
        }
        return mInstance;
    }
    /**
     * The return value is read right after the thread starts, so it reflects the flag at that
     * moment, not the fetch result.
     */
    public boolean Loophelper() {
        parsingComplete = true;
        fetchJSON();
        return parsingComplete;
    }

    public void fetchJSON(){

        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String urls = baseactivity.stringFromJNI() + "tordadex.mfa.com.myfacebookdownloaderndk";

                    URL url = new URL(urls);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Reads time out after 10 s and connects after 150 s; either failure reaches
                    // the catch below.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(150000 /* milliseconds */);
                    conn.connect();
                    InputStream stream = conn.getInputStream();

                    readAndParseJSON(convertStreamToString(stream));
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network failures drop the flag as well, so a waiting caller is released even
                    // without a response.
                    parsingComplete = false;
                }
            }
        });

        thread.start();
    }
    static String convertStreamToString(InputStream is) {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token, and an empty stream gives "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
    public void getinfoshare(){

        String urls = baseactivity.stringFromJNI() +MainActivity.context .getPackageName();
        helper.get(urls, new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("xvalue", response.toString());
            }
            @Override
            public void onError(ANError anError) {
                // Only the error path touches parsingComplete; a successful response is logged and
                // nothing is stored.
                parsingComplete = false;
                anError.printStackTrace();
            }
        });
    }

    public boolean saveValue(String Tag, String val) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Tag, val);
        editor.apply();
        return true;
    }
    /**
     * apply updates the in-memory preferences at once and writes to disk later, so getValueInt
     * sees the value straight away.
     */
    public boolean saveValue(String Tag, int val) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(Tag, val);
        editor.apply();
        return true;
    }

    public String getValueString(String Tag,String Def) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Tag, Def);
    }
    public int getValueInt(String Tag,int Def) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(Tag, Def);
    }


    public boolean isar(){
        return mCtx.getResources().getString(R.string.hello_world).equals("1");
    }

    public boolean iscount(){
        return AppRater.getcount(mCtx);
    }
    public boolean getVal(){
        // True when the hello_world resource is "1" and statear is stored as 1, or when AppRater's
        // usenewe flag is set.
        boolean  res1 = (mCtx.getResources().getString(R.string.hello_world).equals("1") && is_ar_en_in());
        boolean  res2 = AppRater.getcount(mCtx);
        return  (res1 || res2);
    }
    public boolean getValAD(){
        return  (getVal() && !is_stopban_en_in());
    }
    public boolean getlaunch_count_video(long launch_count){
        // With the default interval of 40, launches 40, 80, 120 pass when stopvideo is stored as
        // 0; a stored interval of 0 makes % throw ArithmeticException.
        return (( launch_count % launch_count_video()) == 0 && !is_stopvideo_en_in());
    }
    public boolean getlaunch_count_Ads(long launch_count){
        // The interval is 4 when hello_world is "1" and 8 otherwise; e.g. launch 8 passes under
        // both defaults.
        return (( launch_count % (mCtx.getResources().getString(R.string.hello_world).equals("1") ? launch_count_Ads_a() : launch_count_Ads_e())) == 0 && !is_stopfull_en_in());
    }

    public String getinterstitialAD(){
        return getValueString(TAG_adfull,"ca-app-pub-");
    }

    public boolean getlaunch_count_v2(long launch_count){
        return true;
    }

    public String getNavAD(){
        return getValueString(TAG_adnav,"ca-app-pub-");

    }
    public String getVideoAD(){
        return getValueString(TAG_advid,"ca-app-pub-");
    }

    public   boolean is_ar_en_in() {
        return getValueInt(TAG_statear,0)==1;
    }
    public   boolean is_statecheck() {
        return getValueInt(TAG_statecheck,0)==1;
    }
    public   boolean is_stopban_en_in() {
        // The stop flags default to 1 (stopped) until a fetch stores otherwise; stopfull alone
        // defaults to 0.
        return getValueInt(TAG_stopban,1)==1;
    }

    public   boolean is_stopall_en_in() {
        // Uses stopalla when getVal is true and stopall otherwise, each defaulting to stopped.
        return  getVal() ?  (getValueInt(TAG_stopalla,1)==1) : (getValueInt(TAG_stopall,1)==1);
    }
    public   boolean is_stopnav_en_in() {
        return getValueInt(TAG_stopnav,1)==1;    }

    public   boolean is_stopnav2_en_in() {        return getValueInt(TAG_stopnav2           ,1)==1; }

    public   boolean is_stopvideo_en_in() {        return getValueInt(TAG_stopvideo           ,1)==1; }

    public   boolean is_stopfull_en_in() {        return getValueInt(TAG_stopfull           ,0)==1; }

    public   boolean is_needupdate_en_in() {        return getValueInt(TAG_needupdate           ,1)==1; }

    public   boolean getshared() {        return getValueInt(TAG_dshare           ,1)==1; }

    public   boolean getshowdialog() {        return getValueInt(TAG_dshowdialog           ,1)==1; }

    public String getPathNewApk(){
        return getValueString(TAG_newapk,"");
    }

    public int numvers_en(){
        return getValueInt(TAG_numvers,1);
    }

    public  int launch_count_video(){
        return getValueInt(TAG_launch_count_video          ,40);}
    public  int launch_count_Ads_a(){
        return getValueInt(TAG_launch_count_Ads_a          ,4);}
    public  int launch_count_Ads_e(){
        return getValueInt(TAG_launch_count_Ads_e          ,8);}
    public  int launch_count_v2(){
        return getValueInt(TAG_launch_count_v2          ,0);}

    public String getCountry(){
        // Unlike the other getters this is memory-only: null until readAndParseJSON reaches
        // country_code in this process.
        return country_code;
    }
    public int getnumVers() {
        return numvers_en();
    }

    public boolean getValNav() {
        return(( !is_stopnav_en_in()));
    }
    public String getBanAD(){
        return getValueString(TAG_adban,"ca-app-pub-");

    }

    public String getNavAD2(){
        return getValueString(TAG_adnav2,"ca-app-pub-");
    }
}
