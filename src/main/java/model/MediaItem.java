package model;

/**
 * A media file that a page names: its file name, its media type ("audio" or "video") and the
 * track info shown for it.
 */
public class MediaItem {

    /**
     * The media type is held as a plain string, not as a MediaType, and is stored unchecked.
     */
    private final String name;
    private final String mediaType;
    private final String trackInfo;

    public MediaItem(String name, String mediaType, String trackInfo) {
        this.name = name;
        this.mediaType = mediaType;
        this.trackInfo = trackInfo;
    }

    public String getName() {
        return name;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTrackInfo() {
        return trackInfo;
    }
}
