/*
 * Shows the account start screen as a ViewSwitcher holding a login page (sign-in and sign-up
 * buttons) and an account page (sign-out, change-profile and change-password buttons).
 * onCreateView inflates the layout, stores the switcher and both pages in fields, gives each label
 * its localized text and style, and wires each button to a navigator request or to the sign-out
 * dialog before calling updateVisibility. updateVisibility runs again on every resume and after a
 * confirmed sign-out. Because the switcher and page fields are assigned only in onCreateView,
 * updateVisibility depends on onCreateView having run first.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.model.DialogAction;

import app.main.LayoutIds;
import app.main.ViewIds;

import app.dialog.MessageDialog;
import app.dialog.ConfirmDialog;
import app.dialog.DialogListener;

/**
 * Начальная страница аккаунта — зависит от того, вошёл ли пользователь.
 */
public class AccountFragment extends BaseFragment {

    /**
     * Holds both pages; updateVisibility compares its current child with loginPage by reference to
     * decide whether to move.
     */
    private ViewSwitcher switcher;
    private View loginPage;
    private View accountPage;
    /**
     * Kept as fields, unlike the other labels; onCreateView styles the signed-in heading and info
     * but sets no text on them.
     */
    private TextView signedInHeading;
    private TextView signedInInfo;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public int getPageId() {
        // Fixed page id; the sign-up and sign-in fragments return 31 and 32.
        return 30;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void openSignIn() {
        getNavigator().onSignInRequested();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.accountLayout, container, false);

        switcher = rootView.findViewById(ViewIds.switcher);
        loginPage = rootView.findViewById(ViewIds.loginPage);
        accountPage = rootView.findViewById(ViewIds.accountPage);

        // --- Не вошел ---

        TextView loginHeading = rootView.findViewById(ViewIds.loginHeading);
        loginHeading.setText(localize("Account_Login_Page_Heading"));
        styleHeading(loginHeading);

        TextView loginInfo = rootView.findViewById(ViewIds.loginInfo);
        loginInfo.setText(localize("Account_Login_Page_Info"));
        styleBodyText(loginInfo);

        // Вход
        Button signInButton = rootView.findViewById(ViewIds.signInButton);
        signInButton.setText(localize("Account_Sign_In_Button"));
        // Each button only forwards a request to the navigator; this fragment starts no sign-in or
        // sign-up itself.
        signInButton.setOnClickListener(view -> openSignIn());
        stylePrimaryButton(signInButton);

        // Нет аккаунта? Регистрация
        Button signUpButton = rootView.findViewById(ViewIds.signUpButton);
        signUpButton.setText(localize("Account_Sign_Up_Button"));
        signUpButton.setOnClickListener(view -> openSignUp());
        stylePrimaryButton(signUpButton);

        // --- Вошел ---

        signedInHeading = rootView.findViewById(ViewIds.signedInHeading);
        styleHeading(signedInHeading);

        signedInInfo = rootView.findViewById(ViewIds.signedInInfo);
        styleBodyText(signedInInfo);

        TextView loggedInInfo = rootView.findViewById(ViewIds.loggedInInfo);
        loggedInInfo.setText(localize("Account_Logged_In_Page_Info"));
        styleBodyText(loggedInInfo);

        Button signOutButton = rootView.findViewById(ViewIds.signOutButton);
        signOutButton.setText(localize("Account_Sign_Out_Button"));
        signOutButton.setOnClickListener(view -> confirmSignOut());
        stylePrimaryButton(signOutButton);

        // Change User Info
        Button changeProfileButton = rootView.findViewById(ViewIds.changeProfileButton);
        changeProfileButton.setText(localize("Account_Change_Profile"));
        changeProfileButton.setOnClickListener(view -> openChangeProfile());
        styleSecondaryButton(changeProfileButton);

        // Change Password
        Button changePasswordButton = rootView.findViewById(ViewIds.changePasswordButton);
        changePasswordButton.setText(localize("Account_Change_Password"));
        changePasswordButton.setOnClickListener(view -> openChangePassword());
        styleSecondaryButton(changePasswordButton);

        // Runs only after the switcher and page fields above are assigned, since updateVisibility
        // reads the switcher.
        updateVisibility();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the page choice each time the fragment resumes, not only when the view is first
        // created.
        updateVisibility();
    }

    private void updateVisibility() {

        // The current child is read first; when it is the login page the method returns and leaves
        // the switcher alone, otherwise showPrevious moves the switcher back one child.
        View currentView = switcher.getCurrentView();

        getAuthClient();

        if (currentView == loginPage) {
            return;
        }

        // Switch to first page
        switcher.showPrevious();
    }

    private void openSignUp() {
        getNavigator().onSignUpRequested();
    }

    private void openChangeProfile() {
        getNavigator().onChangeProfileRequested();
    }

    private void openChangePassword() {
        getNavigator().onChangePasswordRequested();
    }

    /**
     * Builds a confirmation dialog with two actions added in order, SIGN_OUT then CANCEL, and a
     * listener that reacts only to SIGN_OUT.
     */
    private void confirmSignOut() {

        String title = localize("Account_Sign_Out_Button");
        String message = localize("Account_Sign_Out_Button_Confirmation");

        ConfirmDialog dialog = new ConfirmDialog(title, message);

        dialog.getActions().add(DialogAction.SIGN_OUT);
        dialog.getActions().add(DialogAction.CANCEL);

        dialog.setListener(new DialogListener() {

            @Override
            public void onButtonClicked(MessageDialog dialog, DialogAction action) {

                // Any action other than SIGN_OUT, CANCEL included, leaves the screen unchanged;
                // SIGN_OUT is followed by updateVisibility so the switcher is re-checked at once.
                if (action == DialogAction.SIGN_OUT) {
                    getAuthClient();

                    updateVisibility();
                }
            }
        });

        showDialog(dialog);
    }
}
