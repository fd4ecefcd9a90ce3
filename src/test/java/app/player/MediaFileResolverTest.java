/*
 * Checks where FolderMediaResolver finds the audio file of a page. The resolve helper asks a fresh
 * resolver for the item beginning.wav of source A1, so each call sees the current files, storage
 * mode and loaded app settings. The single test walks through scoped storage, then legacy storage,
 * then the full music-folder search. It deletes and creates files so that each step leaves the
 * candidates it means to test, and each step relies on state left by the ones before it.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.chapter.PageMediaRequest;
import app.main.MainApplication;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaFileResolverTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /**
     * Returns the path found, or null when no searched folder holds the file.
     */
    private String resolve() {
        MediaRequest request = new PageMediaRequest(app.getAppHolder().getData().getSources().findById("A1"),
                new MediaItem("beginning.wav", "AUDIO", "Stories 1"));
        return new FolderMediaResolver(app, app.getAppHolder(), app.getStorage()).resolve(request);
    }

    private static File create(File folder, String path) throws Exception {
        File file = new File(folder, path);
        // mkdirs returns false when the folders already exist, so each call must name a fresh
        // subfolder or the test fails.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        return file;
    }

    @Test
    public void findsTheFileInTheDataFolderTheSourceFolderAndAnyMusicFolder() throws Exception {
        FolderMediaResolver resolver = new FolderMediaResolver(app, app.getAppHolder(), app.getStorage());
        File data = new File(app.getFilesDir(), "stories-audio/beginning.wav");
        // The test expects the file to exist already under the app's files folder, at
        // stories-audio/beginning.wav.
        assertEquals(data.getPath(), resolve());
        assertTrue(resolver.isFileAvailable("beginning.wav", data.getPath()));

        // Scoped storage: only the data folder (and the media store) count
        assertTrue(data.delete());
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File inSource = create(music, "stories-audio/beginning.wav");
        // Under scoped storage the copy in the public music folder is not found, so the result is
        // null.
        assertNull(resolve());
        assertFalse(resolver.isFileAvailable("beginning.wav", data.getPath()));

        // With legacy storage the same music-folder file, under stories-audio, is now returned.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        assertEquals(inSource.getPath(), resolve());

        // With the full search, any folder under a music folder
        assertTrue(inSource.delete());
        File elsewhere = create(music, "Other/Disc 1/beginning.wav");
        // A file in some other folder under music is not found until the audio-search-all feature
        // is turned on.
        assertNull(resolve());
        byte[] xml = app.getAssets().open("app.xml").readAllBytes();
        // Reloads the app with app.xml patched in memory, a feature element inserted before
        // <menu>, while every other asset is read as it is.
        app.loadApp(name -> name.equals("app.xml") ? new ByteArrayInputStream(new String(xml, StandardCharsets.UTF_8)
                .replace("<menu>", "<feature name=\"audio-search-all\" value=\"true\"/><menu>").getBytes(StandardCharsets.UTF_8))
                : app.getAssets().open(name));
        // The data folder's file comes first, though a music folder holds one too
        assertEquals(data.getPath(), resolve());
        assertTrue(data.delete());
        // With the data copy gone, the full search reaches the file in Other/Disc 1.
        assertEquals(elsewhere.getPath(), resolve());

        resolver.createNoMediaFile(music.getPath());
        assertTrue(new File(music, ".nomedia").exists());
        // A second call, when .nomedia already exists, must not throw.
        resolver.createNoMediaFile(music.getPath());
        // With a null path the file is reported as not available.
        assertFalse(resolver.isFileAvailable("beginning.wav", null));
    }
}
