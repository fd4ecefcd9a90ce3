package app.menu;

/**
 * The drawer's own items, one for each screen that the app offers, with the key of each title.
 */
public enum MenuItemType {
    /**
     * Each key names a translated title. Renaming a key breaks the lookup of its title unless the
     * texts are renamed too.
     */
    CONTENTS("Menu_Contents"),
    SEARCH("Menu_Search"),
    BOOKMARKS("Menu_Bookmarks"),
    HIGHLIGHTS("Menu_Highlights"),
    NOTES("Menu_Notes"),
    SETTINGS("Menu_Settings"),
    ACCOUNT("Menu_Account"),
    PIN_SETUP("Menu_Pin_Setup"),
    PIN_CHANGE("Menu_Pin_Change"),
    SHARE("Menu_Share"),
    ABOUT("Menu_About");

    private final String titleKey;

    MenuItemType(String titleKey) {
        this.titleKey = titleKey;
    }

    public String getTitleKey() {
        return titleKey;
    }
}
