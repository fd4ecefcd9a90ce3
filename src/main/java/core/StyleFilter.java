package core;

/**
 * Tells which configured styles stay out of a page's stylesheet: the "ui." styles, which the app
 * applies to its own views.
 */
public final class StyleFilter {

	private StyleFilter() {
	}

	public static boolean isExcluded(String name) {
		// A null name is never excluded; the prefix match is case-sensitive.
		return name != null && name.startsWith("ui.");
	}
}
