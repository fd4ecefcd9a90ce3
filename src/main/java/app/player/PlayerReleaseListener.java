/*
 * Callback telling the owner which AudioPlayer was just released.
 */
package app.player;

public interface PlayerReleaseListener {

    void onPlayerReleased(AudioPlayer player);
}
