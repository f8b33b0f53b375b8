/*
 * Tests for the first start, the rate prompt and the remote config, each starting a fresh process
 * through Launcher. The first start must show the pager on its downloads page, request storage
 * write permission, count one launch in the "rate_app" preferences and store values from the
 * config server through helperclass. The rate tests seed launch_count and date_first_launch, reset
 * ShadowAlertDialog and launch; the latest alert dialog is then the prompt, or null when none
 * showed. The config URL is saved before each test and restored after it, because one test changes
 * it.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tordadex.mfa.com.myfacebookdownloaderndk.stats.helperclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the rate prompt and the remote config. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private String configUrl;

    @Before
    public void newProcess() throws Exception {
        Launcher.newProcess();
        // Saved because theAppComesUpWithoutItsConfigServer points this property at an address
        // with no server and then clears it.
        configUrl = System.getProperty("config.server.url");
    }

    @After
    public void restoreConfigUrl() {
        System.setProperty("config.server.url", configUrl);
    }

    private SharedPreferences rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", 0);
    }

    @Test
    public void theLauncherOpensTheMainScreenAndFetchesTheConfig() {
        MainActivity activity = Launcher.launch().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Downloads", pager.getAdapter().getPageTitle(0));
        assertEquals("Browser", pager.getAdapter().getPageTitle(1));
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        assertNotNull(((ImageView) tabs.getTabAt(0)).getDrawable());
        assertNotNull(((ImageView) tabs.getTabAt(1)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // One launch in a new process counts 1.
        assertEquals(1, rate().getLong("launch_count", 0));
        assertEquals("feedback@example.com", helperclass.getInstance(activity).getPathNewApk());
        assertFalse(helperclass.getInstance(activity).is_stopall_en_in());
    }

    @Test
    public void theAppComesUpWithoutItsConfigServer() throws Exception {
        // The first launch points the config at an address with no server and must still show the
        // pager. The second has no config URL at all, so nothing fills the stored path. The launch
        // count reaches 2 because newProcess clears only statics and the preferences carry over.
        System.setProperty("config.server.url", "http://127.0.0.1:9/");
        assertNotNull(Launcher.launch().get().findViewById(R.id.pager));
        System.clearProperty("config.server.url");
        Launcher.newProcess();
        MainActivity activity = Launcher.launch().get();
        assertEquals("", helperclass.getInstance(activity).getPathNewApk());
        assertEquals(2, rate().getLong("launch_count", 0));
    }

    private AlertDialog launchAfter(long launches, double hours) {
        rate().edit().putLong("launch_count", launches)
                .putLong("date_first_launch", System.currentTimeMillis() - (long) (hours * 3600_000)).commit();
        // Resetting first makes the latest alert dialog come from this launch only, so null means
        // no prompt was shown.
        ShadowAlertDialog.reset();
        Launcher.launch();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idles the looper so the work the button posts runs before the test checks.
        shadowOf(prompt.getContext().getMainLooper()).idle();
    }

    @Test
    public void theRatePromptWaitsForTheThirdLaunchAndTime() {
        // The launch adds one to the seeded count. (1, 3 h) makes a second launch and (2, 2 h) is
        // too early, so neither prompts; (2, 2.5 h) is the third launch late enough and prompts.
        // Later, via the neutral button, lets a later launch at (5, 3 h) prompt again.
        assertNull(launchAfter(1, 3));
        assertNull(launchAfter(2, 2));
        AlertDialog prompt = launchAfter(2, 2.5);
        assertNotNull(prompt);
        press(prompt, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prompt.isShowing());
        assertNotNull(launchAfter(5, 3));
    }

    @Test
    public void rateOpensTheMarketAndNeverAsksAgain() {
        AlertDialog prompt = launchAfter(2, 3);
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rating opens the market entry for the app's own package; a later launch that would
        // otherwise qualify shows no prompt.
        assertEquals("market://details?id=tordadex.mfa.com.myfacebookdownloaderndk", market.getDataString());
        assertNull(launchAfter(5, 3));
    }

    @Test
    public void noThanksNeverAsksAgain() {
        // The negative button stops the prompt just as rating does.
        press(launchAfter(2, 3), DialogInterface.BUTTON_NEGATIVE);
        assertNull(launchAfter(5, 3));
    }
}
