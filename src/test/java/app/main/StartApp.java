package app.main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens the app with its sample, follows the links given in
 * -Dstart.links (comma-separated hrefs, such as I-3; PLAY clicks the play/pause button), prints
 * what the screen shows and saves a PNG of the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();
        for (String link : System.getProperty("start.links", "").split(",")) {
            if (link.trim().equals("PLAY")) {
                System.out.println("Audio: " + AppRunner.playPause(root).getAudioState());
            } else if (!link.trim().isEmpty()) {
                AppRunner.clickLink(root, link.trim());
            }
        }

        System.out.println("Title: " + activity.getTitle());
        System.out.println("Texts: " + AppRunner.texts(root));
        System.out.println("Drawer: " + AppRunner.drawerEntries(activity));
        System.out.println("Web view:\n" + AppRunner.html(root));
        Dialog dialog = AppRunner.dialog();
        if (dialog != null) {
            System.out.println("Dialog: " + AppRunner.texts(dialog.getWindow().getDecorView()));
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved: target/start.png");
    }
}
