package ui;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * What the playback notification takes from the app: the intent run on a tap and its large icon.
 */
public interface NotificationProvider {

    /**
     * Returns the intent that opens the app with the given arguments as extras.
     */
    PendingIntent createContentIntent(Map<String, String> args, int requestCode);

    /**
     * The bitmap the playback notification shows as its large icon.
     */
    Bitmap getLargeIcon();
}
