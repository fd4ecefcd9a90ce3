/*
 * Opens the account page from the navigation menu before each test. It then walks the login,
 * sign-up, forgot-password, change-password, profile and delete-account pages. Fields are filled
 * one at a time and the dialog is read after each submit. Once the input passes the form's checks,
 * the auth client fails, shown as a message ending in the internet-connection hint.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.MenuItemType;

@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    private static final String FAILED = " Please check your internet connection.";

    private LauncherActivity activity;

    @Before
    public void openAccountPage() {
        activity = AppRunner.start();
        // Menu item ids are the MenuItemType ordinal plus one; performIdentifierAction runs the
        // account item as a tap would.
        activity.getNavigationView().getMenu().performIdentifierAction(MenuItemType.ACCOUNT.ordinal() + 1, 0);
        AppRunner.idle();
    }

    private String texts() {
        // Lists the texts shown in the fragment container, so a page is identified by its visible
        // labels.
        return AppRunner.texts(activity.findViewById(ViewIds.fragmentContainer)).toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the view and returns the message shown then.
     */
    private String click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets the work queued by the click, including the dialog, run before the message
        // is read.
        AppRunner.idle();
        return ((TextView) AppRunner.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void open(Runnable navigation) {
        navigation.run();
        AppRunner.idle();
    }

    @Test
    public void accountPageShowsTheLoginPageAndConfirmsSignOut() {
        assertEquals("[Your account, Sign in or create an account., Sign in, Sign up]", texts());

        // Signing out asks for confirmation first, and confirming returns to the login page.
        assertEquals("Do you want to sign out?", click(ViewIds.signOutButton));
        ((AlertDialog) AppRunner.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertTrue(activity.findViewById(ViewIds.loginPage).isShown());
    }

    @Test
    public void signInNeedsBothFieldsThenShowsTheClientsFailure() {
        open(() -> activity.findViewById(ViewIds.signInButton).performClick());
        // Empty fields are caught before the client is called.
        assertEquals("Please enter your email address and password.", click(ViewIds.signInButton));

        type(ViewIds.emailField, "reader@example.org");
        type(ViewIds.passwordField, "secret");
        assertEquals("Unable to sign in." + FAILED, click(ViewIds.signInButton));
    }

    @Test
    public void signUpChecksNameEmailPasswordAndMatchInTurn() {
        open(() -> activity.findViewById(ViewIds.signUpButton).performClick());
        // Each row holds a field, the text typed and the expected message. Fields keep earlier
        // values, so each step fixes one check and reaches the next. The password 12345 is one
        // short of six, and the confirm field must match.
        Object[][] steps = {
                {ViewIds.nameField, "", "Please enter your name."},
                {ViewIds.nameField, "Ann", "Please enter a valid email address."},
                {ViewIds.emailField, "ann@example.org", "Please enter a password of at least 6 characters."},
                {ViewIds.passwordField, "12345", "Please enter a password of at least 6 characters."},
                {ViewIds.passwordField, "123456", "The passwords don't match."},
                {ViewIds.confirmField, "123456", "Unable to create the account." + FAILED}};
        for (Object[] step : steps) {
            type((Integer) step[0], (String) step[1]);
            assertEquals(step[2], click(ViewIds.signUpButton));
        }
    }

    @Test
    public void forgotPasswordAndTheSignedInUsersPagesOpenAndShowTheClientsFailure() {
        open(() -> activity.findViewById(ViewIds.signInButton).performClick());
        type(ViewIds.emailField, "ann@example.org");
        open(() -> activity.findViewById(ViewIds.forgotPasswordButton).performClick());
        // The email typed on the sign-in page carries over to the forgot-password page.
        assertEquals("[ann@example.org, Sign in]", texts());
        assertEquals("Please enter your password.", click(ViewIds.submitButton));
        type(ViewIds.passwordField, "secret");
        assertEquals("Unable to sign in." + FAILED, click(ViewIds.submitButton));

        // The change-password and profile pages are opened through the activity's callbacks
        // instead of a button.
        open(activity::onChangePasswordRequested);
        type(ViewIds.passwordField, "123456");
        assertEquals("The passwords don't match.", click(ViewIds.submitButton));
        type(ViewIds.confirmField, "123456");
        assertEquals("Unable to complete the request." + FAILED, click(ViewIds.submitButton));

        open(activity::onChangeProfileRequested);
        type(ViewIds.nameField, "Ann");
        type(ViewIds.emailField, "ann@example.org");
        assertEquals("Unable to complete the request." + FAILED, click(ViewIds.submitButton));

        open(() -> activity.findViewById(ViewIds.deleteAccountButton).performClick());
        assertEquals("[Enter your password to delete your account., Delete account]", texts());
        type(ViewIds.passwordField, "secret");
        assertEquals("Unable to complete the request." + FAILED, click(ViewIds.submitButton));
    }
}
