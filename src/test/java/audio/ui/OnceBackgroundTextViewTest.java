/*
 * Checks that OnceBackgroundTextView keeps the first colour passed to setBackgroundColor in
 * getBackColor, while the drawn background follows every call.
 */
package audio.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnceBackgroundTextViewTest {
    @Test
    public void keepsTheFirstBackgroundColour() {
        OnceBackgroundTextView view = new OnceBackgroundTextView(RuntimeEnvironment.getApplication());
        view.setBackgroundColor(Color.RED);
        // This second call changes the drawable but not the colour getBackColor returns.
        view.setBackgroundColor(Color.BLUE);
        assertEquals(Color.RED, view.getBackColor());
        assertEquals(Color.BLUE, ((ColorDrawable) view.getBackground()).getColor());
    }
}
