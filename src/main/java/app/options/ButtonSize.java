package app.options;

/**
 * The size of the play/pause button: 48 dp, or 72 dp when large.
 */
public enum ButtonSize {
    NORMAL,
    LARGE
}
