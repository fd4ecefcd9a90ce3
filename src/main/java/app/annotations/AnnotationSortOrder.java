package app.annotations;

/**
 * The orders of an annotation list: the last modified first, or by book and page.
 */
public enum AnnotationSortOrder {
	/**
	 * Newest first: a larger modified time comes earlier.
	 */
	DATE_MODIFIED,
	REFERENCE
}
