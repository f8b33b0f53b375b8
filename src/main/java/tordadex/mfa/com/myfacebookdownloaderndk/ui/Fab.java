package tordadex.mfa.com.myfacebookdownloaderndk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

/**
 * The floating button that queues the current video source.
 */
public class Fab extends Button {
    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    /** Shows the button, full size, and shakes it for ms milliseconds. */
    public void Shack(int ms) {
        animate().cancel();
        setScaleX(1);
        setScaleY(1);
        hide(false);
        TranslateAnimation shake = new TranslateAnimation(0, 12, 0, 0);
        shake.setDuration(ms);
        shake.setInterpolator(new CycleInterpolator(5));
        startAnimation(shake);
    }

    /** Shrinks the button away, then hides it. */
    public void hidescale() {
        animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                hide(true);
            }
        });
    }
}
