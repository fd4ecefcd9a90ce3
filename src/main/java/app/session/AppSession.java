package app.session;

import java.util.List;

import app.device.DeviceInfo;
import app.language.Strings;
import app.main.SettingsStore;
import app.menu.MenuEntry;
import app.model.AppConfig;
import app.model.LayoutSource;
import app.model.TrialPeriod;
import settings.SettingItem;
import styles.Style;
import util.Localizer;

/**
 * The running app's state over its definition: the interface language, the stored preferences,
 * the styles' values and what was shown in this session.
 */
public class AppSession {

    private final AppConfig config;
    private final SettingsStore preferences;
    private final DeviceInfo environment;
    private boolean trialMessageShown = false;

    public AppSession(AppConfig config, SettingsStore preferences, DeviceInfo environment) {
        this.config = config;
        this.preferences = preferences;
        this.environment = environment;
        // Every setting is loaded before updateLanguage, which reads the interface-language
        // preference.
        for (SettingItem item : config.getSettingList()) {
            preferences.loadItem(item);
        }
        updateLanguage();
    }

    public AppConfig getConfig() {
        return config;
    }

    public SettingsStore getPreferences() {
        return preferences;
    }

    public DeviceInfo getEnvironment() {
        return environment;
    }

    /**
     * Returns the interface language: the one stored by the "interface-language" setting, or the
     * app's current language.
     */
    public Strings getStrings() {
        // A code matching no language falls back to the config's current language.
        String code = preferences.getString("interface-language", "");
        for (Strings language : config.getLanguages()) {
            if (language.getCode().equals(code)) {
                return language;
            }
        }
        return config.getCurrentLanguage();
    }

    /**
     * Makes the texts and the app's current language follow the interface language.
     */
    public void updateLanguage() {
        Strings strings = getStrings();
        // Null only when nothing matched and the config has no current language; then nothing
        // changes.
        if (strings != null) {
            config.setCurrentLanguage(strings);
            // The config and the shared Localizer are switched together, so both use the same
            // language.
            Localizer.INSTANCE.setLanguage(strings.getCode());
        }
    }

    /**
     * Returns the value of a style's property, a colour name resolved to its colour, or null.
     */
    public String getStyle(String styleName, String property) {
        Style style = config.getStyles().getStyle(styleName);
        String value = style != null ? style.getProperty(property) : null;
        if (value != null) {
            // A value that names a colour becomes that colour, looked up in the default language;
            // any other value is returned unchanged.
            String color = config.getColors().getColor(value, config.getDefaultLanguage());
            if (color != null) {
                value = color;
            }
        }
        return value;
    }

    public List<MenuEntry> getMenuEntries() {
        return config.getMenuEntries();
    }

    public LayoutSource getLayoutSource() {
        return config.getLayoutSource();
    }

    public TrialPeriod getTrialPeriod() {
        return config.getTrialPeriod();
    }

    public boolean isTrialMessageShown() {
        return trialMessageShown;
    }

    public void setTrialMessageShown(boolean shown) {
        trialMessageShown = shown;
    }

    /**
     * Returns whether the app definition names a newer version ("latest-version") than the
     * installed one.
     */
    public boolean isUpdateAvailable() {
        // With the default 0, no update is offered for any installed version of 0 or more.
        return config.getProperties().getInt("latest-version", 0) > environment.getAppVersion();
    }

    /**
     * Returns whether the app's definition is loaded: it is, once the session exists.
     */
    public boolean isLoaded() {
        return true;
    }
}
