/*
 * Shows name and email fields with localized hints, a submit button that saves the profile, and a
 * secondary button that hands account deletion to the activity's navigator. Saving trims both
 * fields, checks that the name is non-empty and that the email matches the platform's email
 * pattern, and stops at the first failed check with a message. Otherwise it writes a new
 * UserProfile for the current user id through the auth client.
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
import app.user.UserProfile;
import util.TextValidator;

/**
 * Page where the signed-in user changes the profile, or goes on to delete the account.
 */
public class ChangeProfileFragment extends BaseFragment {

    /**
     * Kept from onCreateView so saveProfile can read the current entries on each tap.
     */
    private TextInputEditText nameField;
    private TextInputEditText emailField;

    public static ChangeProfileFragment newInstance() {
        return new ChangeProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.changeProfileLayout, container, false);

        nameField = rootView.findViewById(ViewIds.nameField);
        TextInputLayout nameLayout = rootView.findViewById(ViewIds.nameLayout);
        nameLayout.setHint(localize("Account_Full_Name"));
        setupInputField(nameField, nameLayout);

        emailField = rootView.findViewById(ViewIds.emailField);
        TextInputLayout emailLayout = rootView.findViewById(ViewIds.emailLayout);
        emailLayout.setHint(localize("Account_Email_Address"));
        setupInputField(emailField, emailLayout);

        Button submitButton = rootView.findViewById(ViewIds.submitButton);
        submitButton.setText(localize("Account_Change_Profile"));
        submitButton.setOnClickListener(view -> saveProfile());
        stylePrimaryButton(submitButton);

        Button deleteButton = rootView.findViewById(ViewIds.deleteAccountButton);
        deleteButton.setText(localize("Account_Delete_Account"));
        // Deletion is not done on this page; the activity, as the base class's Listener, decides
        // which page opens.
        deleteButton.setOnClickListener(view -> getNavigator().onDeleteAccountRequested());
        styleSecondaryButton(deleteButton);

        return rootView;
    }

    /**
     * Checks the name and email as sign-up does, then stores them as the user's profile.
     */
    private void saveProfile() {
        String title = localize("Account_Change_Profile");
        String name = getFieldText(nameField);
        String email = getFieldText(emailField);

        // The name is checked before the email, so with both blank only the name message shows.
        if (TextValidator.isEmpty(name)) {
            showMessage(title, localize("Account_Message_Enter_Name"));
        } else if (!isValidEmail(email)) {
            showMessage(title, localize("Account_Message_Enter_Valid_Email"));
        } else {
            hideKeyboard(emailField);
            // The profile is keyed by the id the auth client reports for the signed-in user;
            // failures are logged and shown with the request-error text and the connection hint.
            getAuthClient().createUser(getAuthClient().getUserId(), new UserProfile(name, email),
                    showFailure(title, "Account_Message_Request_Error"));
        }
    }
}
