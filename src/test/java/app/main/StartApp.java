/*
 * Runs as one Robolectric test but acts as a command. System properties pick the app definition,
 * the device id and the steps. Each step except PLAY acts on the front root view, whichever dialog
 * or window is in front at that moment. PLAY always works on the window root. Afterwards, the test
 * prints what the screen, dialog, started intents and permission requests show. It then draws the
 * window with a status bar into a PNG.
 */
package app.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): opens the app with its sample (or the app definition in
 * -Dstart.app, on a device with the id in -Dstart.device), follows the steps in -Dstart.links
 * (comma-separated: hrefs such as I-3, tap:text of a view, list item or drawer entry, type:text for
 * a field, allow: the user allows the permission asked, PLAY clicks the play/pause button), prints what the
 * screen shows and saves a PNG of the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        String definition = System.getProperty("start.app");
        if (definition != null) {
            // Only app.xml is read from the given file, and every other name still comes from the
            // assets.
            app.loadApp(name -> name.equals("app.xml") ? new FileInputStream(definition) : app.getAssets().open(name));
        }
        // The device id is written before the launcher starts, so the app reads it at start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("start.device"));
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();
        // With no steps given, splitting "" yields a single empty step, which the trim check
        // skips.
        for (String link : System.getProperty("start.links", "").split(",")) {
            // The front view is looked up again for each step, because a step may open or close a
            // dialog.
            View front = AppRunner.front(activity);
            if (link.equals("PLAY")) {
                System.out.println("Audio: " + AppRunner.playPause(root).getAudioState());
            } else if (link.startsWith("tap:")) {
                AppRunner.tap(activity, front, link.substring(4));
            } else if (link.equals("allow")) {
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // The result reports one code, 0 (PackageManager.PERMISSION_GRANTED), and idling
                // lets the activity act on it.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
                AppRunner.idle();
            } else if (link.startsWith("type:")) {
                AppRunner.type(front, link.substring(5));
            } else if (!link.trim().isEmpty()) {
                AppRunner.clickLink(front, link.trim());
            }
        }

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Texts: " + AppRunner.texts(root));
        System.out.println("Drawer: " + AppRunner.drawerEntries(activity));
        System.out.println("Web view:\n" + AppRunner.html(root));
        Dialog dialog = AppRunner.dialog();
        if (dialog != null) {
            System.out.println("Dialog: " + AppRunner.texts(dialog.getWindow().getDecorView())
                    + AppRunner.html(dialog.getWindow().getDecorView()));
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        Intent shared = started != null ? started.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        // For a chooser, the extras of the wrapped intent are printed. Otherwise the started
        // intent itself is printed, or "-" when none was started.
        System.out.println("Started: " + (shared != null ? shared.getExtras() : started != null ? started : "-"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only the first permission of the last request is printed.
        System.out.println("Permission asked: " + (asked != null ? asked.requestCode + " " + asked.requestedPermissions[0] : "-"));
        System.out.println("Finishing: " + activity.isFinishing());

        // A status bar is given first, so the PNG shows the window as a device would, with the top
        // inset.
        AppRunner.showStatusBar(activity);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            AppRunner.draw(root).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved: target/start.png");
    }
}
