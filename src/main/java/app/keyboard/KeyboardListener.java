package app.keyboard;

/**
 * Hears the keys tapped on the app's own keyboard.
 */
public interface KeyboardListener {

	/**
	 * Called with the text of the tapped key.
	 */
	void onKey(String text);
}
