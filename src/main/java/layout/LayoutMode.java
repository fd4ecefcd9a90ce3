package layout;

import java.util.HashMap;
import java.util.Map;

/**
 * How a layout shows its collections: one at a time, two side by side, or verse by verse.
 */
public enum LayoutMode {
	SINGLE_PANE("single-pane"), TWO_PANE("two-pane"), VERSE_BY_VERSE("verse-by-verse");

	private final static Map<String, LayoutMode> lookup = new HashMap<>();
	static {
		// Maps each value text to its mode, e.g. "two-pane" to TWO_PANE; fromValue matches
		// exactly, case included.
		for (LayoutMode s : values())
			lookup.put(s.getValue(), s);
	}
	private final String value;

	private LayoutMode(String value) {
		this.value = value;
	}

	public static LayoutMode fromValue(String value) {
		// Returns null for a null or unknown value.
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
