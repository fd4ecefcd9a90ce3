package app.font;

/**
 * A font setting: the key it is stored under and the family chosen for it.
 */
public class Font {

    private final String key;
    private final String family;

    /**
     * Both values are fixed once the font is made.
     */
    public Font(String key, String family) {
        this.key = key;
        this.family = family;
    }

    public String getKey() {
        return key;
    }

    public String getFamily() {
        return family;
    }
}
