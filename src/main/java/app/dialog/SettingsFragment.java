package app.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.main.MainActivity;
import html.SettingsHtmlBuilder;
import settings.SettingItem;
import settings.SettingList;
import util.TextValidator;

/**
 * Base class for displaying application settings within a rich text
 * banner.
 *
 * <p>This fragment uses a {@link SettingsHtmlBuilder} to generate the
 * HTML content displayed inside a banner and handles the links of
 * the settings page.</p>
 */
public abstract class SettingsFragment extends WebFragment {

    /**
     * Returns a unique identifier representing this dialog section.
     *
     * @return section identifier
     */
    @Override
    public int getPageId() { return 3; }

    /**
     * Called before the banner content is generated.
     *
     * <p>Derived classes may override this method to modify or prepare
     * any data required prior to building the banner HTML.</p>
     */
    protected void onBeforeLoad() {}

    /**
     * Called when the fragment's content view is ready.
     *
     * <p>This method builds the settings HTML and loads it into the
     * banner view, replacing any previous content.</p>
     */
    @Override
    protected void onContentReady() {
        // Runs first so subclasses can prepare data before the HTML is built.
        onBeforeLoad();
        SettingsHtmlBuilder htmlBuilder = new SettingsHtmlBuilder(getProject());
        // Editing starts before the page loads, so later saves and commits apply to this session.
        getSettings().startEditing();
        getBanner().clear();
        String html = htmlBuilder.buildHtml();
        getBanner().loadHtml(html);
    }

    /**
     * Returns the settings list of the application component.
     *
     * @return the list of available settings
     */
    protected SettingList getSettingItems() {
        return getProject().getSettingList();
    }

    /**
     * Returns the key identifying the stylesheet used by this
     * page.
     *
     * @return the page key
     */
    @Override
    protected String getPageKey() {
        return "body.settings";
    }

    /**
     * Processes links clicked within the settings banner.
     *
     * <p>Links of the form "I-index" select a setting entry. List and
     * time entries open their editor, checkbox entries are toggled
     * and saved.</p>
     *
     * @param rawLink the clicked link string
     */
    @Override
    protected void onLinkClicked(String rawLink) {
        String link = TextValidator.normalize(rawLink);
        if (link.startsWith("I-")) {
            String numStr = link.substring(2);
            // Index comes from the link text; the list lookup trusts it to be in range.
            int index = TextValidator.parseIndex(numStr);
            SettingItem item = getSettingItems().get(index);
            // Nothing happens while detached, though the item lookup above already ran.
            MainActivity activity = (MainActivity)getActivity();
            if (activity != null) {
                switch (item.getType()) {
                case LIST:
                    activity.showSettingsList(item, activity);
                    break;
                case CHECKBOX:
                    // Toggle value.
                    item.setChecked(!item.isChecked());
                    SharedPreferences prefs = getMainApplication().getPreferences();

                    // Save preference.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(item.getKey(), item.isChecked());
                    // Written synchronously so the value is stored before the settings store
                    // commits its changes.
                    editor.commit();
                    getSettings().commitChanges();

                    // Update the checkbox in the page.
                    String value = Boolean.toString(item.isChecked());
                    // Updates the checkbox in the loaded page through script instead of rebuilding
                    // the whole page.
                    String script = "changeCheckbox(" + index + ", " + value + ")";
                    getBanner().runScript(script);
                    break;
                case TIME:
                    activity.showTimePicker(item, activity);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Callback invoked when a setting has been modified by the user.
     *
     * @param item the changed setting item
     */
    public void onSettingChanged(SettingItem item) {
        getSettings().saveItem(item);
        String key = item.getKey();
        // Language and layout direction changes affect the whole page, so it is rebuilt rather
        // than patched.
        if (key.equals("interface-language") || key.equals("app-layout-direction")) {
            onContentReady();
        } else {
            int index = getSettingItems().indexOf(item);
            String value;
            switch (item.getType()) {
            case LIST:
                String summaryKey = item.getListValue();
                value = localize(summaryKey);
                break;
            case CHECKBOX:
                if (item.hasSummaryKey()) {
                    summaryKey = item.getSummaryKey();
                    value = localize(summaryKey);
                } else {
                    value = "";
                }
                break;
            case TIME:
                value = item.getTimeText();
                break;
            default:
                value = "";
                break;
            }
            // The value is placed inside single quotes in the script, so its backslashes and
            // quotes are escaped.
            value = value.replace("\\", "\\\\").replace("'", "\\'");
            String script = "changeSummary(" + index + ", '" + value + "')";
            getBanner().runScript(script);
        }
    }

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState the saved state bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
