package app.ui;

/**
 * Receives the result of the access check at start.
 */
public interface AccessCallback {
    void onAccessChecked(boolean granted);
}
