package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.ui.NavigationListener;

/**
 * Dialog that picks the time of a time setting.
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
}
