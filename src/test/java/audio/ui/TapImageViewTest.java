/*
 * Feeds hand-built MotionEvents to a TapImageView and checks which GestureCallbacks method fires.
 * It also checks that measuring takes the height from the drawable's width-to-height ratio. Event
 * times are in milliseconds, and the main looper is idled for a second after each gesture so the
 * delayed single-tap check can run.
 */
package audio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapImageViewTest {
    /**
     * Raised by the listener set in the tap test.
     */
    private int singleTaps, doubleTaps;

    private final TapImageView view = new TapImageView(RuntimeEnvironment.getApplication(), null);

    private void touch(int action, long time) {
        // Every event uses down time 0 and the same point, (10, 10), so only the event time and
        // the action differ.
        view.onTouchEvent(MotionEvent.obtain(0, time, action, 10, 10, 0));
    }

    @Test
    public void reportsSingleAndDoubleTapsToItsListener() {
        view.setOnScreenTapListener(new GestureCallbacks() {
            public void onScreenSingleTap() { singleTaps++; }
            public void onScreenDoubleTap() { doubleTaps++; }
        });
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 50);
        // A single tap is reported only after the double-tap wait has passed, hence the idling
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, singleTaps);

        // This gesture starts 2000 ms after the first and is not joined to it; its two taps, 100
        // ms apart, count as one double tap and add no single tap.
        touch(MotionEvent.ACTION_DOWN, 2000);
        touch(MotionEvent.ACTION_UP, 2050);
        touch(MotionEvent.ACTION_DOWN, 2150);
        touch(MotionEvent.ACTION_UP, 2200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, doubleTaps);
        assertEquals(1, singleTaps);
    }

    @Test
    public void heightFollowsTheDrawablesRatio() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(200, 100);
        view.setImageDrawable(drawable);
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        assertEquals(300, view.getMeasuredWidth());
        // The drawable is 200 by 100, so a width of 300 gives a height of 300 * 100 / 200 = 150.
        assertEquals(150, view.getMeasuredHeight());
    }
}
