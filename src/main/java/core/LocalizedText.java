package core;

import java.util.LinkedHashMap;
import java.util.Map;

import util.TextValidator;

/**
 * A text in several languages, keyed by language code; text given without a language is kept
 * under DEFAULT_LANGUAGE.
 */
public class LocalizedText {

	public static final String DEFAULT_LANGUAGE = "default";

	private final Map<String, String> texts = new LinkedHashMap<>();

	public void putText(String lang, String text) {
		// A repeated language replaces its text but keeps its first place in the order.
		texts.put(lang != null ? lang : DEFAULT_LANGUAGE, text);
	}

	public String getText(String lang) {
		return texts.get(lang);
	}

	/**
	 * Returns the text in the language, else the one without language, else the first one.
	 */
	public String resolve(String lang) {
		String text = getText(lang);
		// An empty text counts as missing and falls through to the next choice.
		if (TextValidator.isEmpty(text)) {
			text = getText(DEFAULT_LANGUAGE);
		}
		return TextValidator.isEmpty(text) ? getDefaultText() : text;
	}

	/**
	 * Returns the first text stored, or "" when there is none.
	 */
	public String getDefaultText() {
		// The map keeps insertion order, so this is the text put first.
		return isEmpty() ? "" : texts.values().iterator().next();
	}

	public boolean hasText() {
		for (String text : texts.values()) {
			if (TextValidator.hasText(text)) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmpty() {
		return texts.isEmpty();
	}
}
