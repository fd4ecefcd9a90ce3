package html;

import util.TextValidator;

/**
 * Builds an HTML page line by line; the buffer is reused, so reset clears it for the next page.
 */
public class HtmlBuilder {

	private static final String ASSET_BASE = "file:///android_asset/";

	protected final OutputFormat format;
	/** Written in place of each '~' in a text: a non-breaking space. */
	protected String tildeReplacement = "&nbsp;";
	/** Extra CSS written after the common styles. */
	protected String styleOptions = "";
	/**
	 * Both stay 1 unless a subclass changes them; nothing here sets them.
	 */
	protected float fontScale = 1f;
	protected float pixelRatio = 1f;
	private final StringBuilder html = new StringBuilder();

	public HtmlBuilder(OutputFormat format) {
		this.format = format;
	}

	public void reset() {
		// Keeps the buffer's capacity for the next page.
		html.setLength(0);
	}

	public void writeLine(String line) {
		html.append(line).append('\n');
	}

	public void writeDocumentStart() {
		writeLine("<!DOCTYPE html>");
		writeLine("<html>");
	}

	public void writeDocumentEnd() {
		writeLine("</html>");
	}

	public void writeHeadStart() {
		writeLine("<head>");
	}

	public void writeHeadEnd() {
		writeLine("</head>");
	}

	public void writeMetaTag() {
		writeLine("<meta charset=\"utf-8\"/>");
		writeLine("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>");
	}

	public void writeBodyStart(String cssClass) {
		writeLine("<body class=\"" + cssClass + "\">");
	}

	public void writeBodyEnd() {
		writeLine("</body>");
	}

	public String endDiv() {
		return "</div>";
	}

	public String getHtml() {
		return html.toString();
	}

	public OutputFormat getFormat() {
		return format;
	}

	public float getFontScale() {
		return fontScale;
	}

	public float getPixelRatio() {
		return pixelRatio;
	}

	/**
	 * Writes the body's font, text size (the scale as a percentage) and line height, then the
	 * extra CSS in options.
	 */
	public void writeCommonStyles(String fontFamily, float scale, float lineHeight, String options) {
		// The scale becomes a rounded percentage: 1.25 gives 125%, 0.333 gives 33%.
		writeLine("body { font-family: '" + fontFamily + "'; font-size: " + Math.round(scale * 100)
			+ "%; line-height: " + lineHeight + "; }");
		if (TextValidator.hasText(options)) {
			// Options are written as given, with no escaping.
			writeLine(options);
		}
	}

	/**
	 * Returns where the page finds a file of the app: beside it for HTML, in the app's assets for
	 * the app's web view.
	 */
	public String toResourcePath(String filename) {
		return format == OutputFormat.APP ? ASSET_BASE + filename : filename;
	}
}
