/*
 * Wraps the app's SharedPreferences. Single values are written at once, each through its own
 * editor. Setting items go through a shared editor field that startEditing opens and commitChanges
 * stores and clears.
 */
package app.main;

import android.content.SharedPreferences;

import settings.SettingItem;
import settings.SettingType;

/**
 * Keeps the app's settings and session values in the app's preferences.
 */
public class SettingsStore {

    private final SharedPreferences preferences;
    /**
     * Null whenever no set of changes is open.
     */
    private SharedPreferences.Editor editor;

    public SettingsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply writes in the background and returns at once.
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Starts a set of changes that {@link #commitChanges()} stores.
     */
    public void startEditing() {
        editor = preferences.edit();
    }

    /**
     * Gives the item its stored value, where one is stored.
     */
    public void loadItem(SettingItem item) {
        if (preferences.contains(item.getKey())) {
            // Checkbox values are stored as booleans and handed to the item as "true" or "false".
            // A key that is not stored yet leaves the item's own value in place.
            item.setValue(item.getType() == SettingType.CHECKBOX
                    ? Boolean.toString(preferences.getBoolean(item.getKey(), false))
                    : preferences.getString(item.getKey(), item.getValue()));
        }
    }

    public void saveItem(SettingItem item) {
        if (editor == null) {
            startEditing();
        }
        if (item.getType() == SettingType.CHECKBOX) {
            editor.putBoolean(item.getKey(), item.isChecked());
        } else {
            editor.putString(item.getKey(), item.getValue());
        }
        // Each save is stored at once, which leaves the editor null, so the next save opens a new
        // one.
        commitChanges();
    }

    public void commitChanges() {
        if (editor != null) {
            // commit writes synchronously, unlike the apply used by the single-value methods.
            editor.commit();
            editor = null;
        }
    }
}
