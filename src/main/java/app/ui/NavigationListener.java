package app.ui;

import app.font.Font;
import settings.SettingItem;

/**
 * Receives what the settings pages ask of the activity.
 */
public interface NavigationListener {

    void onSettingChanged(SettingItem setting);

    void onFontChooserRequested(Font font);
}
