package util;

import java.util.HashMap;
import java.util.Map;

import core.LocalizedText;

/**
 * The app's translated texts by key, and the language they are given in.
 */
public class Localizer {

    /**
     * The texts of the app that runs; the start replaces it with the loaded app's texts.
     */
    public static Localizer INSTANCE = new Localizer();

    private final Map<String, LocalizedText> texts = new HashMap<>();
    /**
     * Until setLanguage is called, texts resolve in LocalizedText's default language.
     */
    private String language = LocalizedText.DEFAULT_LANGUAGE;

    public void putText(String key, String lang, String text) {
        // All languages of one key share one entry; the first putText for a key creates it.
        LocalizedText entry = texts.get(key);
        if (entry == null) {
            entry = new LocalizedText();
            texts.put(key, entry);
        }
        entry.putText(lang, text);
    }

    public LocalizedText getEntry(String key) {
        return texts.get(key);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the text with the given key in the current language, or the key when there is none.
     */
    public String translate(String key) {
        LocalizedText entry = texts.get(key);
        String text = entry != null ? entry.resolve(language) : null;
        // A missing key, or no text for the language, shows the key itself, e.g. "Share_Via".
        return text != null ? text : key;
    }
}
