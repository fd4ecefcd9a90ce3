/*
 * Page for one of two actions taken from the "action" argument, which is also its page id: 24
 * registers this device's user, any other value adds a user. complete stores the typed id, for an
 * added user after showing the access code the host computes, and then calls onCompleted; the skip
 * button, shown only when registering, records the day and calls onDismissed.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.SettingsStore;
import app.main.ViewIds;
import app.util.DateUtils;

/**
 * Page that adds a user (22) and shows the user's access code, or registers this device's user
 * (24).
 */
public class UserDialog extends BaseFragment {

    private static final int REGISTER = 24;

    /**
     * Called without a null check, so setCallbacks must run before either button is used.
     */
    private Callbacks callbacks;
    private TextInputEditText field;
    private TextView codeView;

    /**
     * What the page asks of its host.
     */
    public interface Callbacks {
        void onDismissed();

        /**
         * Given the typed user id; returns the code put into the "Users_Access_Code" text.
         */
        String computeAccessCode(String userId);

        void onCompleted();
    }

    public static UserDialog newInstance(int action) {
        UserDialog dialog = new UserDialog();
        Bundle args = new Bundle();
        args.putInt("action", action);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int getPageId() {
        return requireArguments().getInt("action");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.user, container, false);
        // Decides the texts and the skip button's visibility; any action other than 24 counts as
        // adding.
        boolean register = getPageId() == REGISTER;

        TextView info = view.findViewById(ViewIds.infoView);
        info.setText(localize(register ? "Register_Info" : "Users_Add_Info"));
        styleBodyText(info);
        field = view.findViewById(ViewIds.inputField);
        setupInputField(field, view.findViewById(ViewIds.inputLayout));
        codeView = view.findViewById(ViewIds.codeView);

        Button okButton = view.findViewById(ViewIds.okButton);
        okButton.setText(localize(register ? "Register_Button" : "Users_Add_Button"));
        okButton.setOnClickListener(v -> complete());
        stylePrimaryButton(okButton);

        // Only the registration can be skipped
        Button skipButton = view.findViewById(ViewIds.skipButton);
        skipButton.setText(localize("Register_Skip"));
        skipButton.setVisibility(register ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(v -> skip());
        styleSecondaryButton(skipButton);
        return view;
    }

    private SettingsStore getPreferences() {
        return getProject().getSession().getPreferences();
    }

    /**
     * Registers the typed user, or adds it to the users and shows its access code.
     */
    private void complete() {
        String userId = getFieldText(field);
        // An empty id does nothing and the page stays as it is.
        if (userId.isEmpty()) {
            return;
        }
        hideKeyboard(field);
        if (getPageId() == REGISTER) {
            // Registration replaces any id stored under this key before.
            getPreferences().putString("registered-user-id", userId);
        } else {
            // The code is shown before the user is stored; addUser skips an id already in the
            // list, so adding it twice only shows the code again.
            codeView.setText(String.format(localize("Users_Access_Code"), callbacks.computeAccessCode(userId)));
            UsersListFragment.addUser(getPreferences(), userId);
        }
        callbacks.onCompleted();
    }

    /**
     * Skips the registration today; the register-skip-action decides when it is asked again.
     */
    private void skip() {
        // Formatted in the default locale; the stored value is the day only, with no time.
        getPreferences().putString("registration-skip-date", new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.now()));
        callbacks.onDismissed();
    }
}
