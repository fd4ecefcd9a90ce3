package audio.ui;

/**
 * What a media request keeps of the file it was played from (see MediaRequest.setCachedFile).
 */
public interface CachedFile {
}
