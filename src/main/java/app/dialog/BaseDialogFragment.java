package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;

import app.main.MainActivity;
import app.main.MainApplication;
import app.main.Styler;
import app.session.AppHolder;
import app.ui.Callback;
import audio.ui.HtmlView;
import ui.UiUtils;
import util.Localizer;

/**
 * Base dialog fragment with access to the application, its theme
 * and the attached activity.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Flag indicating whether the dialog window keeps dimming
     * the content behind it.
     */
    private boolean dimBehind;

    /**
     * Reference to the currently attached activity.
     */
    private Activity activity;

    /**
     * Reference to the current application settings.
     */
    private AppHolder settings;

    /**
     * Creates a new BaseDialogFragment instance.
     */

    public BaseDialogFragment() {
        dimBehind = false;
        activity = null;
        settings = null;
    }

    /**
     * Displays a simple message dialog using the information
     * provided.
     *
     * @param title dialog title
     * @param message dialog message
     * @param callback optional callback
     */
    protected void showMessage(String title, String message, Callback callback) {
        // Requires the host activity to be a MainActivity; nothing is shown when the fragment is
        // detached.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.showDialogMessage(title, message, callback, false);
        }
    }
    
    /**
     * Creates the banner view used to host page content.
     *
     * @param color background color of the banner
     * @return banner view
     */
    protected HtmlView createBanner(int color) {
        return getAppContext().createHtmlView(getActivity(), color);
    }

	/**
     * Converts dp values to pixels based on the device display metrics.
     *
     * @param dp value in dp units
     * @return corresponding pixel value
     */
    protected int dpToPx(int dp) {
        // Uses the cached activity, which is null before attach and after detach.
        return UiUtils.dpToPx(activity, dp);
    }

    protected MainApplication getAppContext() {
        // Returns null while detached, so getDataStore fails if first called then.
        return (activity != null) ? (MainApplication)activity.getApplicationContext() : null;
    }

    /**
     * Returns the current application settings.
     *
     * @return application settings
     */
    protected AppHolder getDataStore() {
        // The component is fetched once and cached for the life of the fragment.
        if (settings == null) {
            settings = getAppContext().getAppHolder();
        }
        return settings;
    }

    /**
     * Returns the parent activity that implements the
     * system dialog callback interface.
     *
     * @return MainActivity instance
     */
    protected MainActivity getMainActivity() {
        // The cast throws if the fragment is hosted by any other activity.
        return (MainActivity)getActivity();
    }

    /**
     * Returns the application styler used to apply UI
     * styling rules.
     *
     * @return styler instance
     */
    protected Styler getStyler() {
        return Styler.INSTANCE;
    }

    protected String localize(String key) {
        return Localizer.INSTANCE.translate(key);
    }

    /**
     * Returns a color value from the active theme.
     *
     * @param sectionName configuration section name
     * @param propertyName configuration property name
     * @return color integer value
     */
    protected int getColor(String sectionName, String propertyName) {
        String value = getDataStore().getSession().getStyle(sectionName, propertyName);
        // An unparseable theme value yields 0, a fully transparent color.
        return UiUtils.parseColorOr(value, Color.TRANSPARENT);
    }

    /**
     * Returns whether the dialog window keeps dimming the content
     * behind it.
     *
     * @return true if the dim behind the dialog is kept
     */
    public boolean isDimBehind() {
        return dimBehind;
    }

    /**
     * Returns information about the current screen layout.
     *
     * @return true if the screen is taller than it is wide
     */
    protected boolean isPortrait() {
        int height = UiUtils.getScreenHeight(getActivity());
        int width = UiUtils.getScreenWidth(getActivity());
        // True when height exceeds width, which is portrait orientation.
        return height > width;
    }

    /**
     * Configures whether the dialog window keeps dimming the content
     * behind it.
     *
     * @param value true to keep the dim behind the dialog
     */
    public void setDimBehind(boolean value) {
        dimBehind = value;
    }

    /**
     * Called when the fragment is attached to an activity.
     * The activity reference is cached for convenience.
     *
     * @param context the attached context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are cached; other contexts leave the reference null.
        if (context instanceof Activity)
            activity = (Activity)context;
    }

    /**
     * Called when the fragment is detached from its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not held by the fragment.
        activity = null;
    }
}
