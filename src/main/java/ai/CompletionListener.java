package ai;

/**
 * Receives the reply of an AI request: the text (or each streamed piece, then "[DONE]"), an error
 * status message from the service, or the failure message when the request could not be made.
 */
public interface CompletionListener {
    void onComplete(String text);

    void onError(String message);

    /**
     * Called instead of onError when the request never reached the service.
     */
    void onFailure(String message);
}
