/*
 * Shows a form with a new password field and a confirmation field under localized hints, and on
 * submit checks both before asking the application's auth client to sign in again. The checks run
 * in order and stop at the first one that fails: length first, then whether the two entries match.
 * Each failure shows a message under the page's title, and a failed request is logged and shown
 * through the base class's failure callback.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.ViewIds;

/**
 * Page where the signed-in user changes the password.
 */
public class ChangePasswordFragment extends BaseFragment {

    /**
     * Kept from onCreateView so the click handler can read them; both are assigned before the
     * button's listener is attached.
     */
    private TextInputEditText passwordField;
    private TextInputEditText confirmField;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.changePasswordLayout, container, false);

        passwordField = rootView.findViewById(ViewIds.passwordField);
        TextInputLayout passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        passwordLayout.setHint(localize("Account_New_Password"));
        setupInputField(passwordField, passwordLayout);

        confirmField = rootView.findViewById(ViewIds.confirmField);
        TextInputLayout confirmLayout = rootView.findViewById(ViewIds.confirmLayout);
        confirmLayout.setHint(localize("Account_Confirm_Password"));
        setupInputField(confirmField, confirmLayout);

        Button submitButton = rootView.findViewById(ViewIds.submitButton);
        submitButton.setText(localize("Account_Change_Password"));
        submitButton.setOnClickListener(view -> changePassword());
        stylePrimaryButton(submitButton);

        return rootView;
    }

    /**
     * Checks the new password as sign-up does, then has the user signed in again, which a change
     * of password needs.
     */
    private void changePassword() {
        String title = localize("Account_Change_Password");
        String password = getFieldText(passwordField);

        // Length is counted after getFieldText trims the text, so "  abc12 " is five characters
        // and fails; six or more pass.
        if (password.length() < 6) {
            showMessage(title, localize("Account_Message_Enter_Valid_Password"));
        } else if (!password.equals(getFieldText(confirmField))) {
            showMessage(title, localize("Account_Message_Passwords_Not_Matching"));
            // Only the confirmation is cleared, so the user retypes it while the new password
            // stays.
            confirmField.setText("");
        } else {
            hideKeyboard(passwordField);
            // The failure callback logs the error code and message, then shows the request-error
            // text followed by the check-connection hint.
            getAuthClient().signIn(showFailure(title, "Account_Message_Request_Error"));
        }
    }
}
