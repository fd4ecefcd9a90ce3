/*
 * Access modes, each paired with the string that the access element's mode attribute holds; a map
 * filled once at class load turns such a string back into its mode.
 */
package app.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Who may use the app: checked at start.
 */
public enum AccessMode {
	ANY_DEVICE("any-device"), //
	RESTRICTED_DEVICES("restricted-devices"), //
	CODE_REQUIRED("code-required"), //
	REGISTER("register"), //
	CALCULATOR("calculator");

	private final static Map<String, AccessMode> lookup = new HashMap<>();
	static {
		for (AccessMode s : EnumSet.allOf(AccessMode.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	AccessMode(String value) {
		this.value = value;
	}

	public static AccessMode fromValue(String value) {
		// Returns null for null and for any string not in the map.
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
