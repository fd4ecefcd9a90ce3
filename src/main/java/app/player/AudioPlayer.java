package app.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import java.io.File;

import audio.ui.PlayerStateListener;

/**
 * The app's audio player: an ExoPlayer that plays the file of one request at a time and tells its
 * state listener when the file is prepared, starts, pauses and stops (ends, fails or is missing).
 * It keeps the texts that the playback notification shows.
 */
public class AudioPlayer implements Player.Listener {

    private final ExoPlayer player;
    private PlayerReleaseListener releaseListener;
    private PlayerStateListener stateListener;
    private MediaRequest request;
    private boolean prepared;
    private String contentTitle;
    private String contentText;

    public AudioPlayer(Context context) {
        player = new ExoPlayer.Builder(context).build();
        player.addListener(this);
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setReleaseListener(PlayerReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Returns whether the current request's file is ready to play (or was played).
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Prepares the request's file (its track info becomes the content title); with no file, the
     * listener hears at once that playing stopped.
     */
    public void prepare(MediaRequest request, String path) {
        this.request = request;
        // Cleared before loading so that the first READY state of the new file reports onPrepared,
        // even if the last file was prepared.
        prepared = false;
        contentTitle = request.getItem().getTrackInfo();
        // The previous file is stopped and cleared first so it stops playing and no longer sets
        // the state while the new one loads.
        player.stop();
        player.clearMediaItems();
        if (path == null) {
            // The state listener must be set before prepare, since it is not checked for null; a
            // missing file still ends with onStopped.
            stateListener.onStopped(request);
            return;
        }
        // The media store gives a content URI, the other lookups a file path.
        Uri uri = path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // READY comes again after buffering or seeking; the flag keeps onPrepared to once per
        // file.
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            stateListener.onPrepared(request);
        } else if (state == Player.STATE_ENDED) {
            stateListener.onStopped(request);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        if (playing) {
            stateListener.onStarted(request);
        } else if (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
            stateListener.onPaused(request);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Not prepared after an error, so preparing again reports onPrepared anew.
        prepared = false;
        stateListener.onStopped(request);
    }

    public void release() {
        // The ExoPlayer is unusable after this; the release listener is told last.
        player.release();
        if (releaseListener != null) {
            releaseListener.onPlayerReleased(this);
        }
    }
}
