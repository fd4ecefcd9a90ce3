/*
 * Builds file paths with java.io.File, so a separator goes between the parts. It also turns file
 * or content URIs into file paths.
 */
package files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Path helpers.
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String join(String folder, String name) {
        return new File(folder, name).getPath();
    }

    public static String joinPath(String folder, String subfolder, String name) {
        // For example, "/music", "rock" and "a.mp3" give "/music/rock/a.mp3".
        return join(join(folder, subfolder), name);
    }

    /**
     * Returns the file path of a file or content URI (the media store's data column), or null.
     */
    public static String resolvePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = { MediaStore.MediaColumns.DATA };
        // The try closes the cursor. A null cursor or a query with no rows gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
