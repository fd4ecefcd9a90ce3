package theme;

import util.Localizer;

/**
 * Source of the app's translated texts.
 */
public interface StringSource {
    /**
     * Returns the localizer whose translate falls back to the key itself.
     */
    Localizer getLocalizer();
}
