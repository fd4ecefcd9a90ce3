package audio.ui;

/**
 * Receives the taps that a TapImageView recognizes.
 */
public interface GestureCallbacks {
	void onScreenSingleTap();

	void onScreenDoubleTap();
}
