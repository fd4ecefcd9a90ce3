/*
 * Resolves a media request's name to a local file path, or to a media store content URI string, by
 * trying several places in turn and stopping at the first hit. lookupFile picks the route: when
 * StorageManager reports restricted storage, only the data dir and the media store are tried.
 * Otherwise resolveLocalFile goes through the data dir, the cached file list, the music folders,
 * the media store (kept only as a resolved, existing path) and finally a full search. The
 * folderSearchEnabled flag is shared across calls: searchFolders clears it when no source folder
 * exists, and resolveFolder or the setter set it again. resolveAndCache stores a found file on the
 * request's track so later calls skip the search, and subclasses supply findInFolder for deeper
 * searches inside one folder.
 */
package app.player;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;

import model.MediaType;
import model.Source;

import app.main.Permissions;
import app.main.StorageManager;

import audio.ui.Action;

import util.TextValidator;

public abstract class MediaFileResolver {

    /**
     * Gives access to app data, read for the "audio-search-all" flag and to find a track's source
     * by id.
     */
    private final app.session.AppHolder holder;

    /**
     * Starts true and persists between calls, so one failed folder search turns folder lookups off
     * for every later request until resolveFolder or setFolderSearchEnabled turns them back on.
     */
    private boolean folderSearchEnabled = true;
    private final Context context;
    private final StorageManager storage;

    public MediaFileResolver(Context context, app.session.AppHolder holder, StorageManager storage) {
        this.holder = holder;
        this.context = context;
        this.storage = storage;
    }

    /**
     * Checks that a stored content URI still points at the named file: the id parsed from
     * localFile selects at most one row, and the result is true only if that row's display name
     * equals name ignoring case; a null cursor gives false.
     */
    private boolean isInMediaStoreById(String name, String localFile, Uri contentUri) {
        String[] idProjection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME
        };

        boolean contains = false;
        String idSelection = MediaStore.Audio.Media._ID + " = ?";
        String[] idSelectionArgs = new String[] { Long.toString(TextValidator.parseId(localFile)) };
        // Audio and Video _ID are the same BaseColumns column, so this sorts by the queried id
        // whichever table contentUri names.
        String sortOrder = MediaStore.Video.Media._ID + " ASC";

        // Find the file that matches the name
        try (Cursor cursor = getContext().getContentResolver().query(
                contentUri,
                idProjection,
                idSelection,
                idSelectionArgs,
                sortOrder
        )) {
            if (cursor != null) {
                int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

                // The name check guards against the id now belonging to a different file in the
                // media store.
                while (cursor.moveToNext()) {
                    String fileName = cursor.getString(fileColumn);
                    if (name.equalsIgnoreCase(fileName)) {
                        contains = true;
                        break;
                    }
                }

            }
        }

