package app.main;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import files.MusicFolder;
import files.PathUtils;
import model.MediaType;
import util.FileUtils;

/**
 * Where the app finds media files: its data folder (one subfolder per source), the device's music
 * folders, and, per media type, the list of folders where such files were found (kept while the
 * app runs).
 */
public class StorageManager {

    /**
     * Matched against the lower-cased end of a file name, so each entry must be lower case and
     * begin with the dot.
     */
    private static final String[] AUDIO = { ".mp3", ".m4a", ".aac", ".wav", ".ogg", ".opus", ".flac" };
    private static final String[] VIDEO = { ".mp4", ".m4v", ".3gp", ".webm", ".mkv" };

    private final Context context;
    /**
     * Lists are created on first request and kept until clear(). Callers get the live list, so
     * anything they add to it stays.
     */
    private final Map<MediaType, List<String>> fileLists = new EnumMap<>(MediaType.class);
    /**
     * Types whose scan has finished; a type can count as scanned while its list is still empty.
     */
    private final Set<MediaType> scanned = EnumSet.noneOf(MediaType.class);

    public StorageManager(Context context) {
        this.context = context;
    }

    /**
     * Scoped storage (Android 10 on, unless the app keeps legacy storage) hides other folders.
     */
    public static boolean isRestricted() {
        // The version test comes first, so isExternalStorageLegacy, which exists only from Android
        // 10, is never called on older systems.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public String getDataDir() {
        return context.getFilesDir().getPath();
    }

    /**
     * Copies the files that the app ships in its assets folder of that name into the same folder
     * of the data folder, where they are not there yet.
     */
    public void installAssets(String folderName) throws IOException {
        String[] names = context.getAssets().list(folderName);
        File folder = new File(getDataDir(), folderName);
        // AssetManager.list may return null, which is handled as an empty folder.
        for (String name : names != null ? names : new String[0]) {
            File file = new File(folder, name);
            // A file already present is never overwritten, even when its content differs. If the
            // folder cannot be created, the file is skipped without an error.
            if (!file.exists() && (folder.isDirectory() || folder.mkdirs())) {
                try (InputStream in = context.getAssets().open(folderName + "/" + name);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the asset, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    public List<MusicFolder> getMusicFolders() {
        List<MusicFolder> folders = new ArrayList<>();
        // The shared Music folder is always first, so findFolder and searchAll prefer it over the
        // app's own one.
        folders.add(new MusicFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath()));
        File own = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // getExternalFilesDir returns null when shared storage is not available; that folder is
        // then left out.
        if (own != null) {
            folders.add(new MusicFolder(own.getPath()));
        }
        return folders;
    }

    /**
     * Returns the folder of that name in a music folder, or null.
     */
    public String findFolder(String folderName) {
        for (MusicFolder folder : getMusicFolders()) {
            String path = PathUtils.join(folder.getPath(), folderName);
            if (FileUtils.isDirectory(path)) {
                return path;
            }
        }
        return null;
    }

    public List<String> getFileList(MediaType type) {
        List<String> list = fileLists.get(type);
        if (list == null) {
            list = new ArrayList<>();
            fileLists.put(type, list);
        }
        return list;
    }

    public boolean isScanned(MediaType type) {
        return scanned.contains(type);
    }

    /**
     * Adds to the type's list every folder under the music folders that holds a file of the type.
     */
    public void scan(MediaType type) {
        for (MusicFolder folder : getMusicFolders()) {
            // Appends to the existing list. addFolder drops repeats, so scanning again adds only
            // new folders.
            scanFolder(new File(folder.getPath()), type, getFileList(type));
        }
        scanned.add(type);
    }

    private void scanFolder(File folder, MediaType type, List<String> list) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder, which then counts as empty.
        for (File file : files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                scanFolder(file, type, list);
            } else if (isMediaFile(file.getName(), type)) {
                // The folder that directly holds the file is added, not the music folder it lies
                // under.
                addFolder(list, folder.getPath());
            }
        }
    }

    private static boolean isMediaFile(String name, MediaType type) {
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        String lower = name.toLowerCase(Locale.ROOT);
        // Only VIDEO uses the video endings; every other type is matched against the audio ones.
        for (String extension : type == MediaType.VIDEO ? VIDEO : AUDIO) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the file of that name in the first listed folder that holds it, or null.
     */
    public String findInList(String name, List<String> folders) {
        // The list order decides which folder wins when several of them hold the file.
        for (String folder : folders) {
            String path = PathUtils.join(folder, name);
            if (FileUtils.exists(path)) {
                return path;
            }
        }
        return null;
    }

    public void addFolder(List<String> folders, String folder) {
        // Null folders and repeats are ignored, so a list holds each path at most once.
        if (folder != null && !folders.contains(folder)) {
            folders.add(folder);
        }
    }

    /**
     * Searches the music folders and their subfolders for the file; returns its path, or null.
     */
    public String searchAll(String name) {
        for (MusicFolder folder : getMusicFolders()) {
            String path = findFile(new File(folder.getPath()), name);
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    /**
     * Returns the path of the file of that name (case ignored) in the folder or its subfolders, or
     * null.
     */
    public static String findFile(File folder, String name) {
        File[] files = folder.listFiles();
        for (File file : files != null ? files : new File[0]) {
            // Subfolders are searched depth first, in the order listFiles gives, which is not
            // sorted. When several files match, the one returned depends on that order.
            String path = file.isDirectory() ? findFile(file, name)
                    : file.getName().equalsIgnoreCase(name) ? file.getPath() : null;
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    /**
     * Forgets the folder lists and the scans.
     */
    public void clear() {
        fileLists.clear();
        scanned.clear();
    }

    /**
     * Forgets the scans, so an empty list is scanned again.
     */
    public void invalidate() {
        scanned.clear();
    }
}
