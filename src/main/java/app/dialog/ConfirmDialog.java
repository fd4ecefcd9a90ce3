package app.dialog;

import java.util.EnumSet;
import java.util.Set;

import app.model.DialogAction;
import util.TextValidator;

/**
 * What a message dialog shows: its title, message and buttons, and who hears the answer.
 */
public class ConfirmDialog {

    private final String title;
    private final String message;
    /**
     * Starts empty, so a dialog whose buttons are never set shows none.
     */
    private Set<DialogAction> actions = EnumSet.noneOf(DialogAction.class);
    private DialogListener listener;

    public ConfirmDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return TextValidator.hasText(title);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Messages are written to the log as they are shown.
     */
    public boolean shouldLog() {
        return true;
    }

    public Set<DialogAction> getActions() {
        return actions;
    }

    public void setButtons(Set<DialogAction> buttons) {
        // Copies the set, so later changes to the caller's set don't reach the dialog;
        // EnumSet.copyOf throws on an empty set that is not an EnumSet.
        actions = EnumSet.copyOf(buttons);
    }

    public DialogListener getListener() {
        return listener;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
