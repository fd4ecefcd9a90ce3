package app.language;

/**
 * One of the app's languages.
 */
public class Strings {

	private final String code;

	public Strings(String code) {
		this.code = code;
	}

	/**
	 * Returns the language code, such as "en".
	 */
	public String getCode() {
		return code;
	}
}
