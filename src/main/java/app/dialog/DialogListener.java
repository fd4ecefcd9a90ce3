package app.dialog;

import app.model.DialogAction;

/**
 * Receives the button that closed a message dialog.
 */
public interface DialogListener {
    /**
     * The dialog is passed along so one listener can serve several dialogs.
     */
    void onButtonClicked(MessageDialog dialog, DialogAction action);
}
