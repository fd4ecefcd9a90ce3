package app.chapter;

import app.player.MediaRequest;
import model.MediaItem;
import model.Source;

/**
 * The request for the media file that a book page names.
 */
public class PageMediaRequest extends MediaRequest {

    /**
     * Adds nothing to the base request; the source and item are passed on unchanged.
     */
    public PageMediaRequest(Source source, MediaItem item) {
        super(source, item);
    }
}
