/*
 * Shows an email and password form with sign-in and forgot-password buttons. attemptSignIn reads
 * both fields and stops with a message if either is empty. Otherwise it hides the keyboard for
 * both fields and calls the auth client's signIn with a callback that turns the returned error
 * code into a localized message. The forgot-password button passes whatever email is typed
 * straight to showForgotPassword, without any validation.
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

import app.auth.AuthCallback;

import util.TextValidator;

/**
 * Вход по адресу электронной почты и паролю.
 */
public class SignInFragment extends BaseFragment {

    private TextInputEditText emailField;
    private TextInputEditText passwordField;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public int getPageId() {
        return 32;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.signInLayout, container, false);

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

        // Sign In
        Button signInButton = rootView.findViewById(ViewIds.signInButton);
        signInButton.setText(localize("Account_Sign_In_Button"));
        signInButton.setOnClickListener(view -> attemptSignIn());
        stylePrimaryButton(signInButton);

        Button forgotPasswordButton = rootView.findViewById(ViewIds.forgotPasswordButton);
        forgotPasswordButton.setText(localize("Account_Forgot_Password"));
        forgotPasswordButton.setOnClickListener(view -> openForgotPassword());
        styleSecondaryButton(forgotPasswordButton);

        return rootView;
    }

    private void openForgotPassword() {
        // The email may be empty or partly typed here; it is handed on without a check.
        String email = getFieldText(emailField);
        showForgotPassword(email);
    }

    private void attemptSignIn() {

        // Validation comes before anything else, so with an empty field the keyboard stays open
        // and no sign-in call is made.
        String email = getFieldText(emailField);
        String password = getFieldText(passwordField);

        if (!validateCredentials(email, password)) {
            return;
        }

        hideKeyboard(emailField);
        hideKeyboard(passwordField);

        // Only a failure callback is supplied, so this fragment reacts to failures and nothing
        // else.
        getAuthClient().signIn(new AuthCallback() {

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                logError("Sign In failed: ", errorCode,
                        errorMessage);

                // Three codes count as bad credentials and get the incorrect email or password
                // message. Any other code gets the generic error plus the check-internet hint, and
                // so does null, because "ERROR_INVALID_EMAIL".equals(null) is false. AuthClient
                // reports a null code when its backend is disabled, so that case lands in the else
                // branch.
                if ("ERROR_INVALID_EMAIL".equals(errorCode)
                        || "ERROR_USER_NOT_FOUND".equals(errorCode)
                        || "ERROR_WRONG_PASSWORD".equals(errorCode)) {

                    showMessage(localize("Account_Sign_In_Title"),
                            localize("Account_Message_Incorrect_Email_Password"));

                } else {

                    // The shown text is two localized strings joined by a single space.
                    String message = localize("Account_Message_Sign_In_Error");
                    message += " " + localize("Account_Message_Check_Internet");

                    showMessage(localize("Account_Sign_In_Title"), message);
                }
            }
        });
    }

    private boolean validateCredentials(String email, String password) {

        // Both fields must pass TextValidator.isNotEmpty; if either fails, one combined message
        // asks for both and the method returns false.
        if (!TextValidator.isNotEmpty(email)
                || !TextValidator.isNotEmpty(password)) {

            showMessage(localize("Account_Sign_In_Title"),
                    localize("Account_Message_Enter_Email_And_Password"));

            return false;
        }

        return true;
    }
}
