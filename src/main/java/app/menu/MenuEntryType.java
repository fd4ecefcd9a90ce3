/*
 * Kinds of configured drawer entry, each tied to the string of the definition's type attribute;
 * fromValue maps such a string back through a map built once.
 */
package app.menu;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * What a configured drawer entry does.
 */
public enum MenuEntryType {
	APP_RATING("app-rating"), //
	FACEBOOK("facebook"), //
	LINK("link");

	private final static Map<String, MenuEntryType> lookup = new HashMap<>();
	static {
		for (MenuEntryType s : EnumSet.allOf(MenuEntryType.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	MenuEntryType(String value) {
		this.value = value;
	}

	public static MenuEntryType fromValue(String value) {
		// Null and unlisted strings both give null.
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
