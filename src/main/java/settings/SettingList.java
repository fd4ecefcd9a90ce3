package settings;

import java.util.ArrayList;

/**
 * The entries of the settings page, in their order.
 */
public class SettingList extends ArrayList<SettingItem> {

    /**
     * Returns the first item with the key, or null when none has it.
     */
    public SettingItem findItem(String key) {
        for (SettingItem item : this) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }
}
