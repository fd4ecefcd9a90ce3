package styles;

/**
 * How a style's CSS rule is laid out: one property a line, or the whole rule on one line.
 */
public enum StyleFormat {
	/**
	 * MULTI_LINE puts each property on its own indented line; SINGLE_LINE joins them with spaces.
	 */
	MULTI_LINE, SINGLE_LINE
}
