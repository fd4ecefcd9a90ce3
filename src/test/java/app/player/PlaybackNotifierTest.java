/*
 * Starts the app, opens page I-1 by its link, starts playback and reads the media notification
 * posted to the shadowed NotificationManager. It checks the channel id, that the title and text
 * come from the playing source and page, and that a media session is attached. It also checks that
 * the notification's tap intent opens LauncherActivity with the listen action.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.AppRunner;
import app.main.ClockedAudioTrack;
import app.main.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrack.class)
public class PlaybackNotifierTest {

    @Test
    public void notificationShowsThePlayingPageWithItsMediaSessionAndOpensTheApp() throws Exception {
        LauncherActivity activity = AppRunner.start();
        View root = activity.getWindow().getDecorView();
        AppRunner.clickLink(root, "I-1");
        AppRunner.playPause(root);

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The channel is looked up by the id the player posts to, so renaming it on either side
        // breaks this check.
        assertNotNull(manager.getNotificationChannel("channel-media-player"));
        // The player's notification is expected under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Stories 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("In the beginning there was a small village by the river.",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
        // contentIntent is a PendingIntent, and its shadow exposes the Intent it wraps.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("notification-action-listen", intent.getStringExtra("notification-action"));
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
    }
}
