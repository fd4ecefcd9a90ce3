/*
 * Shows the choices of the setting at the "index" argument in the app's setting list as a
 * single-choice list; a tap sets and saves the choice, closes the dialog and then reports the
 * setting to the listener.
 */
package app.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.main.MainApplication;
import app.ui.NavigationListener;
import settings.SettingItem;
import util.Localizer;

/**
 * Dialog that lists the choices of a list setting; the chosen one is stored and passed on to the
 * listener.
 */
public class SettingsListDialog extends DialogFragment {

    /**
     * Not kept in the arguments, so a recreated dialog has no listener until setListener is called
     * again; a null listener is skipped.
     */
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MainApplication app = (MainApplication) requireContext().getApplicationContext();
        SettingItem item = app.getAppHolder().getSettingList().get(requireArguments().getInt("index"));
        // Labels are translated in the same order as the choices, so the tapped position indexes
        // both.
        String[] labels = new String[item.getChoices().size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = Localizer.INSTANCE.translate(item.getChoices().get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(Localizer.INSTANCE.translate(item.getTitleKey()))
                .setSingleChoiceItems(labels, item.getChoices().indexOf(item.getListValue()), (dialog, which) -> {
                    // Saving before dismiss and the listener call means the listener reads the
                    // stored value.
                    item.setValue(item.getChoices().get(which));
                    app.getSettingsStore().saveItem(item);
                    dismiss();
                    if (listener != null) {
                        listener.onSettingChanged(item);
                    }
                })
                .create();
    }
}
