/*
 * Tests the notes page of the annotations screen under Robolectric. Before each test, three rows
 * are written straight into the annotations table: two notes and one bookmark. Each test then
 * opens the notes page through the drawer and acts on it, either by following hrefs in its web
 * view or by choosing menu items. It then checks the database rows, the HTML last loaded, the
 * Javascript last evaluated, or the intent last started.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AnnotationDatabase;
import app.menu.MenuItemType;

@RunWith(RobolectricTestRunner.class)
public class AnnotationsTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private View root;

    @Before
    public void addRows() {
        // Each row fills the five placeholders in order: type, book, page, text and modified. The
        // note column is always 'my note'. The bookmark row lets the listing test check that only
        // the notes type shows.
        Object[][] rows = {{"note", "SNG", "1", "Sing", 300}, {"note", "STO", "1", "village", 100},
                {"bookmark", "STO", "1", "marked", 200}};
        AnnotationDatabase database = database();
        for (Object[] row : rows) {
            database.getWritableDatabase().execSQL("INSERT INTO annotations (type, book, page, text, note,"
                    + " modified) VALUES (?, ?, ?, ?, 'my note', ?)", row);
        }
        // The helper here is only for writing the rows, and it is closed once they are in.
        database.close();
    }

    /**
     * A new helper on each call, so a check made after an action reads the rows as they stand at
     * that moment.
     */
    private AnnotationDatabase database() {
        return new AnnotationDatabase(app, app.getAppHolder());
    }

    private LauncherActivity openNotes() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRunner.idle();
        // The notes drawer entry is reached by the id NOTES.ordinal() + 1. Idling after it lets
        // the page change and its HTML load run before the test reads anything.
        activity.getNavigationView().getMenu().performIdentifierAction(MenuItemType.NOTES.ordinal() + 1, 0);
        AppRunner.idle();
        // Kept so the AppRunner helpers can find the web view and follow links in it.
        root = activity.getWindow().getDecorView();
        return activity;
    }

    private Intent sharedIntent(LauncherActivity activity) {
        // Sharing goes through a chooser, so this returns the intent wrapped in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsTheTypeInTheChosenOrder() {
        LauncherActivity activity = openNotes();
        String html = AppRunner.html(root);
        // The bookmark's text must not appear on the notes page.
        assertFalse(html.contains("marked"));
        assertTrue(html.indexOf("Sing") < html.indexOf("village"));

        // After menu item 3, the two notes appear in the reverse of the default order.
        shadowOf(activity).clickMenuItem(3);
        html = AppRunner.html(root);
        assertTrue(html.indexOf("village") < html.indexOf("Sing"));
    }

    @Test
    public void deleteRemovesTheRowAndHidesIt() {
        openNotes();
        // "D-0" deletes the first listed note, "Sing". Two of the three rows remain, and the page
        // hides entry 0 by Javascript rather than reloading.
        AppRunner.clickLink(root, "D-0");
        assertEquals(2, database().getAnnotations().size());
        assertFalse(database().getAnnotations().stream().anyMatch(a -> a.getText().equals("Sing")));
        assertEquals("hideAnnotation(0)", shadowOf(AppRunner.webView(root)).getLastEvaluatedJavascript());
    }

    @Test
    public void sharesOneAnnotationsText() {
        LauncherActivity activity = openNotes();
        // "S-1" shares the second listed note. The text joins the reference (book name and page),
        // the annotation text and the note with newlines.
        AppRunner.clickLink(root, "S-1");
        Intent send = sharedIntent(activity);
        assertEquals("Stories 1\nvillage\nmy note", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My annotations", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sharesAllAsAFileHeadedByAppNameAndVersion() throws Exception {
        LauncherActivity activity = openNotes();
        // Menu item 1 shares every note as annotations.txt in the cache directory. The file's
        // lines end in CRLF and begin with the app name, the version and a blank line.
        shadowOf(activity).clickMenuItem(1);
        assertNotNull(sharedIntent(activity).getParcelableExtra(Intent.EXTRA_STREAM));
        String text = new String(Files.readAllBytes(new File(app.getCacheDir(), "annotations.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Sample Reader\r\nVersion 1.0\r\n\r\nSongs 1\r\nSing\r\n"));
    }

    @Test
    public void selectingOpensTheReference() {
        LauncherActivity activity = openNotes();
        // "I-1" opens the chapter the "village" note points to, and the chapter's HTML holds that
        // passage.
        AppRunner.clickLink(root, "I-1");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Fragment-Chapter"));
        assertTrue(AppRunner.html(root).contains("small village by the river"));
    }

    @Test
    public void aBookThatDisallowsLongPressTurnsItOff() throws Exception {
        openNotes();
        // With the sample's books.xml, the web view has no long-click listener.
        assertNull(shadowOf(AppRunner.webView(root)).getOnLongClickListener());

        // Only the first occurrence of the select property's value "true" becomes "false". loadApp
        // then serves this books.xml and reads every other name from the assets before the notes
        // page opens again.
        byte[] books = new String(Files.readAllBytes(new File("src/main/assets/books.xml").toPath()),
                StandardCharsets.UTF_8).replaceFirst("select\" value=\"true", "select\" value=\"false").getBytes(StandardCharsets.UTF_8);
        app.loadApp(name -> name.equals("books.xml") ? new ByteArrayInputStream(books) : app.getAssets().open(name));
        openNotes();
        assertNotNull(shadowOf(AppRunner.webView(root)).getOnLongClickListener());
    }
}
