/*
 * Shows two LoadingDialogs over a bare activity and presses Back on each. The fifth argument of
 * createDialog decides cancellation. With false the dialog stays up and the listener is not
 * called. With true, Back dismisses the dialog and the listener sets the cancelled field.
 */
package audio.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    /**
     * Set only by the cancel listener passed to the dialogs.
     */
    private boolean cancelled;

    @Test
    public void showsAProgressBarAndCancelsOnlyWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog fixed = LoadingDialog.createDialog(activity, "", "", true, false, d -> cancelled = true);
        assertTrue(fixed.isShowing());
        ViewGroup content = fixed.findViewById(android.R.id.content);
        // The progress bar is expected as the first child of the dialog's content frame.
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        fixed.onBackPressed();
        // Cancel and dismiss are delivered through the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fixed.isShowing());
        assertFalse(cancelled);

        LoadingDialog cancellable = LoadingDialog.createDialog(activity, "", "", true, true, d -> cancelled = true);
        cancellable.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancellable.isShowing());
        assertTrue(cancelled);
    }
}
