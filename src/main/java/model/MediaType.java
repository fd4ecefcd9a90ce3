package model;

/**
 * The kind of a media file.
 */
public enum MediaType {
    /**
     * These names are upper case; MediaItem keeps its type as lower-case text.
     */
    AUDIO,
    VIDEO
}
