package styles;

import java.util.LinkedHashMap;
import java.util.Map;

import theme.ColorTable;

/**
 * A named CSS rule (the name is its selector) with its properties in the order set.
 */
public class Style {

	private final String name;
	private final Map<String, String> properties = new LinkedHashMap<>();

	public Style(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the value of the property, or null when the style doesn't set it.
	 */
	public String getProperty(String property) {
		return properties.get(property);
	}

	public void setProperty(String property, String value) {
		properties.put(property, value);
	}

	/**
	 * Returns the CSS rule; a value naming a colour of the table becomes that colour, and pixel
	 * sizes are multiplied by the pixel ratio.
	 */
	public String toCss(ColorTable colors, String language, StyleFormat format, float pixelRatio) {
		boolean multiLine = format == StyleFormat.MULTI_LINE;
		StringBuilder css = new StringBuilder(name).append(" {");
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			String value = entry.getValue();
			// Colour names are checked first, so a value that names a colour is never scaled as
			// pixels.
			String color = colors.getColor(value, language);
			if (color != null) {
				value = color;
			} else if (pixelRatio != 1f && value.matches("\\d+(\\.\\d+)?px")) {
				float pixels = Float.parseFloat(value.substring(0, value.length() - 2)) * pixelRatio;
				// Rounded to whole pixels: "7px" at 1.5 is 10.5, written as "11px".
				value = Math.round(pixels) + "px";
			}
			css.append(multiLine ? "\n    " : " ").append(entry.getKey()).append(": ").append(value).append(';');
		}
		return css.append(multiLine ? "\n}" : " }").toString();
	}
}
