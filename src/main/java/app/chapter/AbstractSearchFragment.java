/*
 * Builds a search screen around a single text field and keeps the keyboard in step with the
 * fragment's lifecycle. onCreateView inflates the layout and picks the field. With the custom
 * keyboard on, the layout's own field is hidden and a keyboard-created field is placed first in
 * the entry layout. Otherwise the layout's field is used. The field is pre-filled from the "text"
 * argument and styled. onResume focuses it and shows or hides the system keyboard, and onStop
 * hides it. Every method that touches entryField needs onCreateView to have run first.
 */
package app.chapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.keyboard.KeyboardListener;
import app.main.LayoutIds;
import app.main.Styler;
import app.main.ViewIds;
import ui.UiUtils;
import util.TextValidator;

public abstract class AbstractSearchFragment extends BaseInputFragment {
	/**
	 * The field actually used for input, either the layout's field or floatingEntry. Set only in
	 * setUpSearchEntry.
	 */
	private EditText entryField;
	private EditText floatingEntry;
	private Typeface entryTypeface;
	private View rootView;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutIds.searchFragment, container, false);
		
		setUpSearchEntry(rootView);
		
		return rootView;
	}
	
	@Override
	protected boolean isRtlLayout() {
		return appInfo.getCurrentLanguage().getDirection().isRightToLeft();
	}
	
	@Override
	protected void onInsertText(String text) {
		insertText(text, entryField);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		entryField.setFocusableInTouchMode(true);
		entryField.requestFocus();
		
		// With the custom keyboard, the system keyboard is kept hidden. Otherwise it is shown 100
		// ms after the focus request rather than at once.
		if (isCustomKeyboardEnabled()) {
			hideSoftKeyboard(entryField);
		} else {
			entryField.postDelayed(new Runnable() {
				@Override
				public void run() {
					showSoftKeyboard(entryField);
				}
			}, 100L);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard();
	}
	
	private void setUpSearchEntry(View rootView) {
		entryTypeface = Styler.INSTANCE.getTypeface(getFontSettings(), "ui.search.entry-text", getFontContext());
		
		EditText actualEntryField = rootView.findViewById(ViewIds.searchEntryText);
		LinearLayout entryLayout = rootView.findViewById(ViewIds.searchEntryLayout);
		
		// The layout's field is hidden and a field from the custom keyboard is inserted at index
		// 0, with 8 dp side margins and a 16 dp top margin.
		if (isCustomKeyboardEnabled()) {
			actualEntryField.setVisibility(View.GONE);
			floatingEntry = getCustomKeyboard().createEditText(getActivity());
			entryField = floatingEntry;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(dpToPx(8), dpToPx(16), dpToPx(8), 0);
			floatingEntry.setLayoutParams(params);
			entryLayout.addView(floatingEntry, 0);
			// Returning true consumes every touch on the floating field, and the system keyboard
			// is hidden again.
			floatingEntry.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(entryField);
					return true;
				}
			});
			KeyboardListener onTapListener = createKeyboardListener();
			getCustomKeyboard().setListener(onTapListener);
		} else {
			entryField = actualEntryField;
			
			// A floating field still held from an earlier call is detached from the layout and
			// dropped.
			if (floatingEntry != null) {
				entryLayout.removeView(floatingEntry);
				floatingEntry = null;
			}
			
			entryField.setVisibility(View.VISIBLE);
		}
		
		String hint = "";
		
		// In right-to-left layouts the hint becomes a single space. From API 17 on, the text
		// direction follows any right-to-left character.
		if (isRtlLayout()) {
			hint = " ";
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				entryField.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
			}
		}
		
		entryField.setHint(hint);
		
		String searchText = getSearchText();
		
		if (TextValidator.isNotEmpty(searchText)) {
			// Clearing and then appending leaves the cursor after the pre-filled text, and
			// select-all-on-focus is turned off.
			entryField.setText("");
			entryField.append(searchText);
			entryField.setSelectAllOnFocus(false);
		}
		
		if (getAppConfig().hasFeature("search-input-buttons")) {
			addSearchInputButtons(rootView.findViewById(ViewIds.searchInputButtons));
		}
		
		applyStyle();
	}
	
	protected String getSearchText() {
		return getArguments().getString("text");
	}
	
	protected String getEntryText() {
		return entryField.getText().toString().trim();
	}
	
	public void hideKeyboard() {
		hideSoftKeyboard(entryField);
	}
	
	/**
	 * Needs rootView to be set, so it must run after onCreateView has inflated the layout.
	 */
	protected void applyStyle() {
		if (entryField != null) {
			Styler.INSTANCE.applyStyle(appInfo, entryField, "ui.search.entry-text", entryTypeface);
		}
		
		// Falls back to white if the configured colour cannot be parsed.
		int backgroundColor = UiUtils.parseColorOr(getAppConfig().getBackgroundColor(), Color.WHITE);
		rootView.setBackgroundColor(backgroundColor);
	}
	
	/**
	 * Static accessor so that other code in the package can reach the field.
	 */
	static EditText getEntryField(AbstractSearchFragment fragment) {
		return fragment.entryField;
	}
}
