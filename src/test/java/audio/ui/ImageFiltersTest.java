/*
 * Draws one pixel through the color filter from ImageFilters.createFilter and reads the result
 * back, checking the first argument as a brightness offset. With Color.rgb(10, 50, 100), 100 adds
 * 100 to each channel, and 0 leaves the pixel unchanged.
 */
package audio.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFiltersTest {

    private static int filtered(int color, int brightness) {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, color);
        Bitmap target = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(ImageFilters.createFilter(brightness, 0, 0, 0));
        new Canvas(target).drawBitmap(source, 0, 0, paint);
        return target.getPixel(0, 0);
    }

    @Test
    public void brightnessLightensEachChannelAndIsClamped() {
        int color = Color.rgb(10, 50, 100);
        assertEquals(Color.rgb(110, 150, 200), filtered(color, 100));
        assertEquals(color, filtered(color, 0));
        // 250 must give the same as 100, so the offset is held at 100; adding 250 as given would
        // push every channel to 255 (10+250, 50+250, 100+250).
        assertEquals(Color.rgb(110, 150, 200), filtered(color, 250));
    }
}
