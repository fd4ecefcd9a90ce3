/*
 * Sources of the layout direction, each with the string that the layout-source element's text
 * holds; fromValue looks that text up in a map built when the enum loads.
 */
package app.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the layout direction comes from.
 */
public enum LayoutSource {
	FROM_TEXT("text"), //
	FROM_INTERFACE_LANGUAGE("interface-language"), //
	RIGHT_TO_LEFT("rtl"), //
	LEFT_TO_RIGHT("ltr");

	private final static Map<String, LayoutSource> lookup = new HashMap<>();
	static {
		for (LayoutSource s : EnumSet.allOf(LayoutSource.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	LayoutSource(String value) {
		this.value = value;
	}

	public static LayoutSource fromValue(String value) {
		// Null and unlisted strings both give null.
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
