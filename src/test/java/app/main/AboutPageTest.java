/*
 * Opens the about page from the contents and checks its links. An R- link shows the referenced
 * passage in a dialog, and a tel: link starts a dial intent with the number unchanged. A web link
 * starts a view intent.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @Test
    public void aboutPageOpensReferencePopupsAndDialsAndOpensLinks() {
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();
        AppRunner.clickLink(root, "I-4");
        assertTrue(AppRunner.html(root).contains("<a href=\"R-0\">Stories 1</a>"));

        // The reference link opens a dialog with the passage's text instead of leaving the page.
        AppRunner.clickLink(root, "R-0");
        assertTrue(AppRunner.texts(AppRunner.dialog().getWindow().getDecorView())
                .contains("In the beginning there was a small village by the river."));

        AppRunner.clickLink(root, "tel:+15550100");
        // getNextStartedActivity takes the next recorded intent off the queue, so each link's
        // intent is read exactly once.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        AppRunner.clickLink(root, "https://www.example.org");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