        return contains;
    }

    /**
     * Full lookup used when storage is not restricted; each step runs only if all earlier ones
     * found nothing, and a later step never replaces an earlier hit.
     */
    private String resolveLocalFile(MediaRequest request, Action contentAction) {
        MediaType type = request.getMediaType();
        Source source = request.getSource();
        String name = request.getName();

        // Look for the file by its path
        String dataFile = findFileByPath(request);

        // Else search the stored file list, if enabled
        List<String> fileList = null;
        // fileList stays null when search-all is disabled, which also skips the folder recording
        // at the end.
        if (dataFile == null && isSearchAllEnabled()) {
            fileList = listCachedFiles(type);

            // Scan when the list is empty and no scan is recorded yet
            if (!storage.isScanned(type) && fileList.isEmpty()) {
                storage.scan(type);
            }

            dataFile = storage.findInList(name, fileList);
        }

        // Else look in folders
        if (dataFile == null && (source != null && folderSearchEnabled)) {
            dataFile = searchFolders(request);
        }

        // Else see if present in media store
        if (dataFile == null) {
            // The media store returns a content URI string, not a path, so it is turned into a
            // file path before use.
            dataFile = findInMediaStore(request);

            // Resolve the content URI and keep it only if the file exists
            if (dataFile != null) {
                Uri dataFileUri = Uri.parse(dataFile);
                String parsedFile = files.PathUtils.resolvePath(context, dataFileUri);
                // A media store hit whose resolved path is missing is dropped, which lets the full
                // search below still run.
                if (util.FileUtils.exists(parsedFile)) {
                    dataFile = parsedFile;
                } else {
                    Log.i("AB-Media", "File not found: " + parsedFile);
                    dataFile = null;
                }
            }
        }

        // Else perform the action, if there is one, and search everywhere
        if (dataFile == null && isSearchAllEnabled()) {
            // The optional action runs only when every earlier step failed and search-all is
            // enabled, and always runs before searchAll.
            if (contentAction != null) {
                contentAction.perform();
            }

            dataFile = storage.searchAll(name);
        }

        // Record the folder of the found file in the file list
        if (dataFile != null && fileList != null) {
            String parent = util.FileUtils.getParent(dataFile);
            storage.addFolder(fileList, parent);
        }

        return dataFile;
    }

    /**
     * Restricted-mode lookup: only the data dir paths and then the media store, with no scans or
     * folder searches, and the media store result is returned as a content URI string.
     */
    private String findExistingFile(MediaRequest request) {
        // Just look for the data file
        String dataFile = findFileByPath(request);

        // If not found through path, search in media store
        if (dataFile == null) {
            dataFile = findInMediaStore(request);
        }

        return dataFile;
    }

    /**
     * A null or empty name returns null without any search; otherwise restricted storage decides
     * between the short and the full lookup.
     */
    private String lookupFile(MediaRequest request, Action contentAction) {
        String fileName = request.getName();
        String localFile = null;

        if (TextValidator.isNotEmpty(fileName)) {
            Log.i("AB-Media", "Looking for file: " + fileName);

            if (StorageManager.isRestricted()) {
                localFile = findExistingFile(request);
            } else {
                localFile = resolveLocalFile(request, contentAction);
            }

            Log.i("AB-Media", localFile != null ? "File found: " + localFile : "File not found: " + fileName);
        }

        return localFile;
    }

    private List<String> listCachedFiles(MediaType type) {
        return storage.getFileList(type);
    }

    /**
     * From Android Q (API 29) this returns true without checking anything; below it,
     * READ_EXTERNAL_STORAGE must be granted.
     */
    private boolean hasStoragePermission() {
        boolean mediaStore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        return mediaStore || Permissions.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True only when the "audio-search-all" flag is on and storage is not restricted; it is read
     * again on each call, so a change to the flag takes effect mid-lookup.
     */
    private boolean isSearchAllEnabled() {
        boolean searchEnabled = getHolder().getData().isEnabled("audio-search-all");

        if (searchEnabled) {
            if (StorageManager.isRestricted()) {
                searchEnabled = false;
            }
        }

        return searchEnabled;
    }

    /**
     * Tries two candidates in order: the name inside the source's folder under the data dir (only
     * when a source is set), then the name directly under the data dir; returns null if neither
     * exists.
     */
    private String findFileByPath(MediaRequest request) {
        Source source = request.getSource();
        String fileName = null;

        if (source != null) {
            // Look inside the source's folder in the data dir
            String pathName = files.PathUtils.joinPath(storage.getDataDir(), source.getFolderName(), request.getName());
            if (util.FileUtils.exists(pathName)) {
                fileName = pathName;
            }
        }

        // Else look directly inside the data dir
        if (fileName == null) {
            String dataDirPath = files.PathUtils.join(storage.getDataDir(), request.getName());
            if (util.FileUtils.exists(dataDirPath)) {
                fileName = dataDirPath;
            }
        }

        return fileName;
    }

    /**
     * Any type other than VIDEO queries the audio table, and only AUDIO falls back to the video
     * table, so a video request never looks among audio files.
     */
    private String findInMediaStore(MediaRequest request) {
        MediaType type = request.getMediaType();
        String name = request.getName();
        String fileName = null;

        boolean hasPermission = hasStoragePermission();

        if (hasPermission) {
            Log.i("AB-Media", "Looking for file in media store");

            // Else see if present in media store
            Uri primary = type == MediaType.VIDEO
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            fileName = queryMediaStore(name, primary);

            // Audio may also be stored among the videos
            if (fileName == null && type == MediaType.AUDIO) {
                fileName = queryMediaStore(name, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            }

            if (fileName == null) {
                Log.i("AB-Media", "File not found in media store");
            }
        } else {
            Log.i("AB-Media", "Not looking in media store: read permission not granted yet");
        }

        return fileName;
    }

    /**
     * Walks the music folders in order, joining each with the source's folder name, and returns
     * the first file found; a folder that exists counts even when the file is not in it.
     */
    private String searchFolders(MediaRequest request) {
        Source source = request.getSource();
        String fileName = null;
        boolean folderExists = false;

        List<files.MusicFolder> musicFolders = storage.getMusicFolders();
        if (musicFolders != null) {
            for (files.MusicFolder folder : musicFolders) {
                String folderPath = files.PathUtils.join(folder.getPath(), source.getFolderName());
                if (util.FileUtils.isDirectory(folderPath)) {
                    Log.i("AB-Media", "Looking in folder: " + folderPath);
                    String dataFile = files.PathUtils.join(folderPath, request.getName());
                    if (util.FileUtils.exists(dataFile)) {
                        fileName = dataFile;
                    }
                    // Set before the subclass search, so an existing folder keeps folder search
                    // enabled even if nothing is found.
                    folderExists = true;

                    // If not found directly, let the subclass search the folder
                    if (fileName == null && isSearchAllEnabled()) {
                        fileName = findInFolder(request, folderPath);
                    }
                } else {
                    Log.i("AB-Media", "Folder not found: " + folderPath);
                }

                // No need to look further
                if (fileName != null) {
                    break;
                }
            }
        }

        // Stop searching folders when none of them exists
        if (!folderExists) {
            folderSearchEnabled = false;
        }

        return fileName;
    }

    /**
     * Selects rows whose display name equals name, then confirms the match ignoring case and
     * builds a content URI from the row id; for example id 42 gives the volume URI with "/42"
     * appended. Returns null when nothing matches or the cursor is null.
     */
    private String queryMediaStore(String name, Uri primaryVolume) {
        String fileName = null;

        String[] idProjection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        String nameSelection = MediaStore.Audio.Media.DISPLAY_NAME + " = ?";
        String[] nameSelectionArgs = { name };
        String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";

        // Find the file that matches the name
        try (Cursor cursor = getContext().getContentResolver().query(
                primaryVolume,
                idProjection,
                nameSelection,
                nameSelectionArgs,
                sortOrder
        )) {
            if (cursor != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String displayName = cursor.getString(fileColumn);

                    if (name.equalsIgnoreCase(displayName)) {
                        Uri uri = ContentUris.withAppendedId(primaryVolume, id);
                        fileName = uri.toString();
                        Log.i("AB-Media", "Found in media store: "+displayName+ ", " + fileName);
                        break;
                    }
                }
            }
        }

        return fileName;
    }

    /**
     * Null localFile gives false; a "content:" string is checked in the audio table and then the
     * video table by id and name, and anything else is checked as a file path.
     */
    public boolean isFileAvailable(String name, String localFile) {
        boolean contains = false;

        if (localFile != null) {
            if (localFile.startsWith("content:")) {
                // Check audio first
                contains = isInMediaStoreById(name, localFile, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

                // Then check video
                if (!contains) {
                    contains = isInMediaStoreById(name, localFile, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                }
            } else {
                contains = util.FileUtils.exists(localFile);
            }
        }

        return contains;
    }

    public void clearCache() {
        storage.clear();
    }

    protected app.session.AppHolder getHolder() {
        return holder;
    }

    public String resolve(MediaRequest request) {
        return resolveWithCallback(request, null);
    }

    /**
     * contentAction may be null; it runs only inside the full lookup, just before the search
     * everywhere.
     */
    public String resolveWithCallback(MediaRequest request, Action contentAction) {
        return lookupFile(request, contentAction);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Folder search is turned back on whatever findFolder returns, even null.
     */
    public String resolveFolder(Source source) {
        String folderPath = storage.findFolder(source.getFolderName());

        // Re-enable the folder search
        folderSearchEnabled = true;

        return folderPath;
    }

    /**
     * Returns the track's stored file without searching if it has one; otherwise it searches only
     * when the track's source exists and is active, and stores a non-empty result on the track.
     * Requests built from a MediaItem have no track, so they always get null.
     */
    public String resolveAndCache(MediaRequest request, Action contentAction) {
        content.Track track = request.getTrackInfo();
        if (track != null) {
            // Already found before
            if (track.hasLocalFile()) {
                return track.getLocalFile();
            }

            // If not available, look for it. First get the source.
            Source source = getHolder().getData().getSources().findById(track.getSourceId());
            if (source != null && source.isActive()) {
                String localFile = lookupFile(request, contentAction);
                if (TextValidator.isNotEmpty(localFile)) {
                    track.setHasLocalFile(true);
                    track.setLocalFile(localFile);
                    return localFile;
                }
            }
        }

        return null;
    }

    public void invalidateCache() {
        storage.invalidate();
    }

    public void setFolderSearchEnabled(boolean folderSearchEnabled) {
        this.folderSearchEnabled = folderSearchEnabled;
    }

    /**
     * Called only for an existing folder when the exact name is missing there and search-all is
     * enabled; null means not found and the next music folder is tried.
     */
    protected abstract String findInFolder(MediaRequest request, String folderPath);

    /**
     * Creates ".nomedia" in the folder only when it is absent; Android's media scanner skips
     * folders holding this file.
     */
    public void createNoMediaFile(String folderUri) {
        String noMediaUri = files.PathUtils.join(folderUri, ".nomedia");
        if (!util.FileUtils.exists(noMediaUri)) {
            util.FileUtils.createFile(noMediaUri);
        }
    }
}
