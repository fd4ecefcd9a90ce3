package app.main;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio output for ExoPlayer: Robolectric's AudioTrack plays what it is given at once;
 * this one plays it at its sample rate by the looper clock, so playing takes as long as the audio.
 */
@Implements(AudioTrack.class)
public class ClockedAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long played;
    /**
     * -1 until the first read. That read only starts the clock.
     */
    private long last = -1;

    @Implementation
    @Override
    protected synchronized int getPlaybackHeadPosition() {
        long now = SystemClock.uptimeMillis();
        if (last >= 0 && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            // Frames = elapsed ms × sample rate / 1000, e.g. 20 ms at 44100 Hz gives 882. The
            // multiplication comes first so small steps aren't rounded to 0.
            played += (now - last) * track.getSampleRate() / 1000;
        }
        last = now;
        // The head never passes what Robolectric's track reports as played.
        played = Math.min(played, super.getPlaybackHeadPosition());
        return (int) played;
    }
}
