/*
 * Tests the launcher's first screen and its link navigation, and the message dialogs it shows.
 * Those dialogs are hosted by one fragment tagged "Fragment-Message", which a new message
 * replaces. The dialogs are held back while the app context reports the activity paused.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startsAtTheFirstContentsScreenAndFollowsScreenLinks() {
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();

        assertEquals("Contents", activity.getTitle().toString());
        assertTrue(AppRunner.html(root).contains("The Beginning"));
        assertTrue(AppRunner.drawerEntries(activity).contains("Website"));

        // "I-3" leads to the Songs screen, and the title follows the screen.
        AppRunner.clickLink(root, "I-3");
        assertEquals("Songs", activity.getTitle().toString());
        assertTrue(AppRunner.html(root).contains("Song of the River"));
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void messageDialogsReplaceEachOtherAndAreHiddenWhileNotVisible() {
        LauncherActivity activity = AppRunner.start();
        boolean[] done = {false};

        activity.showMessageWithTitle("Title", "First");
        AppRunner.idle();
        assertEquals("First", message(AppRunner.dialog()));

        // The second message replaces the first, and exactly one message fragment remains. The
        // callback sets done[0] when the positive button is pressed.
        activity.showDialogMessage("", "Second", () -> done[0] = true, false);
        AppRunner.idle();
        assertEquals("Second", message(AppRunner.dialog()));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "Fragment-Message".equals(f.getTag())).count());

        activity.setMessageProgress(40);
        ((AlertDialog) AppRunner.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertTrue(done[0]);
        activity.dismissMessage();
        assertFalse(activity.isMessageShowing());

        // Once the app context is told the activity paused, a new message shows no dialog.
        activity.getAppContext().onActivityPaused();
        activity.showMessageText("Hidden");
        AppRunner.idle();
        assertNull(AppRunner.dialog());
    }
}
