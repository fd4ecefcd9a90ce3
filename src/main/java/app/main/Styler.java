/*
 * Styles text views from the session's named styles: applyStyle reads each property of a style
 * name from the holder's session and changes only the view attributes whose property has text,
 * while getTypeface hands font requests to the shared FontLoader.
 */
package app.main;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.session.AppHolder;
import app.session.AppSession;
import ui.UiUtils;
import util.TextValidator;

/**
 * Applies the app's styles (colour, background, size, weight and font) to text views.
 */
public class Styler {

    /**
     * One shared instance, since the class holds no state of its own.
     */
    public static final Styler INSTANCE = new Styler();

    public Typeface getTypeface(AppHolder holder, String styleName, Context context) {
        return FontLoader.INSTANCE.getTypeface(holder, styleName, context);
    }

    /**
     * Styles the view after the style with the given name; the typeface, where given, is set too.
     */
    public void applyStyle(AppHolder holder, TextView view, String styleName, Typeface typeface) {
        AppSession session = holder.getSession();
        String color = session.getStyle(styleName, "color");
        if (TextValidator.hasText(color)) {
            view.setTextColor(UiUtils.parseColorOr(color, view.getCurrentTextColor()));
        }
        String background = session.getStyle(styleName, "background-color");
        if (TextValidator.hasText(background)) {
            view.setBackgroundColor(UiUtils.parseColorOr(background, 0));
        }
        String size = session.getStyle(styleName, "font-size");
        if (TextValidator.hasText(size)) {
            // Every non-digit is stripped, so "18px" gives 18; a result of zero or less sets no
            // size.
            float value = TextValidator.parseInt(size.replaceAll("[^0-9]", ""));
            if (value > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
            }
        }
        boolean bold = "bold".equals(session.getStyle(styleName, "font-weight"));
        // With no typeface and no exact "bold" weight the view's typeface is left as it is; a
        // given typeface without bold is set with the normal style.
        if (typeface != null || bold) {
            view.setTypeface(typeface != null ? typeface : view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
