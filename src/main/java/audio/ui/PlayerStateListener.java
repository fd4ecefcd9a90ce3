/*
 * Callbacks for a MediaRequest being prepared, started, paused or stopped.
 */
package audio.ui;

import app.player.MediaRequest;

public interface PlayerStateListener {
	void onPrepared(MediaRequest mr);
	void onStarted(MediaRequest mr);
	void onPaused(MediaRequest mr);
	void onStopped(MediaRequest mr);
}
