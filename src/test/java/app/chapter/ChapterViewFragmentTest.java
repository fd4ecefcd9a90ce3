/*
 * Drives the app under Robolectric, with ClockedAudioTrack shadowing audio output, from a
 * reference link on the contents page to a chapter page and its play/pause button. The sample
 * audio file is deleted first, so the first play fails with a retry dialog. Installing the assets
 * and confirming makes it play, and a second press pauses it. The file is then moved to the cache
 * folder and served only through MediaStoreProvider, so the reopened page must find the audio by
 * its content URI.
 */
package app.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * AlertDialog puts its body text in the platform message view, so this reads what the dialog
     * says.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void referenceLinkOpensThePageWhoseAudioPlaysPausesAndIsRetriedWhenMissing() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Removing the installed audio before start makes the first play fail; assertTrue also
        // fails here if the file was not there to delete.
        assertTrue(new File(app.getFilesDir(), "stories-audio/beginning.wav").delete());
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();

        AppRunner.clickLink(root, "I-1");
        assertEquals("Stories 1", activity.getTitle().toString());
        assertTrue(AppRunner.html(root).contains("<p>In the beginning there was a small village by the river.</p>"));

        PlayPauseButton button = AppRunner.playPause(root);
        // With the file missing, the button stays paused and a dialog offers to retry.
        assertEquals(AudioState.PAUSED, button.getAudioState());
        assertEquals("The audio file beginning.wav can't be found. Try again?", message(AppRunner.dialog()));

        // The assets are reinstalled before the retry is confirmed, so the retry finds the file.
        app.getStorage().installAssets("stories-audio");
        ((AlertDialog) AppRunner.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        // Playback doesn't start within the click, so the app is run until the button reports
        // PLAYING.
        AppRunner.runUntil(() -> button.getAudioState() == AudioState.PLAYING);
        assertEquals(AudioState.PLAYING, button.getAudioState());

        AppRunner.playPause(root);
        assertEquals(AudioState.PAUSED, button.getAudioState());
        // After a pause, the dialog shown carries the chapter's reference title.
        assertEquals("Stories 1", message(AppRunner.dialog()));

        // Found only in the media store, the audio plays from its content URI
        File data = new File(app.getFilesDir(), "stories-audio/beginning.wav");
        // With the file gone from the files folder, the media store is the only place the audio
        // can be found.
        assertTrue(data.renameTo(new File(app.getCacheDir(), "beginning.wav")));
        // Registers the provider under the media store authority, so MediaStore queries and opens
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AppRunner.dialog().dismiss();
        AppRunner.tap(activity, root, "Contents");
        // Going back to the contents and reopening the chapter builds a new page, which looks the
        // audio up again.
        AppRunner.clickLink(root, "I-1");
        // The reopened page has its own PlayPauseButton, so it is found again instead of reusing
        // button.
        PlayPauseButton stored = AppRunner.find(root, PlayPauseButton.class);
        AppRunner.playPause(root);
        AppRunner.runUntil(() -> stored.getAudioState() == AudioState.PLAYING);
        assertEquals(AudioState.PLAYING, stored.getAudioState());
    }

    /** The media store, holding the sample's audio (in the cache folder) as its item 7. */
    public static class MediaStoreProvider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row, id 7 and the name, only for an audio URI whose first selection argument
         * is beginning.wav; any other query gets an empty cursor. Values are placed by position,
         * so the caller's projection must list the id column first and the name second.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("/audio/") && args[0].equals("beginning.wav")) {
                cursor.addRow(new Object[] {7L, args[0]});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any URI opens the same cached file read-only, since the store holds a single item.
            File file = new File(getContext().getCacheDir(), "beginning.wav");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
