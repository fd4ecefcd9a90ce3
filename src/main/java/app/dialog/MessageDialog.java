/*
 * Shows a ConfirmDialog as a non-cancelable alert whose buttons each report their DialogAction to
 * the ConfirmDialog's listener. The dialog must be made through newInstance, which hands over the
 * ConfirmDialog that onCreateDialog reads; a hidden progress bar is built with the alert and shown
 * by setProgress.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.model.DialogAction;
import util.Localizer;

/**
 * Message dialog: shows a {@link ConfirmDialog}'s title, message and buttons, and an optional
 * progress bar, and tells the dialog's listener which button closed it.
 */
public class MessageDialog extends DialogFragment {

    /**
     * Held only in memory, not in the arguments, so it is null when the system recreates the
     * fragment.
     */
    private ConfirmDialog info;
    private ProgressBar progressBar;

    public static MessageDialog newInstance(ConfirmDialog info) {
        MessageDialog dialog = new MessageDialog();
        dialog.info = info;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (info == null) {
            // Recreated by the system without its message: nothing to show
            setShowsDialog(false);
            // The base dialog is returned because this method may not return null; the fragment is
            // already dismissed.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (info.hasTitle()) {
            builder.setTitle(info.getTitle());
        }
        builder.setMessage(info.getMessage());

        progressBar = new ProgressBar(requireActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        builder.setView(progressBar);

        boolean positiveSet = false;
        // Actions come in the EnumSet's declaration order: CANCEL always takes the negative
        // button, the first other action the positive one and the next the neutral one; a further
        // action replaces the neutral button's label and handler.
        for (final DialogAction action : info.getActions()) {
            String label = Localizer.INSTANCE.translate(action.getLabelKey());
            if (action == DialogAction.CANCEL) {
                builder.setNegativeButton(label, (d, which) -> onButtonClicked(action));
            } else if (!positiveSet) {
                builder.setPositiveButton(label, (d, which) -> onButtonClicked(action));
                positiveSet = true;
            } else {
                builder.setNeutralButton(label, (d, which) -> onButtonClicked(action));
            }
        }

        // Back presses and outside taps do not close it, so it ends only through a button and its
        // listener call.
        setCancelable(false);
        return builder.create();
    }

    private void onButtonClicked(DialogAction action) {
        DialogListener listener = info.getListener();
        if (listener != null) {
            listener.onButtonClicked(this, action);
        }
    }

    /**
     * Shows the progress bar at the given percentage.
     */
    public void setProgress(int progressPercent) {
        // Null before onCreateDialog has run or when no info was there, and the call is then
        // ignored.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progressPercent);
        }
    }
}
