/*
 * Activity that stores itself in the public static context field when created, where any class can
 * read it, and declares a native string-returning method bound through JNI.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.content.Context;
import android.os.Bundle;

public class MainActivity extends baseactivity {

    public static Context context;
    public static boolean show;
    public static final int ITEMS_PER_AD = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        context = this;


    }

    public native String stringFromJNIn();

}
