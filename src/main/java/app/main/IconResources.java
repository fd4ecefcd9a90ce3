package app.main;

/**
 * Ids of the app's icons.
 */
public final class IconResources {

    public static final int back = R.drawable.ic_back;
    public static final int backRtl = R.drawable.ic_back_rtl;

    private IconResources() {
    }
}
