package files;

/**
 * A folder of the device where music files are kept.
 */
public class MusicFolder {

    private final String path;

    public MusicFolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
