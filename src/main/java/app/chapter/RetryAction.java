/*
 * Retries media loading for the listener's page by calling prepareRetry for that page first. It
 * then replays onPrepared with the original request.
 */
package app.chapter;

import app.player.MediaRequest;
import audio.ui.RetryHandler;

class RetryAction implements RetryHandler {
    final LoadListener listener;
    final MediaRequest request;

     RetryAction(LoadListener listener, MediaRequest mediaRequest) {
        this.listener = listener;
        this.request = mediaRequest;
    }

    @Override // audio.ui.RetryHandler
    public void retry() {
        ChapterViewFragment.prepareRetry(this.listener.owner, this.listener.pageIndex);
        this.listener.onPrepared(this.request);
    }
}
