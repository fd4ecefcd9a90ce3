/*
 * Drives the launcher through its drawer with AppRunner, which taps views by their text and reads
 * the texts on screen. The first test sets a PIN and adds a user. It then checks that a wrong PIN
 * shows a dialog and brings the PIN prompt back, and that the right PIN opens a users list naming
 * that user. The second test checks the text handed to the share chooser.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The PIN page, adding users, the users list and the share screen, reached from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersAndShareTest {

    @Test
    public void pinSetupAddsAUserWithItsCodeAndPinChangeListsItAfterTheRightPin() throws IOException {
        LauncherActivity activity = AccessTest.start(AccessTest.LISTED, "any-device", "code-required");
        View root = activity.getWindow().getDecorView();
        AppRunner.tap(activity, root, "Set up PIN");
        AppRunner.type(root, "1234");
        AppRunner.tap(activity, root, "OK");
        AppRunner.type(root, "user-7");
        AppRunner.tap(activity, root, "Add user");
        // The code is generated, so only its form is checked: "Access code: " followed by exactly
        // six digits.
        assertTrue(AppRunner.texts(root).stream().anyMatch(text -> text.matches("Access code: \\d{6}")));

        AppRunner.tap(activity, root, "Users");
        AppRunner.type(root, "9999");
        AppRunner.tap(activity, root, "OK");
        // A wrong PIN opens a dialog whose texts are, in order, the message and its OK button.
        assertEquals("[The PIN is incorrect., OK]", AppRunner.dialogTexts().toString());
        // The dialog's OK is looked up through AppRunner.front, the topmost window, since root is
        // the activity's own view tree.
        AppRunner.tap(activity, AppRunner.front(activity), "OK");
        // Dismissing the dialog returns to the PIN prompt, so the retry below types into the same
        // screen.
        assertTrue(AppRunner.texts(root).contains("Enter your PIN."));

        AppRunner.type(root, "1234");
        AppRunner.tap(activity, root, "OK");
        assertTrue(AppRunner.texts(root).contains("user-7"));
    }

    @Test
    public void shareScreenSharesTheAppsNameAndStoreLink() {
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();
        AppRunner.tap(activity, root, "Share");
        AppRunner.tap(activity, root, "Share via");
        // Share via starts a chooser, and the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sample Reader\nhttp://play.google.com/store/apps/details?id=app.main.sample",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
