/*
 * Walks through the settings page of a launcher whose French language is marked right-to-left.
 * Each row is reached by its href: I-0 is the keep-screen-on checkbox, I-1 the interface language,
 * and I-2 the reminder time. Each answer is checked in the shared preferences, and in the
 * Javascript that updates the row in place. Choosing French then reloads the strings, drawer and
 * layout direction. The test ends with the font chooser dialog, whose answer reaches the listener
 * as key=value.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.font.Font;
import app.fragment.FontChooserDialog;
import app.menu.MenuItemType;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Test
    public void settingsPageStoresCheckboxTimeAndLanguageAndFontChooserAnswers() throws Exception {
        // The interface starts in English, so the French right-to-left marking matters only after
        // French is chosen below.
        LauncherActivity activity = AppRunner.start("<language code=\"fr\"/>", "<language code=\"fr\" direction=\"rtl\"/>");
        View root = activity.getWindow().getDecorView();
        SharedPreferences prefs = activity.getAppPreferences();
        activity.getNavigationView().getMenu().performIdentifierAction(MenuItemType.SETTINGS.ordinal() + 1, 0);
        AppRunner.idle();
        String html = AppRunner.html(root);
        assertTrue(html.contains("Keep the screen on") && html.contains(">English<") && html.contains(">08:00<"));

        // Ticking the box stores the preference, sets the window flag at once, and updates the row
        // by Javascript instead of reloading the page.
        AppRunner.clickLink(root, "I-0");
        assertTrue(prefs.getBoolean("keep-screen-on", false));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals("changeCheckbox(0, true)", shadowOf(AppRunner.webView(root)).getLastEvaluatedJavascript());

        AppRunner.clickLink(root, "I-2");
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) AppRunner.dialog();
        // 7:30 is stored and shown with two-digit hours as "07:30".
        time.updateTime(7, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertEquals("07:30", prefs.getString("reminder-time", ""));
        assertEquals("changeSummary(2, '07:30')", shadowOf(AppRunner.webView(root)).getLastEvaluatedJavascript());

        AppRunner.clickLink(root, "I-1");
        ((AlertDialog) AppRunner.dialog()).getListView().performItemClick(null, 1, 1);
        AppRunner.idle();
        assertEquals("fr", prefs.getString("interface-language", ""));
        assertTrue(AppRunner.html(root).contains("Langue de l'interface"));
        assertEquals("Réglages", activity.getTitle().toString());
        assertTrue(AppRunner.drawerEntries(activity).containsAll(Arrays.asList("Sommaire", "Site web")));
        assertEquals(View.LAYOUT_DIRECTION_RTL, root.getLayoutDirection());
        // No view or list item shows "Sommaire", so tap falls back to the drawer entry with that
        // title.
        AppRunner.tap(activity, root, "Sommaire");
        assertTrue(AppRunner.html(root).contains("Histoires"));
        activity.getNavigationView().getMenu().performIdentifierAction(MenuItemType.SETTINGS.ordinal() + 1, 0);
        AppRunner.idle();
        // The checked summary is now French. Its apostrophe is escaped with a backslash inside the
        // Javascript string.
        activity.onSettingChanged(activity.getAppContext().getAppHolder().getSettingList().findItem("keep-screen-on"));
        assertEquals("changeSummary(0, 'Tant que l\\'app est ouverte')",
                shadowOf(AppRunner.webView(root)).getLastEvaluatedJavascript());
        // After reloading the definition from the assets, the setting list still shows the box
        // checked from the stored preference.
        activity.getAppContext().loadApp(name -> activity.getAssets().open(name));
        assertTrue(activity.getAppContext().getAppHolder().getSettingList().findItem("keep-screen-on").isChecked());

        String[] chosen = {null};
        // The chooser dialog's own listener is replaced, and picking item 0 yields the font's key
        // and "DejaVuSerif".
        activity.onFontChooserRequested(new Font("ui.drawer.item.text", "DejaVuSerif"));
        AppRunner.idle();
        FontChooserDialog fonts = (FontChooserDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("Fragment-Font-Chooser");
        fonts.setListener((key, value) -> chosen[0] = key + "=" + value);
        ((AlertDialog) fonts.getDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("ui.drawer.item.text=DejaVuSerif", chosen[0]);
    }
}
