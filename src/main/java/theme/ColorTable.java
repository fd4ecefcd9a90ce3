package theme;

import java.util.HashMap;
import java.util.Map;

import core.LocalizedText;

/**
 * Named colours; a colour may differ by language.
 */
public class ColorTable {

	private final Map<String, LocalizedText> colors = new HashMap<>();

	public void putColor(String name, String language, String value) {
		// Each language's value of a name is added to that name's one shared entry.
		colors.computeIfAbsent(name, key -> new LocalizedText()).putText(language, value);
	}

	/**
	 * Returns the colour for the language, or null when no colour has that name.
	 */
	public String getColor(String name, String language) {
		LocalizedText color = colors.get(name);
		return color != null ? color.resolve(language) : null;
	}
}
