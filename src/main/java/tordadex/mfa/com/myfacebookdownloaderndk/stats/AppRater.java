/*
 * Counts app launches in the "rate_app" preferences and decides on each launch whether to store a
 * "usenewe" flag and whether to show a rating dialog. app_launched bumps launch_count, then calls
 * count, which starts helperclass's background fetch and spins until its parsingComplete flag
 * drops before reading the country and statecheck. If that path throws, count tries a second JSON
 * source against the static countries list. After at least three launches and 8.64e6 ms since the
 * first, showRateDialog offers three buttons. Two of them set dontshowagain to stop further
 * prompts.
 */
package tordadex.mfa.com.myfacebookdownloaderndk.stats;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import tordadex.mfa.com.myfacebookdownloaderndk.R;
import tordadex.mfa.com.myfacebookdownloaderndk.netowrking.JSONPraser;

public class AppRater {
    private final static String APP_TITLE = "MY FVD DOWNLOADER";// App Name
    private final static int DAYS_UNTIL_PROMPT = 0;//Min number of days
    private final static int LAUNCH_UNTIL_PROMPT = 3;//Min number of launches
    /**
     * Country codes tried in count's fallback path; empty as declared, so that loop never returns
     * true.
     */
    static        String[] countries={};
    /**
     * Filled by count and saved under "con" by app_launched when count returns true.
     */
    static        String countryCode="";
    private static int num;

    /**
     * True only after app_launched has stored usenewe as 1; a missing key reads as 0.
     */
    public static boolean getcount(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);
        return prefs.getLong("usenewe", 0) != 0;

    }
    public static String getcountry(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);
        // Returns "UN" until a country has been saved.
        return prefs.getString("con", "UN");

    }

    public static Long getdata(Context mContext,String name,Long Defaultval) {

        SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);
        return prefs.getLong(name, Defaultval);
    }

    public static void putdata(Context mContext,String name,Long val) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, val);
        // commit writes synchronously, so the value is on disk when the method returns.
        editor.commit();

    }

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "rate_app", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_first_launch", 0);

        // count blocks this thread on network work; the launch_count already put into the editor
        // is committed in either branch.
        if (count(mContext,editor)) {
            editor.putString("con", countryCode);
            editor.putLong("usenewe", 1);
            editor.putLong("gg_countnewwtt1",1);
            editor.commit();
        }else{

            editor.putLong("usenewe", 0);
            editor.commit();
        }
        // Set by the Rate and No Thanks buttons; once true, no date is recorded and no dialog is
        // shown.
        if (! prefs.getBoolean("dontshowagain", false)) {

            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_first_launch", date_firstLaunch);
            }

            // Wait for enough launches and about 2.4 hours after the first launch
            if (launch_count >= LAUNCH_UNTIL_PROMPT) {
                // 8.640000000000002E06 ms is about 2.4 hours, compared in double arithmetic; e.g.
                // a third launch 3 hours after the first shows the dialog.
                if (System.currentTimeMillis() >= date_firstLaunch +
                        8.640000000000002E06) {
                    // The dialog's buttons keep this editor and commit it themselves when tapped.
                    showRateDialog(mContext, editor);
                }
            }
            editor.commit();
        }
    }


    public static boolean count(Context mContext, SharedPreferences.Editor editor) {
        try {
                // Loophelper sets parsingComplete true and starts a background thread; the empty
                // while loop spins here until parsing or a fetch failure sets it false.
                helperclass.getInstance(mContext).Loophelper();
                while (helperclass.getInstance(mContext).parsingComplete) ;

                // Reads the in-memory code from this fetch, which is null if parsing stopped
                // before that field.
                countryCode = helperclass.getInstance(mContext).getCountry();
                num = helperclass.getInstance(mContext).getnumVers();
            editor.putLong("gg_countnewwtt1",1);
                // is_statecheck reads the stored preference, so a value saved on an earlier launch
                // still counts.
                if (helperclass.getInstance(mContext).is_statecheck())
                    return true;
        }catch(Exception e){
            try {

                String url1 = "http://ip-api.com/json";
                // Fallback source; the loop below waits on obj.parsingComplete the same way as the
                // first path.
                JSONPraser obj = new JSONPraser(url1);
                obj.fetchJSON();

                editor.putLong("gg_countnewwtt1",1);
                while (obj.parsingComplete) ;

                countryCode = obj.getCountry();
                for (String s : countries) {

                    if (s.equals(obj.getCountry())

                            ) {
                        return true;
                    }
                }
            } catch (Exception e1) { }
        }
        return false;
    }

    public static  void  showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        String msg=mContext.getResources().getString(R.string.pease)+APP_TITLE+mContext.getResources().getString(R.string.please);
        // setCancelable(false) keeps back presses and outside taps from closing it, so the user
        // must pick a button.
        builder.setMessage(msg).setTitle("Rate " + APP_TITLE).setIcon(mContext.getApplicationInfo().icon).setCancelable(false).setPositiveButton(mContext.getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                try {

                    // Opens the store listing for this package; ActivityNotFoundException is
                    // caught so the dialog is still dismissed when nothing handles the market URI.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {

                }

                dialog.dismiss();
            }
        }).setNeutralButton(mContext.getResources().getString(R.string.Later), new DialogInterface.OnClickListener() {

            // Later saves nothing, so with launch_count already at 3 or more the dialog comes back
            // on the next launch.
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setNegativeButton(mContext.getResources().getString(R.string.tahnks), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();


    }
}
