package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.ui.NavigationListener;

/**
 * Dialog that lists the choices of a list setting.
 */
public class SettingsListDialog extends DialogFragment {

    private NavigationListener listener;

    public static SettingsListDialog newInstance(int index) {
        SettingsListDialog dialog = new SettingsListDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }
}
