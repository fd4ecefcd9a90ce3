/*
 * Collects a full name, email, password and password confirmation and submits them to create an
 * account. submitSignUp reads the four fields and runs validateSignUp. Only when validation passes
 * does it call the auth client's createUser, passing the email as the user id and again inside a
 * new UserProfile together with the name. validateSignUp checks the fields one at a time and stops
 * after the first failure, so each tap shows at most one message.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.main.LayoutIds;
import app.main.ViewIds;
import app.user.UserProfile;

import util.TextValidator;

/**
 * Заполняет и подаёт форму для создания нового аккаунта.
 */
public class SignUpFragment extends BaseFragment {

    private TextInputEditText nameField;
    private TextInputEditText emailField;
    private TextInputEditText passwordField;
    private TextInputEditText confirmField;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public int getPageId() {
        return 31;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.signUpLayout, container, false);

        // Full name
        nameField = rootView.findViewById(ViewIds.nameField);

        TextInputLayout nameLayout = rootView.findViewById(ViewIds.nameLayout);
        nameLayout.setHint(localize("Account_Full_Name"));

        setupInputField(nameField, nameLayout);

        // Email
        emailField = rootView.findViewById(ViewIds.emailField);

        TextInputLayout emailLayout = rootView.findViewById(ViewIds.emailLayout);
        emailLayout.setHint(localize("Account_Email_Address"));

        setupInputField(emailField, emailLayout);

        // Password
        passwordField = rootView.findViewById(ViewIds.passwordField);

        TextInputLayout passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        passwordLayout.setHint(localize("Account_Password"));

        setupInputField(passwordField, passwordLayout);

        // Confirm password
        confirmField = rootView.findViewById(ViewIds.confirmField);

        TextInputLayout confirmLayout = rootView.findViewById(ViewIds.confirmLayout);
        confirmLayout.setHint(localize("Account_Confirm_Password"));

        setupInputField(confirmField, confirmLayout);

        // Sign Up
        Button signUpButton = rootView.findViewById(ViewIds.signUpButton);
        signUpButton.setText(localize("Account_Sign_Up_Button"));
        signUpButton.setOnClickListener(view -> submitSignUp());
        stylePrimaryButton(signUpButton);

        return rootView;
    }

    private void submitSignUp() {

        String email = getFieldText(emailField);
        String password = getFieldText(passwordField);
        String confirmPassword = getFieldText(confirmField);
        String name = getFieldText(nameField);

        if (!validateSignUp(name, email, password, confirmPassword)) {
            return;
        }

        // The email is used twice, as the id argument and in the profile; showFailure receives a
        // localized title and the error message as a key string.
        getAuthClient().createUser(email, new UserProfile(name, email),
                showFailure(localize("Account_Sign_Up_Title"), "Account_Message_Sign_Up_Error"));
    }

    /**
     * The valid flag gates each later check, so checks run in the order name, email, password
     * length, confirmation, and only the first failure shows a message and clears fields.
     */
    private boolean validateSignUp(String name, String email, String password, String confirmPassword) {

        boolean valid = true;

        if (TextValidator.isEmpty(name)) {

            showMessage(localize("Account_Sign_Up_Title"),
                    localize("Account_Message_Enter_Name"));

            valid = false;
        }

        // Валидация email
        if (valid && !isValidEmail(email)) {

            showMessage(localize("Account_Sign_Up_Title"),
                    localize("Account_Message_Enter_Valid_Email"));

            valid = false;
        }

        if (valid) {

            // isEmpty is tested first and the || short-circuits, so length() is reached only when
            // TextValidator did not report the value empty; a five-character password such as
            // abc12 fails the six-character minimum.
            if (TextValidator.isEmpty(password) ||
                    password.length() < 6) {

                showMessage(localize("Account_Sign_Up_Title"),
                        localize("Account_Message_Enter_Valid_Password"));

                // A rejected password clears both password fields, while the name and email the
                // user typed stay as they are.
                passwordField.setText("");
                confirmField.setText("");

                valid = false;

            } else if (!password.equals(confirmPassword)) {

                showMessage(localize("Account_Sign_Up_Title"),
                        localize("Account_Message_Passwords_Not_Matching"));

                // On a mismatch only the confirmation is cleared; the password that passed the
                // length check is kept.
                confirmField.setText("");

                valid = false;
            }
        }

        return valid;
    }
}
