/*
 * Opens the platform's 24-hour time picker on the time setting at the "index" argument; setting a
 * time writes it back to the setting, saves it and tells the listener if one was set.
 */
package app.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.main.MainApplication;
import app.ui.NavigationListener;
import settings.SettingItem;
import util.TextValidator;

/**
 * Dialog that picks the time of a time setting; the time set is stored as "HH:mm" and passed on
 * to the listener.
 */
public class TimePickerDialog extends DialogFragment {

    private NavigationListener listener;

    public static TimePickerDialog newInstance(int index) {
        TimePickerDialog dialog = new TimePickerDialog();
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
        // A stored "07:30" splits into "07" and "30" for hour and minute; with no stored time the
        // picker starts at 0 and 0.
        String[] time = TextValidator.isNotEmpty(item.getTimeText()) ? item.getTimeText().split(":") : new String[]{"0", "0"};
        return new android.app.TimePickerDialog(requireContext(), (view, hour, minute) -> {
            // Locale.US keeps ASCII digits and zero padding, e.g. 9 and 5 become "09:05", the form
            // the split above reads back.
            item.setValue(String.format(Locale.US, "%02d:%02d", hour, minute));
            app.getSettingsStore().saveItem(item);
            if (listener != null) {
                listener.onSettingChanged(item);
            }
        }, TextValidator.parseInt(time[0]), TextValidator.parseInt(time[1]), true);
    }
}
