package app.player;

/**
 * The state of the audio as the play/pause button shows it.
 */
public enum AudioState {
    PREPARING,
    PLAYING,
    PAUSED
}
