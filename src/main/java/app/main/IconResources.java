/*
 * Constants that map the app's icon names to their drawable resource ids. Play and pause each come
 * in plain, filled-circle and outline-circle forms, and each form has a large variant. Back has a
 * separate right-to-left variant.
 */
package app.main;

/**
 * Ids of the app's icons.
 */
public final class IconResources {

    public static final int back = R.drawable.ic_back;
    public static final int backRtl = R.drawable.ic_back_rtl;
    public static final int play = R.drawable.ic_play;
    public static final int playLarge = R.drawable.ic_play_large;
    public static final int playFilledCircle = R.drawable.ic_play_filled_circle;
    public static final int playFilledCircleLarge = R.drawable.ic_play_filled_circle_large;
    public static final int playOutlineCircle = R.drawable.ic_play_outline_circle;
    public static final int playOutlineCircleLarge = R.drawable.ic_play_outline_circle_large;
    public static final int pause = R.drawable.ic_pause;
    public static final int pauseLarge = R.drawable.ic_pause_large;
    public static final int pauseFilledCircle = R.drawable.ic_pause_filled_circle;
    public static final int pauseFilledCircleLarge = R.drawable.ic_pause_filled_circle_large;
    public static final int pauseOutlineCircle = R.drawable.ic_pause_outline_circle;
    public static final int pauseOutlineCircleLarge = R.drawable.ic_pause_outline_circle_large;

    /**
     * Private, because the class only holds constants and is never instantiated.
     */
    private IconResources() {
    }
}
