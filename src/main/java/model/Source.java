package model;

/**
 * A source of the app's media files: its id, the name of the folder that holds its files, and
 * whether it is in use.
 */
public class Source {

    private final String id;
    private final String folderName;
    /**
     * An inactive source stays in a SourceList and is still returned by findById.
     */
    private final boolean active;

    public Source(String id, String folderName, boolean active) {
        this.id = id;
        this.folderName = folderName;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isActive() {
        return active;
    }
}
