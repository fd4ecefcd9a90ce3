/*
 * Describes one media lookup: either a MediaItem, which defaults to audio, or a content.Track,
 * which defaults to video, together with its Source, a numeric id, and mutable skipped,
 * cached-file and media-type state. getName reads the track's name when a track is set, else the
 * item's. Ids come from one static counter, so each instance gets the next number starting at 1.
 */
package app.player;

import model.MediaItem;
import model.MediaType;
import model.Source;

import audio.ui.CachedFile;

public abstract class MediaRequest {

    /**
     * Shared by all requests and never reset, so ids keep growing for the process lifetime.
     */
    private static int idCounter = 1;

    /**
     * Stays null for track-built requests, which is why getName checks for a track first.
     */
    private MediaItem item;
    private MediaType mediaType;
    private boolean skipped = false;
    private final int id;
    private content.Track track;
    private final Source source;
    private CachedFile cachedFile;

    public MediaRequest(Source source, MediaItem item) {
        // Default type for item requests; setMediaType can change it later.
        this.mediaType = MediaType.AUDIO;
        this.source = source;
        this.item = item;
        this.id = idCounter++;
    }

    public MediaItem getItem() {
        return item;
    }

    /**
     * Track requests never set item, so calling item.getName here would fail for them.
     */
    public String getName() {
        return hasTrackInfo() ? track.getName() : item.getName();
    }

    public int getId() {
        return id;
    }

    public Source getSource() {
        return source;
    }

    public CachedFile getCachedFile() {
        return cachedFile;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public content.Track getTrackInfo() {
        return track;
    }

    public boolean hasCachedFile() {
        return cachedFile != null;
    }

    public boolean hasTrackInfo() {
        return track != null;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setCachedFile(CachedFile cachedFile) {
        this.cachedFile = cachedFile;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Leaves item null and defaults to VIDEO; this is the only way a track gets set.
     */
    public MediaRequest(Source source, content.Track track) {
        this.mediaType = MediaType.VIDEO;
        this.source = source;
        this.track = track;
        this.id = idCounter++;
    }
}
