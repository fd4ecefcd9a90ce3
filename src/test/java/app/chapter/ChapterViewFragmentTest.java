package app.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.main.AppRunner;
import app.main.ClockedAudioTrack;
import app.main.LauncherActivity;
import app.main.MainApplication;
import app.player.AudioState;
import audio.ui.PlayPauseButton;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
public class ChapterViewFragmentTest {

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void referenceLinkOpensThePageWhoseAudioPlaysPausesAndIsRetriedWhenMissing() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "stories-audio/beginning.wav").delete());
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();

        AppRunner.clickLink(root, "I-1");
        assertEquals("Stories 1", activity.getTitle().toString());
        assertTrue(AppRunner.html(root).contains("<p>In the beginning there was a small village by the river.</p>"));

        PlayPauseButton button = AppRunner.playPause(root);
        assertEquals(AudioState.PAUSED, button.getAudioState());
        assertEquals("The audio file beginning.wav can't be found. Try again?", message(AppRunner.dialog()));

        app.getStorage().installAssets("stories-audio");
        ((AlertDialog) AppRunner.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        AppRunner.runUntil(() -> button.getAudioState() == AudioState.PLAYING);
        assertEquals(AudioState.PLAYING, button.getAudioState());

        AppRunner.playPause(root);
        assertEquals(AudioState.PAUSED, button.getAudioState());
        assertEquals("Stories 1", message(AppRunner.dialog()));
    }
}
