/*
 * Lists the two navigation styles with the strings that ContentsModel stores under
 * navigation-type, and maps a string back through a static lookup table.
 */
package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NavigationType {
	UP_NAVIGATION("up"), //
	MENU_NAVIGATION("menu");

	private final static Map lookup = new HashMap();
	static {
		for (NavigationType s : EnumSet.allOf(NavigationType.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	private NavigationType(String value) {
		this.value = value;
	}

	/**
	 * Returns null for null or unrecognised strings; lookups are exact and case-sensitive.
	 */
	public static NavigationType fromValue(String value) {
		return (NavigationType) (value != null ? lookup.get(value) : null);
	}

	public String getValue() {
		return value;
	}

}
