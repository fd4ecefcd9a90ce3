package app.menu;

/**
 * The drawer's own items, one for each screen that the app offers.
 */
public enum MenuItemType {
    CONTENTS,
    SEARCH,
    BOOKMARKS,
    HIGHLIGHTS,
    NOTES,
    SETTINGS,
    ACCOUNT,
    PIN_SETUP,
    PIN_CHANGE,
    SHARE,
    ABOUT
}
