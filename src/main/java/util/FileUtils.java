package util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers that take paths; a null path gives false or null.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static String getParent(String path) {
        // Also null when the path has no parent part, as for "a.txt".
        return path != null ? new File(path).getParent() : null;
    }

    /**
     * Creates an empty file; returns whether it was created.
     */
    public static boolean createFile(String path) {
        // Gives false both when the file already exists and when creating it throws an
        // IOException.
        try {
            return new File(path).createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
