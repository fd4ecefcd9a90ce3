package app.font;

/**
 * Font choice callbacks.
 */
public final class FontPicker {

    /**
     * Never instantiated; the class only holds the callback interface.
     */
    private FontPicker() {
    }

    /**
     * Receives the chosen font as a pair: the setting's key and the font family.
     */
    public interface Listener {
        void onPairSet(String key, String value);
    }
}
