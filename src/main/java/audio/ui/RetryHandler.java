package audio.ui;

/**
 * The request's kept file when playing failed: retry prepares the request again.
 */
public interface RetryHandler extends CachedFile {
	void retry();
}
