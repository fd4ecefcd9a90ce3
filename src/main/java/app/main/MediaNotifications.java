/*
 * Supplies the app's part of the playback notification. The constructor creates the notification
 * channel. createContentIntent builds a tap intent that opens the start activity with the given
 * extras. getLargeIcon decodes the large filled-circle play icon.
 */
package app.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.util.Map;

import ui.NotificationProvider;

/**
 * The app's part of the playback notification: its channel "channel-media-player" (made here),
 * the intent that opens the app, and the large icon.
 */
public class MediaNotifications implements NotificationProvider {

    public static final String CHANNEL_ID = "channel-media-player";

    private final MainApplication app;

    public MediaNotifications(MainApplication app) {
        this.app = app;
        // Notification channels exist only from Android 8.0 (API 26). This channel is named after
        // the app, and low importance shows its notifications without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getAppHolder().getAppName(), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public PendingIntent createContentIntent(Map<String, String> args, int requestCode) {
        Intent intent = new Intent(app, app.getStartClass());
        // Single top reuses the start activity when it is already at the top, handing it the
        // intent instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (Map.Entry<String, String> arg : args.entrySet()) {
            intent.putExtra(arg.getKey(), arg.getValue());
        }
        // Update current replaces the extras of an existing pending intent that has the same
        // request code. Immutable stops the receiver from filling in or changing the intent.
        return PendingIntent.getActivity(app, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(app.getResources(), IconResources.playFilledCircleLarge);
    }
}
