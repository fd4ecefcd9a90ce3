package app.ui;

/**
 * Called when the user is done with a message or a screen.
 */
public interface Callback {
    void onDone();
}
