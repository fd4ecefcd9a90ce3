package app.account.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.auth.AuthCallback;
import app.auth.AuthClient;
import app.dialog.ConfirmDialog;
import app.dialog.NavigationFragment;
import app.main.MainActivity;
import app.main.MainApplication;
import app.main.Styler;
import app.menu.MenuItemType;
import app.session.AppHolder;
import audio.ui.HtmlView;
import ui.UiUtils;
import util.Localizer;

/**
 * Base of the app's screens: access to the application and its definition, translation,
 * styling, messages and the activity's navigation.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The app's definition (its name and version among others), set once attached.
     */
    protected AppHolder appInfo;

    /**
     * The activity's menu, where a screen marks itself.
     */
    protected NavigationFragment.OnBottomNavigationMenuListener bottomNavigationListener;

    /**
     * What the account pages ask of the activity.
     */
    public interface Listener {
        void onSignInRequested();

        void onSignUpRequested();

        void onEnterPassword(String account, String detail);

        void onDeleteAccountRequested();

        void onChangePasswordRequested();

        void onChangeProfileRequested();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looked up once on attach; subclasses read appInfo instead of asking the application each
        // time.
        appInfo = getProject();
    }

    /**
     * Returns the id of the screen, which the activity keeps as its current screen.
     */
    public int getPageId() {
        // The base returns 0; screens with their own id override this.
        return 0;
    }

    /**
     * Returns the id of the help page of the screen, or 0.
     */
    public int getHelpPageId() {
        return 0;
    }

    protected MainApplication getMainApplication() {
        // The application context is cast, so the app must run as MainApplication or this throws
        // ClassCastException.
        return (MainApplication) requireActivity().getApplicationContext();
    }

    protected AppHolder getProject() {
        return getMainApplication().getAppHolder();
    }

    protected Listener getNavigator() {
        // Returns null when detached. An activity that doesn't implement Listener makes the cast
        // throw ClassCastException.
        return (Listener) getActivity();
    }

    protected AuthClient getAuthClient() {
        return getMainApplication().getAuthClient();
    }

    protected String localize(String key) {
        return Localizer.INSTANCE.translate(key);
    }

    protected int dpToPx(int dp) {
        return UiUtils.dpToPx(requireContext(), dp);
    }

    protected boolean isTablet() {
        // A tablet has a smallest width of at least 600dp, or a screen size class of large or
        // extra large.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected HtmlView createBanner(int color) {
        return getMainApplication().createHtmlView(getActivity(), color);
    }

    /**
     * Returns the layout that holds the screen's banner, where it has one.
     */
    protected LinearLayout getBannerContainer() {
        // Null means the screen has no banner; screens with one override this.
        return null;
    }

    protected void setActiveMenuItem(MenuItemType item) {
        // Without a menu listener the call is skipped.
        if (bottomNavigationListener != null) {
            bottomNavigationListener.setActiveMenuItem(item);
        }
    }

    protected void styleHeading(TextView view) {
        Styler.INSTANCE.applyStyle(getProject(), view, "ui.account.heading", null);
    }

    protected void styleBodyText(TextView view) {
        Styler.INSTANCE.applyStyle(getProject(), view, "ui.account.text", null);
    }

    protected void stylePrimaryButton(Button button) {
        Styler.INSTANCE.applyStyle(getProject(), button, "ui.button.primary", null);
    }

    protected void styleSecondaryButton(Button button) {
        Styler.INSTANCE.applyStyle(getProject(), button, "ui.button.secondary", null);
    }

    protected void setupInputField(TextInputEditText field, TextInputLayout layout) {
        Styler.INSTANCE.applyStyle(getProject(), field, "ui.account.text", null);
    }

    protected String getFieldText(TextInputEditText field) {
        // Returns the trimmed text, or an empty string when the field holds none, so callers never
        // get null.
        return field.getText() != null ? field.getText().toString().trim() : "";
    }

    protected void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void logError(String prefix, String errorCode, String errorMessage) {
        // Example: prefix "Title failed: ", code "42" and message "x" log "Title failed: 42: x".
        Log.e("AB-Account", prefix + errorCode + ": " + errorMessage);
    }

    /**
     * Throws unless the fragment is attached to a MainActivity: requireActivity throws when
     * detached, and the cast throws for any other activity.
     */
    protected void showMessage(String title, String message) {
        ((MainActivity) requireActivity()).showMessage(title, message);
    }

    protected void showDialog(ConfirmDialog dialog) {
        ((MainActivity) requireActivity()).showMessageDialog(dialog);
    }

    /**
     * Opens the page where a new password is asked for the given account.
     */
    protected void showForgotPassword(String email) {
        getNavigator().onEnterPassword(email, "");
    }

    /**
     * Returns a callback that logs a failed account call and shows it under the given title, with
     * a hint to check the connection.
     */
    protected AuthCallback showFailure(String title, String messageKey) {
        // The message key is translated when the callback runs, not when it is made.
        return (errorCode, errorMessage) -> {
            logError(title + " failed: ", errorCode, errorMessage);
            showMessage(title, localize(messageKey) + " " + localize("Account_Message_Check_Internet"));
        };
    }

    protected boolean isValidEmail(String email) {
        // Null is rejected before matching; the whole string must match the pattern, not just a
        // part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
