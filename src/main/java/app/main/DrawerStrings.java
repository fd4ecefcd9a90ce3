package app.main;

/**
 * Accessibility texts of the drawer toggle.
 */
public final class DrawerStrings {

    /**
     * Resource ids passed to the drawer toggle.
     */
    public static final int open = R.string.drawer_open;
    public static final int close = R.string.drawer_close;

    private DrawerStrings() {
    }
}
