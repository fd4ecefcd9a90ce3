package app.menu;

import app.model.ImageSet;
import core.LocalizedText;

/**
 * A drawer entry from the app's definition: its title, icon and what it opens (the store's
 * rating page, a Facebook page or a link), each text by language.
 */
public class MenuEntry {

    /**
     * Null when the definition's type attribute is missing or unknown.
     */
    private final MenuEntryType type;
    /**
     * These collections are created here and filled by the parser through the getters; they are
     * never replaced.
     */
    private final LocalizedText titles = new LocalizedText();
    private final LocalizedText links = new LocalizedText();
    private final LocalizedText pageIds = new LocalizedText();
    /**
     * All sizes of the entry's icon; an empty set means the entry has no icon.
     */
    private final ImageSet icons = new ImageSet();

    public MenuEntry(MenuEntryType type) {
        this.type = type;
    }

    public MenuEntryType getType() {
        return type;
    }

    public LocalizedText getTitles() {
        return titles;
    }

    public LocalizedText getLinks() {
        return links;
    }

    public LocalizedText getPageIds() {
        return pageIds;
    }

    public String getTitle(String language) {
        return titles.resolve(language);
    }

    public String getLink(String language) {
        return links.resolve(language);
    }

    /**
     * Returns the id of the Facebook page, in the given language.
     */
    public String getPageId(String language) {
        return pageIds.resolve(language);
    }

    public boolean hasIcon() {
        return !icons.isEmpty();
    }

    public ImageSet getIcons() {
        return icons;
    }
}
