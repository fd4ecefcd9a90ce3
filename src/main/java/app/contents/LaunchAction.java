/*
 * Lists the launch behaviours with the strings stored in settings, and maps a string back through
 * a table built once when the enum loads.
 */
package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LaunchAction {
	ALWAYS_SHOW_CONTENTS("contents"), GO_TO_PREVIOUS_REFERENCE("previous");

	private String value;
	private static final Map lookup = new HashMap();
	static {
		for (LaunchAction s : EnumSet.allOf(LaunchAction.class)) {
			lookup.put(s.getValue(), s);
		}
	}

	private LaunchAction(String value) {
		this.value = value;
	}

	/**
	 * Null or unmatched strings give null; matching is exact and case-sensitive.
	 */
	public static LaunchAction fromValue(String value) {
		return (LaunchAction) (value != null ? lookup.get(value) : null);
	}

	public String getValue() {
		return value;
	}

}
