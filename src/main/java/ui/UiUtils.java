package ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * View helpers: colours, sizes, drawables and bitmaps.
 */
public final class UiUtils {

    /**
     * Static helpers only; the class has no instances.
     */
    private UiUtils() {
    }

    /**
     * Parses a colour such as "#ff0000" or "red", or returns the default colour.
     */
    public static int parseColorOr(String value, int defaultColor) {
        if (value != null) {
            try {
                // The value is trimmed first, so " #ff0000 " parses; Color.parseColor takes
                // "#RRGGBB", "#AARRGGBB" and a few colour names.
                return Color.parseColor(value.trim());
            } catch (IllegalArgumentException e) {
                // Falls back to the default colour
            }
        }
        return defaultColor;
    }

    public static ColorDrawable toColorDrawable(String value, int defaultColor) {
        return new ColorDrawable(parseColorOr(value, defaultColor));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 1.5 is 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Returns a copy of the drawable tinted with the colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // A null drawable passes through as null.
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint doesn't reach other drawables
        // loaded from the same resource.
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        return tintDrawable(ContextCompat.getDrawable(context, drawableId), color);
    }

    /**
     * Creates a drawable with a vertical gradient from the first colour to the second.
     */
    public static Drawable createDrawable(String startColor, String endColor) {
        // A null or unparsable colour falls back to white, so bad input gives a white end rather
        // than an error.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                parseColorOr(startColor, Color.WHITE), parseColorOr(endColor, Color.WHITE)});
    }

    public static void applyBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Loads a bitmap from the app's assets, or returns null when it can't be read.
     */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        try (InputStream stream = assets.open(path)) {
            // decodeStream returns null when the data can't be decoded; an IOException gives null
            // too.
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
