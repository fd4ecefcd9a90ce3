/*
 * Replaces a paint's typeface and, when a positive size was given, its text size. Both Android
 * hooks, for drawing and for measuring, run the same apply step, so text is laid out with the
 * metrics it is drawn with.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Span that draws its text in the given typeface and, where a size is given, at that size in sp.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    /**
     * Size in pixels. A value of 0 means the paint keeps its own size.
     */
    private final float textSizePx;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSizePx = 0;
    }

    public CustomTypefaceSpan(Typeface typeface, Context context, float textSizeSp) {
        this.typeface = typeface;
        // Converts sp to pixels using the display metrics, which include the user's font scale: 16
        // sp at a scaled density of 2 gives 32 px. A size of 0 or less stays 0.
        this.textSizePx = textSizeSp > 0 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSizeSp, context.getResources().getDisplayMetrics()) : 0;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSizePx > 0) {
            paint.setTextSize(textSizePx);
        }
    }
}
