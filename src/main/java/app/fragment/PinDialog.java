/*
 * Lets the user set a PIN or enter it: the "action" argument and whether a PIN is stored in the
 * session preferences choose the mode, confirm stores or compares the typed text under "pin", and
 * on success the hosting activity, which must implement Listener, is told the action.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.SettingsStore;
import app.main.ViewIds;

/**
 * Page that sets the PIN (action 1, while none is set) or checks it before an action.
 */
public class PinDialog extends BaseFragment {

    private TextInputEditText field;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.pin, container, false);
        TextView info = view.findViewById(ViewIds.infoView);
        info.setText(localize(isSetting() ? "Pin_Set_Info" : "Pin_Enter_Info"));
        styleBodyText(info);
        field = view.findViewById(ViewIds.inputField);
        setupInputField(field, view.findViewById(ViewIds.inputLayout));

        Button okButton = view.findViewById(ViewIds.okButton);
        okButton.setText(localize("Button_OK"));
        okButton.setOnClickListener(v -> confirm());
        stylePrimaryButton(okButton);
        return view;
    }

    private int getAction() {
        return requireArguments().getInt("action");
    }

    private SettingsStore getPreferences() {
        return getProject().getSession().getPreferences();
    }

    /**
     * Only action 1 with no stored PIN sets one; action 1 with a PIN already stored, like any
     * other action, asks for the stored PIN.
     */
    private boolean isSetting() {
        return getAction() == 1 && getPreferences().getString("pin", "").isEmpty();
    }

    /**
     * Stores a new PIN or checks the typed one; a wrong or empty PIN is refused and the page stays.
     */
    private void confirm() {
        String pin = getFieldText(field);
        // An empty PIN in setting mode falls through to the next test, which refuses it because
        // pin.isEmpty() is checked there.
        if (isSetting() && !pin.isEmpty()) {
            getPreferences().putString("pin", pin);
        } else if (pin.isEmpty() || !pin.equals(getPreferences().getString("pin", ""))) {
            showMessage("", localize("Pin_Incorrect"));
            return;
        }
        // The activity is cast to Listener, so a host that does not implement it fails here with a
        // ClassCastException after a new PIN was already stored.
        hideKeyboard(field);
        ((Listener) requireActivity()).onPinConfirmed(getAction());
    }
}
