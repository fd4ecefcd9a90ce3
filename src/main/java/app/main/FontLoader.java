package app.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.session.AppHolder;
import util.TextValidator;

/**
 * Loads the fonts that the app's styles name, from the app's assets (fonts/&lt;family&gt;.ttf),
 * and keeps them.
 */
public class FontLoader {

    public static final FontLoader INSTANCE = new FontLoader();

    /**
     * Holds both loaded and fallback typefaces, so a missing font file is looked for only once per
     * family.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * Loads the app's font; returns whether it could be loaded.
     */
    public boolean load(Activity activity, AppHolder holder) {
        String family = holder.getSession().getConfig().getFontFamily();
        // No family configured counts as loaded.
        return !TextValidator.hasText(family) || loadTypeface(activity, family.trim()) != null;
    }

    /**
     * Returns the typeface of the style with the given name, or null when the style names no font.
     */
    public Typeface getTypeface(AppHolder holder, String styleName, Context context) {
        String family = holder.getSession().getStyle(styleName, "font-family");
        // The style's family is trimmed, so " Serif " and "Serif" share one cache entry.
        return TextValidator.hasText(family) ? loadTypeface(context, family.trim()) : null;
    }

    private Typeface loadTypeface(Context context, String family) {
        Typeface typeface = typefaces.get(family);
        if (typeface == null) {
            String path = "fonts/" + family + ".ttf";
            try {
                // Opening the file first tells a missing asset from a file that is there, so only
                // missing or unreadable ones fall back.
                context.getAssets().open(path).close();
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (IOException | RuntimeException e) {
                // Falls back to the system font of that family name.
                typeface = Typeface.create(family, Typeface.NORMAL);
            }
            typefaces.put(family, typeface);
        }
        return typeface;
    }
}
