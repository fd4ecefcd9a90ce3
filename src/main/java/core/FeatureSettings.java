/*
 * Keeps every value as text in one hash map, so setFeature and setString write the same entries
 * and the typed getters parse on read. A later put under a key replaces the earlier value.
 */
package core;

import java.util.HashMap;
import java.util.Map;

import util.TextValidator;

/**
 * Key/value settings; booleans are stored as "true"/"false".
 */
public class FeatureSettings {

	private final Map<String, String> values = new HashMap<>();

	public void setFeature(String name, String value) {
		values.put(name, value);
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key);
	}

	/**
	 * Returns the value with the given key, or an empty text when there is none.
	 */
	public String getValue(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		String value = values.get(key);
		return value != null ? value : defaultValue;
	}

	public void setBoolean(String key, boolean value) {
		values.put(key, Boolean.toString(value));
	}

	public boolean getBoolean(String key) {
		// Passes false as the default, so a missing key reads as false.
		return TextValidator.parseBoolean(values.get(key), false);
	}

	public int getInt(String key, int defaultValue) {
		String value = values.get(key);
		// A missing or blank value gives the default. Any other text is handed to parseInt, so
		// "12" gives 12.
		return TextValidator.hasText(value) ? TextValidator.parseInt(value) : defaultValue;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
