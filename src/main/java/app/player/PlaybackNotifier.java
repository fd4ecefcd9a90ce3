/*
 * Links AudioPlayer instances to an ExoPlayer notification and a media session. initNotifications
 * must run first: it builds the notification manager, whose description adapter reads title and
 * text from the current player and the large icon and tap intent from the provider, then creates
 * an active session with its connector. createPlayer then attaches each new player to both, and a
 * release listener detaches a player only if it is still the current one. Text changes are passed
 * on to one optional TextListener.
 */
package app.player;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.HashMap;
import java.util.Map;

public class PlaybackNotifier {

    /**
     * Current attached player; null before the first attach and after it is released.
     */
    private AudioPlayer player;

    private PlayerNotificationManager notificationManager;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector sessionConnector;

    private ui.NotificationProvider artProvider;
    private TextListener listener;
    private final app.session.AppHolder holder;

    public PlaybackNotifier(app.session.AppHolder holder) {
        this.holder = holder;
    }

    /**
     * Without prior initNotifications the player is returned but never recorded, so the title and
     * text stay null and the notification shows nothing for it.
     */
    public AudioPlayer createPlayer(Context context) {
        AudioPlayer audioPlayer = new AudioPlayer(context);

        // Attach the new player to the notification and the media session
        if (notificationManager != null) {
            notificationManager.setPlayer(audioPlayer.getPlayer());
            player = audioPlayer;

            sessionConnector.setPlayer(audioPlayer.getPlayer());
            notificationManager.setMediaSessionToken(mediaSession.getSessionToken());
        }

        audioPlayer.setReleaseListener(new PlayerReleaseListener() {
            @Override
            public void onPlayerReleased(AudioPlayer released) {
                // The identity check stops a late release of an older player from detaching a
                // newer one.
                if (notificationManager != null && player == released) {
                    notificationManager.setPlayer(null);
                    player = null;

                    if (sessionConnector != null) {
                        sessionConnector.setPlayer(null);
                    }
                }
            }
        });

        return audioPlayer;
    }

    /**
     * Returns the player's content text; the notification shows it as its text.
     */
    public String getContentText() {
        // Null when no player is attached, for example before initNotifications or after a
        // release.
        return player != null ? player.getContentText() : null;
    }

    /**
     * Read by the notification's description adapter each time the notification is built.
     */
    public String getContentTitle() {
        return player != null ? player.getContentTitle() : null;
    }

    /**
     * Must be called before createPlayer; it also keeps artProvider, which the adapter reads for
     * the tap intent and the large icon.
     */
    public void initNotifications(Context context, ui.NotificationProvider artProvider) {
        // Init the player notification manager
        PlayerNotificationManager.Builder builder = new PlayerNotificationManager.Builder(
                context,
                1,
                "channel-media-player"
        );

        // Set notification properties
        this.artProvider = artProvider;
        builder.setMediaDescriptionAdapter(new PlayerNotificationManager.MediaDescriptionAdapter() {
            @Override
            public CharSequence getCurrentContentTitle(Player player) {
                return getContentTitle();
            }

            @Override
            public PendingIntent createCurrentContentIntent(Player player) {
                // The map asks the provider for an intent carrying the listen action when the
                // notification is tapped.
                Map<String, String> args = new HashMap<>();
                args.put("notification-action", "notification-action-listen");
                return PlaybackNotifier.this.artProvider.createContentIntent(args, 300);
            }

            @Override
            public CharSequence getCurrentContentText(Player player) {
                return getContentText();
            }

            @Override
            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                // The callback is not used; the icon comes straight from the provider.
                return PlaybackNotifier.this.artProvider.getLargeIcon();
            }
        });

        // No previous action in the notification
        PlayerNotificationManager notificationManager = builder.build();
        // The notification shows no previous-track button.
        notificationManager.setUsePreviousAction(false);
        this.notificationManager = notificationManager;

        // Active media session with its connector
        mediaSession = new MediaSessionCompat(context, holder.getSessionTag());
        // The session is made active before the connector wraps it, and createPlayer later hands
        // the connector each player.
        mediaSession.setActive(true);
        sessionConnector = new MediaSessionConnector(mediaSession);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyTextChanged(String text) {
        if (listener != null) {
            listener.onText(text);
        }
    }

    /**
     * Holds one listener; a new one replaces the old, and null removes it.
     */
    public void setTextListener(TextListener listener) {
        this.listener = listener;
    }
}
