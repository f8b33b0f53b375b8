package tordadex.mfa.com.myfacebookdownloaderndk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import zenvavik.simpledialogfragment.form.SimpleFormDialog;

import standins.StandInServers;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;
import tordadex.mfa.com.myfacebookdownloaderndk.stats.utls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the Android launcher does, with the stand-in servers running and the app's
 * settings pointing at them: the native config.server.url, and the JVM's HTTP proxy for the
 * suggestion service's fixed host.
 */
public class Launcher {
    static HttpServer config, suggestions;

    /** A new process: the stand-ins up, and none of the app's statics left from an earlier start. */
    static void newProcess() throws Exception {
        if (config == null) {
            config = StandInServers.config(0);
            suggestions = StandInServers.suggestions(0);
            System.setProperty("config.server.url", "http://127.0.0.1:" + config.getAddress().getPort() + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(suggestions.getAddress().getPort()));
        }
        Field instance = helperclass.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        utls.downloads = null;
        utls.mListView = null;
    }

    /** The download form on show, if any. */
    static SimpleFormDialog form(MainActivity activity) {
        shadowOf(activity.getMainLooper()).idle();
        return (SimpleFormDialog) activity.getSupportFragmentManager().findFragmentByTag("dialogTagRegistration");
    }

    /** The text of the form's field that has this hint. */
    static String field(SimpleFormDialog form, String hint) {
        return find(form.getDialog().getWindow().getDecorView(), TextView.class, v -> hint.equals(String.valueOf(v.getHint()))).getText().toString();
    }

    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root)))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null)
                return found;
        }
        return null;
    }

    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        return controller;
    }
}
