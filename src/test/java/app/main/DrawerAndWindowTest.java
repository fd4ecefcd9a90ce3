/*
 * Tests the drawer entries that the app definition adds, the window's look in a right-to-left
 * language, and the update prompt. Each test starts the launcher through the private start helper.
 * That helper reloads the app with a reader that serves app.xml with one text replaced, and every
 * other asset unchanged. Preferences written before the start, such as the interface language,
 * decide which strings and window flags the launcher shows.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndWindowTest {

    /** Starts the app with the sample's definition changed from one text to another. */
    private static LauncherActivity start(String from, String to) throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        String xml = new String(app.getAssets().open("app.xml").readAllBytes(), StandardCharsets.UTF_8);
        app.loadApp(name -> name.equals("app.xml")
                ? new ByteArrayInputStream(xml.replace(from, to).getBytes(StandardCharsets.UTF_8))
                : app.getAssets().open(name));
        return AppRunner.start();
    }

    @Test
    public void drawerEntriesStartTheIntentsOfTheirKinds() throws Exception {
        // The language is stored before the launcher starts, so the drawer titles come in French.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("interface-language", "fr").commit();
        LauncherActivity activity = start("", "");
        assertTrue(AppRunner.drawerEntries(activity).containsAll(
                Arrays.asList("Site web", "Noter l'app", "Facebook", "Appelez-nous")));
        Menu menu = activity.getNavigationView().getMenu();
        // The definition's entries get ids from 1000 upward, and the first one has an icon.
        assertNotNull(menu.findItem(1000).getIcon());

        String[] expected = {"http://www.example.org", "market://details?id=app.main.sample",
                "fb://page/1234567890", "tel:+15550100"};
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_DIAL};
        // getNextStartedActivity takes each intent off the queue, so every pass reads only the
        // intent its own entry started. Entries 1000 to 1002 view a URI, and 1003 dials a number.
        for (int i = 0; i < expected.length; i++) {
            menu.performIdentifierAction(1000 + i, 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i], intent.getDataString());
            assertEquals(actions[i], intent.getAction());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rightToLeftLanguageFlipsLayoutAndBackIconAndWindowIsStyled() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit()
                .putString("interface-language", "fr").putBoolean("keep-screen-on", true).commit();
        // The direction attribute marks French as right-to-left. Because French is the chosen
        // interface language, the whole layout flips.
        LauncherActivity activity = start("<language code=\"fr\"/>", "<language code=\"fr\" direction=\"rtl\"/>");

        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        // With the drawer indicator off, the toolbar shows a back icon, and in right-to-left it
        // comes from IconResources.backRtl.
        activity.disableDrawerIndicator();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals(IconResources.backRtl, shadowOf(bar.getNavigationIcon()).getCreatedFromResId());

        // keep-screen-on was stored as true before the start, so the window carries
        // FLAG_KEEP_SCREEN_ON.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        DrawerLayout drawer = activity.findViewById(ViewIds.drawerLayout);
        assertEquals(Color.parseColor("#1E5AA8"), ((ColorDrawable) drawer.getStatusBarBackgroundDrawable()).getColor());
        // The 24 dp status bar lies at the top of the window, so pixel (5, 5) falls inside it. It
        // must be drawn in the drawer's status bar colour, which needs native graphics mode. The
        // content must also start exactly at the toolbar's bottom edge.
        AppRunner.showStatusBar(activity);
        assertEquals(Color.parseColor("#1E5AA8"), AppRunner.draw(activity.getWindow().getDecorView()).getPixel(5, 5));
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        activity.findViewById(ViewIds.fragmentContainer).getLocationInWindow(contentAt);
        assertEquals(barAt[1] + bar.getHeight(), contentAt[1]);
        assertEquals(Color.parseColor("#F4F1EA"), ((ColorDrawable) activity.getNavigationView().getBackground()).getColor());
    }

    @Test
    public void newerVersionInTheDefinitionShowsTheUpdatePrompt() throws Exception {
        // Raising latest-version from 1 to 2 in the definition is enough for the launcher to show
        // the update dialog at start.
        start("name=\"latest-version\" value=\"1\"", "name=\"latest-version\" value=\"2\"");
        TextView message = AppRunner.dialog().findViewById(android.R.id.message);
        assertEquals("A new version of the app is available. Please update it.", message.getText().toString());
    }
}
