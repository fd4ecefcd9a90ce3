package app.main;

/**
 * Theme and style resources the views use.
 */
public final class ThemeResources {
    /**
     * R.style.LoadingDialog must be defined among the app's styles for this class to compile.
     */
    public static final int loadingDialog = R.style.LoadingDialog;
}
