package app.dialog;

import app.menu.MenuItemType;

/**
 * Navigation between the app's screens.
 */
public final class NavigationFragment {

    /**
     * Never instantiated; the class only holds the listener interface.
     */
    private NavigationFragment() {
    }

    /**
     * Implemented by the activity whose menu marks the screen being shown.
     */
    public interface OnBottomNavigationMenuListener {
        void setActiveMenuItem(MenuItemType item);
    }
}
