package app.fragment;

import android.os.Bundle;

import app.account.ui.BaseFragment;

/**
 * Page that sets the PIN (action 1) or checks it (other actions) before an action.
 */
public class PinDialog extends BaseFragment {

    /**
     * Receives the action once the PIN is confirmed.
     */
    public interface Listener {
        void onPinConfirmed(int action);
    }

    public static PinDialog newInstance(int action) {
        PinDialog dialog = new PinDialog();
        Bundle args = new Bundle();
        args.putInt("action", action);
        dialog.setArguments(args);
        return dialog;
    }
}
