/*
 * Image view that reports single and double taps through GestureCallbacks and sizes its height
 * from the current drawable's aspect ratio. Every touch event goes to a GestureDetector, whose
 * listener forwards taps to the registered callbacks. setImageDrawable records the drawable so
 * onMeasure can scale it.
 */
package audio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TapImageView extends ImageView {
	private Drawable drawable;
	private GestureCallbacks tapListener = null;
	private GestureDetector gestureDetector;

	public TapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        gestureDetector = new GestureDetector(context, new TapGestureListener());
	}

	public GestureCallbacks getOnScreenTapListener() {
		return tapListener;
	}

	// With a drawable set, the height follows the drawable's aspect ratio at the given width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (drawable != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a 400x300 drawable at width 800 measures 800x600; the height spec is
			// ignored.
			setMeasuredDimension(width, drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector, so ImageView's own touch handling does not run.
        return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		this.drawable = drawable;
		super.setImageDrawable(drawable);
	}

	public void setOnScreenTapListener(GestureCallbacks onScreenTapListener) {
		this.tapListener = onScreenTapListener;
	}
    
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
        public boolean onDoubleTap(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onScreenDoubleTap();
			}

            return true;
        }

		@Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector receive the rest of the gesture and
            // recognise taps.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onScreenSingleTap();
			}

            return false;
        }
    }
}
