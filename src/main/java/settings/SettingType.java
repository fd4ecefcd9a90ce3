/*
 * Maps each kind of settings entry to the text that names it, and back again through a table
 * filled once when the enum class loads.
 */
package settings;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Kinds of entries on the settings page.
 */
public enum SettingType {
	CHECKBOX("checkbox"), //
	LIST("list"), //
	TIME("time");

	private final static Map<String, SettingType> lookup = new HashMap<>();
	static {
		for (SettingType s : EnumSet.allOf(SettingType.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	SettingType(String value) {
		this.value = value;
	}

	/**
	 * Null or unknown text gives null; the match is case-sensitive, so "list" gives LIST but
	 * "List" gives null.
	 */
	public static SettingType fromValue(String value) {
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
