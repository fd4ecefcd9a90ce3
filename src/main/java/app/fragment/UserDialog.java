package app.fragment;

import android.os.Bundle;

import app.account.ui.BaseFragment;

/**
 * Page that adds a user (22) and shows the user's access code, or registers this device's user
 * (24).
 */
public class UserDialog extends BaseFragment {

    private Callbacks callbacks;

    /**
     * What the page asks of its host.
     */
    public interface Callbacks {
        void onDismissed();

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
}
