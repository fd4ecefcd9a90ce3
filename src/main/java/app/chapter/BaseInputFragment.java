package app.chapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.account.ui.BaseFragment;
import app.keyboard.CustomKeyboard;
import app.keyboard.KeyboardListener;
import app.model.AppConfig;
import app.session.AppHolder;
import util.TextValidator;

/**
 * Base of the screens with a text entry: the system keyboard or the app's own (the
 * "custom-keyboard" feature), and the input buttons whose texts the "search-input-texts"
 * property lists, separated by spaces.
 */
public abstract class BaseInputFragment extends BaseFragment {

	private CustomKeyboard customKeyboard;

	/**
	 * Returns whether the entry is written right to left.
	 */
	protected abstract boolean isRtlLayout();

	/**
	 * Puts the text of a tapped key or input button into the entry.
	 */
	protected abstract void onInsertText(String text);

	/**
	 * Inserts the text at the field's cursor, in place of the selection; the cursor ends after it.
	 */
	protected void insertText(String text, EditText field) {
		// Taking the min and max allows for a backward selection. The floor of 0 guards against
		// the -1 a field with no cursor reports.
		int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
		int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
		field.getText().replace(start, end, text);
	}

	protected void showSoftKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideSoftKeyboard(View view) {
		hideKeyboard(view);
	}

	protected boolean isCustomKeyboardEnabled() {
		return getAppConfig().hasFeature("custom-keyboard");
	}

	protected CustomKeyboard getCustomKeyboard() {
		// Made on first use and then reused for the fragment's life.
		if (customKeyboard == null) {
			customKeyboard = new CustomKeyboard();
		}
		return customKeyboard;
	}

	protected KeyboardListener createKeyboardListener() {
		// Keys of the app's keyboard go through onInsertText, the same path the input buttons use.
		return this::onInsertText;
	}

	protected Context getFontContext() {
		return requireContext();
	}

	protected AppHolder getFontSettings() {
		return appInfo;
	}

	protected AppConfig getAppConfig() {
		return appInfo.getConfig();
	}

	/**
	 * Adds a button for each input text to the row; a tap inserts the button's text.
	 */
	protected void addSearchInputButtons(LinearLayout row) {
		// Split on single spaces, so doubled spaces give empty pieces, which the text check skips.
		for (String text : getAppConfig().getProperties().getValue("search-input-texts").split(" ")) {
			if (TextValidator.hasText(text)) {
				Button button = new Button(requireContext());
				button.setText(text);
				// Each button inserts its own text, captured when the button is made.
				button.setOnClickListener(view -> onInsertText(text));
				row.addView(button);
			}
		}
	}
}
