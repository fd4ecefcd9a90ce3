/*
 * Choices for what happens at start once registration was skipped, each paired with its
 * configuration string; a map filled at class load turns a string back into its constant.
 */
package app.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * What happens at start after the user skipped the registration.
 */
public enum SkipAction {
	NEVER_AGAIN("never-again"), //
	AFTER_DAYS("after-days"), //
	EVERY_TIME("every-time");

	private final static Map<String, SkipAction> lookup = new HashMap<>();
	static {
		for (SkipAction s : EnumSet.allOf(SkipAction.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	SkipAction(String value) {
		this.value = value;
	}

	public static SkipAction fromValue(String value) {
		// Null or an unlisted string gives null.
		return value != null ? lookup.get(value) : null;
	}

	public String getValue() {
		return value;
	}
}
