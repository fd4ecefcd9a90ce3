/*
 * Tests the search page's text entry. Opened from the drawer, the entry takes focus and brings up
 * the system keyboard, and no input buttons are present. When the definition marks English
 * right-to-left and turns on the search-input-buttons and custom-keyboard features, another
 * EditText takes the first place in the entry layout. The system keyboard then stays hidden, and
 * buttons insert characters at the caret.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chapter.SearchFragment;
import app.menu.MenuItemType;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    private static boolean softKeyboardShown(LauncherActivity activity) {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    /**
     * The entry is the first child of the entry layout. In the custom keyboard case, it is not the
     * view with the id searchEntryText.
     */
    private static EditText entry(LauncherActivity activity) {
        return (EditText) ((LinearLayout) activity.findViewById(ViewIds.searchEntryLayout)).getChildAt(0);
    }

    @Test
    public void drawerOpensTheSearchPageWithItsEntryFocusedAndTheSystemKeyboard() {
        LauncherActivity activity = AppRunner.start();
        activity.getNavigationView().getMenu().performIdentifierAction(MenuItemType.SEARCH.ordinal() + 1, 0);
        AppRunner.idle();
        // The extra 100 ms of looper clock lets delayed focus and keyboard work run.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        EditText entry = entry(activity);
        assertTrue(entry.isShown() && entry.hasFocus() && softKeyboardShown(activity));
        assertEquals("", entry.getHint().toString());
        assertEquals(0, ((LinearLayout) activity.findViewById(ViewIds.searchInputButtons)).getChildCount());
    }

    @Test
    public void givenTextRightToLeftInputButtonsAndCustomKeyboard() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The features element is inserted right after the closing properties tag.
        String xml = new String(app.getAssets().open("app.xml").readAllBytes(), StandardCharsets.UTF_8)
                .replace("<language code=\"en\"/>", "<language code=\"en\" direction=\"rtl\"/>")
                .replace("</properties>", "</properties><features><feature name=\"search-input-buttons\" value=\"true\"/>"
                        + "<feature name=\"custom-keyboard\" value=\"true\"/></features>");
        app.loadApp(name -> name.equals("app.xml")
                ? new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)) : app.getAssets().open(name));
        LauncherActivity activity = AppRunner.start();
        // Opened with "river", the caret sits after its 5 characters.
        activity.replaceFragment(SearchFragment.newInstance("river"), "Fragment-Search");
        AppRunner.idle();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        EditText entry = entry(activity);
        assertNotSame(activity.findViewById(ViewIds.searchEntryText), entry);
        assertEquals(View.GONE, activity.findViewById(ViewIds.searchEntryText).getVisibility());
        assertTrue(entry.hasFocus());
        assertFalse(softKeyboardShown(activity));
        assertEquals(5, entry.getSelectionStart());
        // With the custom keyboard, the hint is a single space rather than empty.
        assertEquals(" ", entry.getHint().toString());
        assertEquals(View.TEXT_DIRECTION_ANY_RTL, entry.getTextDirection());

        LinearLayout buttons = activity.findViewById(ViewIds.searchInputButtons);
        // Of the five buttons, the first inserts "é" at caret 5. The text becomes "riveré" and the
        // caret moves to 6.
        assertEquals(5, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertEquals("riveré", entry.getText().toString());
        assertEquals(6, entry.getSelectionStart());
    }
}
