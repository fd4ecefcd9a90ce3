package app.keyboard;

import android.app.Activity;
import android.widget.EditText;

/**
 * The app's own keyboard, used in place of the system one: it makes the field that it types
 * into, and tells its listener of the keys tapped.
 */
public class CustomKeyboard {

	private KeyboardListener listener;

	/**
	 * Returns a new entry field that never opens the system keyboard.
	 */
	public EditText createEditText(Activity activity) {
		EditText field = new EditText(activity);
		field.setShowSoftInputOnFocus(false);
		return field;
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}
}
