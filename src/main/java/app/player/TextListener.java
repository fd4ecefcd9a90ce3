/*
 * Callback receiving each text passed to PlaybackNotifier.notifyTextChanged.
 */
package app.player;

public interface TextListener {
    void onText(String text);
}
