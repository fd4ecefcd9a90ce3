package styles;

import java.util.ArrayList;

/**
 * The configured styles, found by name.
 */
public class StyleList extends ArrayList<Style> {

	/**
	 * Returns the first style whose name equals the given one exactly, or null.
	 */
	public Style getStyle(String name) {
		for (Style style : this) {
			if (style.getName().equals(name)) {
				return style;
			}
		}
		return null;
	}
}
