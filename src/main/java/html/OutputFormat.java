package html;

/**
 * What a page is built for: a plain HTML page, or the app's own web view.
 */
public enum OutputFormat {
	HTML, APP
}
