/*
 * Reuses the enter-password layout to show a localized explanation, one password field and a
 * delete button. On submit it only checks that the trimmed password is non-empty. If so it hides
 * the keyboard and asks the auth client to sign in again, with failures logged and shown under the
 * delete-account title.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.ViewIds;
import util.TextValidator;

/**
 * Page where the signed-in user deletes the account, after entering the password again.
 */
public class DeleteAccountFragment extends BaseFragment {

    /**
     * Read on each tap, so the check sees the text as it is at that moment.
     */
    private TextInputEditText passwordField;

    public static DeleteAccountFragment newInstance() {
        return new DeleteAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as EnterPasswordFragment, which is why the info text, password field and
        // submit button ids below are found in it.
        View rootView = inflater.inflate(LayoutIds.enterPasswordLayout, container, false);

        TextView info = rootView.findViewById(ViewIds.infoText);
        info.setText(localize("Account_Delete_Account_Info"));
        styleBodyText(info);

        passwordField = rootView.findViewById(ViewIds.passwordField);
        TextInputLayout passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        passwordLayout.setHint(localize("Account_Password"));
        setupInputField(passwordField, passwordLayout);

        Button submitButton = rootView.findViewById(ViewIds.submitButton);
        submitButton.setText(localize("Account_Delete_Account"));
        submitButton.setOnClickListener(view -> deleteAccount());
        stylePrimaryButton(submitButton);

        return rootView;
    }

    /**
     * Has the user signed in again with the password, which deleting the account needs.
     */
    private void deleteAccount() {
        String title = localize("Account_Delete_Account");

        // A password of only spaces counts as empty, since getFieldText trims it first.
        if (TextValidator.isEmpty(getFieldText(passwordField))) {
            showMessage(title, localize("Account_Message_Enter_Password"));
        } else {
            hideKeyboard(passwordField);
            getAuthClient().signIn(showFailure(title, "Account_Message_Request_Error"));
        }
    }
}
