package content;

/**
 * A media track of a source, with the local file found for it once it has been looked up.
 */
public class Track {

    private final String name;
    private final String sourceId;
    /**
     * Set apart from localFile; neither setter changes the other.
     */
    private boolean hasLocalFile;
    private String localFile;

    public Track(String name, String sourceId) {
        this.name = name;
        this.sourceId = sourceId;
    }

    public String getName() {
        return name;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean hasLocalFile() {
        return hasLocalFile;
    }

    public void setHasLocalFile(boolean hasLocalFile) {
        this.hasLocalFile = hasLocalFile;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
