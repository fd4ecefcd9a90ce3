/*
 * Receives player state changes for one page of a chapter view and passes them to static helpers
 * on ChapterViewFragment. Prepared opens the media by its media type. Started and stopped hide the
 * loading state, attach a RetryAction to the request and show a retry prompt. Paused hides loading
 * and shows the track info.
 */
package app.chapter;

import library.BookPage;
import app.player.MediaRequest;
import audio.ui.PlayerStateListener;

class LoadListener implements PlayerStateListener {
    final ChapterViewFragment owner;
    final BookPage document;
    final int pageIndex;

     LoadListener(ChapterViewFragment owner, BookPage document, int pageIndex) {
        this.owner = owner;
        this.document = document;
        this.pageIndex = pageIndex;
    }

    @Override // audio.ui.PlayerStateListener
    public void onPrepared(MediaRequest request) {
        String mediaType = request.getItem().getMediaType();
        ChapterViewFragment.openMedia(this.owner, this.document, mediaType, this.pageIndex);
    }

    @Override // audio.ui.PlayerStateListener
    public void onStarted(MediaRequest request) {
        this.owner.hideLoading();
        // The RetryAction given to setCachedFile calls back into onPrepared on this same listener
        // when retry runs.
        request.setCachedFile(new RetryAction(this, request));
        ChapterViewFragment.showRetryPrompt(this.owner, request);
    }

    @Override // audio.ui.PlayerStateListener
    public void onStopped(MediaRequest request) {
        onStarted(request);
    }

    @Override // audio.ui.PlayerStateListener
    public void onPaused(MediaRequest request) {
        this.owner.hideLoading();
        this.owner.showMessage(request.getItem().getTrackInfo());
    }
}
