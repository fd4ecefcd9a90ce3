package app.util;

import android.app.Activity;

import audio.ui.HtmlView;

/**
 * What the application makes for its screens.
 */
public interface AppServices {
    HtmlView createHtmlView(Activity activity, int backgroundColor);
}
