/*
 * Launches the app as the launcher would, draws the laid-out decor view into a bitmap under native
 * graphics, writes it to target/main-screen.png and prints the action bar title and each pager
 * page's title.
 */
package tordadex.mfa.com.myfacebookdownloaderndk;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the app from the launcher, saves the main screen as
 * target/main-screen.png and prints the bar's title and the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Launcher.newProcess();
        MainActivity activity = Launcher.launch().get();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after launch; ARGB_8888 keeps full colour and
        // alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // Prints one line per page the pager's adapter reports, e.g. "Tab 0: ..." and "Tab 1:
        // ...".
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println("Tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        System.out.println("Screenshot: target/main-screen.png");
    }
}
