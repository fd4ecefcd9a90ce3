/*
 * Asks for the password of an account passed in by the caller, showing the account and an optional
 * detail line above the field. newInstance stores the action, account and detail in the fragment's
 * arguments, which the framework keeps when it re-creates the fragment. onCreateView reads the
 * account and detail back from there. Submit checks for a non-empty password and then asks the
 * auth client to sign in, with failures shown as a sign-in error.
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
 * Page that asks for the password of an account.
 */
public class EnterPasswordFragment extends BaseFragment {

    private TextInputEditText passwordField;

    public static EnterPasswordFragment newInstance(int action, String account, String detail) {
        EnterPasswordFragment fragment = new EnterPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        args.putString("account", account);
        args.putString("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.enterPasswordLayout, container, false);

        // The account, and the detail under it where there is one
        TextView info = rootView.findViewById(ViewIds.infoText);
        // requireArguments throws when the fragment was created without arguments, so instances
        // must come from newInstance.
        String detail = requireArguments().getString("detail");
        // With account A and detail D the text is "A", a line break, then "D"; with a null or
        // empty detail only "A" shows, with no trailing line break.
        info.setText(requireArguments().getString("account")
                + (TextValidator.hasText(detail) ? "\n" + detail : ""));
        styleBodyText(info);

        passwordField = rootView.findViewById(ViewIds.passwordField);
        TextInputLayout passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        passwordLayout.setHint(localize("Account_Password"));
        setupInputField(passwordField, passwordLayout);

        Button submitButton = rootView.findViewById(ViewIds.submitButton);
        submitButton.setText(localize("Account_Sign_In_Button"));
        submitButton.setOnClickListener(view -> submitPassword());
        stylePrimaryButton(submitButton);

        return rootView;
    }

    private void submitPassword() {
        // Messages from this page appear under the sign-in title, while the button carries the
        // shorter sign-in button text.
        String title = localize("Account_Sign_In_Title");

        if (TextValidator.isEmpty(getFieldText(passwordField))) {
            showMessage(title, localize("Account_Message_Enter_Password"));
        } else {
            hideKeyboard(passwordField);
            // Uses the sign-in error text rather than the general request-error text used by the
            // other account pages.
            getAuthClient().signIn(showFailure(title, "Account_Message_Sign_In_Error"));
        }
    }
}
