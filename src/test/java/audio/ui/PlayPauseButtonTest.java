/*
 * Checks PlayPauseButton's icon for each ButtonStyle and ButtonSize in the paused and playing
 * states, and its spinner while preparing. The icons table is indexed by style ordinal, so its
 * rows must follow the enum's declaration order. Within a row, indexes 0 and 1 are play and pause
 * at the normal size, and 2 and 3 the large pair. The preparing part draws the laid-out button
 * twice, 300 ms apart, and expects the two frames to differ.
 */
package audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.main.IconResources;
import app.options.ButtonSize;
import app.options.ButtonStyle;
import app.player.AudioState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayPauseButtonTest {

    /**
     * The 96 by 96 bitmap matches the bounds the button is given by layout below.
     */
    private static Bitmap draw(PlayPauseButton button) {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void showsTheIconOfEachStateStyleAndSizeAndSpinsWhilePreparing() throws Exception {
        PlayPauseButton button = new PlayPauseButton(RuntimeEnvironment.getApplication());
        int[][] icons = { // per style: play, pause, then large
            { IconResources.play, IconResources.pause, IconResources.playLarge, IconResources.pauseLarge },
            { IconResources.playFilledCircle, IconResources.pauseFilledCircle,
                IconResources.playFilledCircleLarge, IconResources.pauseFilledCircleLarge },
            { IconResources.playOutlineCircle, IconResources.pauseOutlineCircle,
                IconResources.playOutlineCircleLarge, IconResources.pauseOutlineCircleLarge } };
        for (ButtonStyle style : ButtonStyle.values()) {
            for (ButtonSize size : ButtonSize.values()) {
                button.setButtonStyle(style);
                button.setButtonSize(size);
                int[] expected = icons[style.ordinal()];
                // Every size other than LARGE uses offset 0; for example LARGE while PLAYING reads
                // index 2 + 1 = 3, the large pause icon.
                int large = size == ButtonSize.LARGE ? 2 : 0;
                button.updateState(AudioState.PAUSED);
                // Paused shows the play icon, playing the pause icon.
                assertEquals(expected[large], button.getImageResId());
                assertNotNull(button.getDrawable());
                button.updateState(AudioState.PLAYING);
                assertEquals(expected[large + 1], button.getImageResId());
            }
        }

        // Gives the view bounds, so the spinner has an area to draw into.
        button.layout(0, 0, 96, 96);
        button.updateState(AudioState.PREPARING);
        // While preparing, the image is cleared and taps are turned off.
        assertNull(button.getDrawable());
        assertFalse(button.isClickable());
        Bitmap before = draw(button);
        // Waits 300 ms of real time; the spinner's drawing is expected to have moved in that time.
        Thread.sleep(300);
        assertFalse(before.sameAs(draw(button)));
        // Ends the spinner started by the PREPARING state.
        button.stopAnimation();
    }
}
