/*
 * Image button that shows a play or pause icon for the current AudioState and animates on a daemon
 * Timer. updateStateAndColor is the main entry: it picks and tints the icon and stops the timer
 * when an icon exists. It starts the timer when preparing, or when playing with the outer ring.
 * Each tick changes the angle and progress fields off the main thread, then posts invalidate so
 * onDraw reads them on the main thread.
 */
package audio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.res.ResourcesCompat;

import java.util.Timer;
import java.util.TimerTask;

import app.main.IconResources;
import app.options.ButtonSize;
import app.options.ButtonStyle;
import app.player.AudioState;
import ui.UiUtils;

public class PlayPauseButton extends AppCompatImageButton {
	/**
	 * progressArcGray chooses which of the two ring arcs is dark; it flips each time progress
	 * wraps.
	 */
	private boolean outerCircle = false, progressArcGray = true;
	private ButtonStyle buttonStyle = ButtonStyle.ARROW;
	private ButtonSize buttonSize = ButtonSize.NORMAL;
	private AudioState audioState = AudioState.PAUSED;
	private final Paint paint = new Paint();
	private final RectF arcBounds = new RectF();
	private Timer timer;
	/**
	 * startAngle and sweepAngle drive the preparing spinner in degrees; progress is the ring's
	 * swept angle.
	 */
	private int startAngle, sweepAngle, progress;
	private boolean growing;
	private int imageColor = Color.GRAY;

	public PlayPauseButton(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		resetAnimation();
	}

	private int getStrokeWidthForAnimation() {
		return toPixels(isLargeButton() ? 5 : 4);
	}

	private int toPixels(final int value) {
		return UiUtils.dpToPx(getContext(), value);
	}

	private boolean shouldAnimate() {
		// && binds tighter than ||: preparing always animates, but playing animates only when the
		// outer ring is on.
		return getAudioState() == AudioState.PREPARING || getAudioState() == AudioState.PLAYING && isOuterCircle();
	}

	private boolean isLargeButton() {
		return getButtonSize() == ButtonSize.LARGE;
	}

	/**
	 * Spinner starts at the top, 270 degrees in Canvas angles, as a 5 degree stub that will grow.
	 */
	private void resetAnimation() {
		startAngle = 270;
		sweepAngle = 5;
		growing = true;
		progress = 0;
	}

	private void applyRippleBackground() {
		final Context context = getContext();

		if (context != null) {
			final TypedArray array = context.obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground});
			setBackgroundResource(array.getResourceId(0, 0));
			array.recycle();
		}
	}

	public AudioState getAudioState() {
		return audioState;
	}

	public ButtonSize getButtonSize() {
		return buttonSize;
	}

	public int getButtonSizeInPixels() {
		return toPixels(isLargeButton() ? 72 : 48);
	}

	public int getImageColor() {
		return imageColor;
	}

	public int getImageResId() {
		switch (getAudioState()) {
			case PLAYING:
				return getPauseImageResId();

			case PAUSED:
				return getPlayImageResId();
		}

		// Zero for any other state, such as PREPARING, tells updateStateAndColor to clear the
		// image.
		return 0;
	}

	public int getPauseImageResId() {
		switch (buttonStyle) {
			case FILLED_CIRCLE:
				return isLargeButton() ? IconResources.pauseFilledCircleLarge : IconResources.pauseFilledCircle;

			case OUTLINE_CIRCLE:
				return isLargeButton() ? IconResources.pauseOutlineCircleLarge : IconResources.pauseOutlineCircle;

			default:
				return isLargeButton() ? IconResources.pauseLarge : IconResources.pause;
		}
	}

	public int getPlayImageResId() {
		switch (buttonStyle) {
			case FILLED_CIRCLE:
				return isLargeButton() ? IconResources.playFilledCircleLarge : IconResources.playFilledCircle;

			case OUTLINE_CIRCLE:
				return isLargeButton() ? IconResources.playOutlineCircleLarge : IconResources.playOutlineCircle;

			default:
				return isLargeButton() ? IconResources.playLarge : IconResources.play;
		}
	}

	@Override
	public boolean isClickable() {
		// Clicks count only when an icon is showing, not while preparing or in any other state.
		return (audioState == AudioState.PLAYING || audioState == AudioState.PAUSED);
	}

	public boolean isOuterCircle() {
		return outerCircle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Outer ring: while playing, two arcs whose colours swap after each full turn
		if (isOuterCircle()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(toPixels(6));
			arcBounds.left = toPixels(3);
			arcBounds.top = toPixels(3);
			arcBounds.right = getWidth() - toPixels(3);
			arcBounds.bottom = getHeight() - toPixels(3);
			final float arcStart;
			final float arcSweep;

			if (audioState == AudioState.PLAYING) {
				paint.setColor(progressArcGray ? Color.GRAY : Color.LTGRAY);
				// The dark arc runs clockwise from the top by progress degrees, and the rest of
				// the circle is drawn in the other colour; e.g. progress 90 leaves a 270 degree
				// arc starting at 360.
				canvas.drawArc(arcBounds, 270, progress, false, paint);
				paint.setColor(!progressArcGray ? Color.GRAY : Color.LTGRAY);
				arcStart = progress + 270;
				arcSweep = 360 - progress;
			} else {
				paint.setColor(Color.LTGRAY);
				arcStart = 0;
				arcSweep = 360;
			}

			canvas.drawArc(arcBounds, arcStart, arcSweep, false, paint);
		}

		// While preparing, a spinning arc replaces the icon, kept inside a centred square
		if (audioState == AudioState.PREPARING) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(getStrokeWidthForAnimation());
			paint.setColor(getImageColor());
			int top = isOuterCircle() ? toPixels(3) : toPixels(12);
			int left = isOuterCircle() ? toPixels(3) : toPixels(12);

			// Insets the longer side so the spinner stays circular: a 100x60 view without the ring
			// gets left equal to 12dp in pixels plus 20.
			if (getWidth() < getHeight()) {
				top += (getHeight() - getWidth()) / 2;
			}

			if (getWidth() > getHeight()) {
				left += (getWidth() - getHeight()) / 2;
			}

			arcBounds.left = 0 + left;
			arcBounds.top = 0 + top;
			arcBounds.right = getWidth() - left;
			arcBounds.bottom = getHeight() - top;
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
		} else {
			// Outside preparing, the ImageButton draws the tinted icon over the ring.
			super.onDraw(canvas);
		}
	}

	public void startAnimation() {
		if (shouldAnimate()) {
			// The daemon flag keeps this timer thread from holding the process open.
			timer = new Timer(true);

			// Advances the spinner and the ring every 50 ms, then redraws on the main thread
			final TimerTask animationTask = new TimerTask() {
				@Override
				public void run() {
					if (audioState == AudioState.PREPARING) {
						// Sweep oscillates in 5 degree steps between 5 and 305: growth stops once
						// it passes 300, and shrinking stops below 10.
						if (growing) {
							sweepAngle += 5;

							if (sweepAngle > 300) {
								growing = false;
							}
						} else {
							sweepAngle -= 5;

							if (sweepAngle < 10) {
								growing = true;
							}
						}

						startAngle += 5;

						// While shrinking, the start moves 10 degrees a tick instead of 5.
						if (!growing) {
							startAngle += 5;
						}

						if (startAngle > 360) {
							startAngle = startAngle - 360;
						}
					}

					if (isOuterCircle() && audioState == AudioState.PLAYING) {
						progress += 5;

						// Wraps after 365, so one full turn takes 73 ticks, about 3.65 seconds,
						// and then the arc colours swap.
						if (progress > 360) {
							progress = 0;
							progressArcGray = !progressArcGray;
						}
					}

					// The timer has its own thread, so the redraw is posted to the main looper,
					// where view calls belong.
					Handler refresh = new Handler(Looper.getMainLooper());
					refresh.post(new Runnable() {
						public void run() {
							invalidate();
						}
					});
				}
			};

			timer.schedule(animationTask, 50, 50);
		}
	}

	public void stopAnimation() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared for startAnimation
			// to create a new one.
			timer.purge();
			timer = null;
		}
	}

	public void updateState(final AudioState audioState) {
		updateStateAndColor(audioState, getImageColor());
	}

	public void setAudioState(final AudioState audioState) {
		this.audioState = audioState;
	}

	public void setButtonSize(final ButtonSize buttonSize) {
		this.buttonSize = buttonSize;
	}

	public void setButtonStyle(final ButtonStyle buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public void setImageColor(final int imageColor) {
		this.imageColor = imageColor;
	}

	public void setOuterCircle(final boolean outerCircle) {
		this.outerCircle = outerCircle;
	}

	public void updateStateAndColor(final AudioState audioState, final int imageColor) {
		final AudioState oldAudioState = this.audioState;
		setAudioState(audioState);
		setImageColor(imageColor);
		final int imageResId = getImageResId();

		if (imageResId > 0) {
			// Any state with an icon stops the timer; shouldAnimate below restarts it when playing
			// with the ring.
			stopAnimation();
			final Drawable drawable = ResourcesCompat.getDrawable(getResources(), imageResId, null);
			setImageDrawable(UiUtils.tintDrawable(drawable, imageColor));
		} else {
			setImageDrawable(null);
		}

		if (shouldAnimate()) {
			// Staying in PREPARING keeps the spinner where it is instead of snapping back to the
			// top.
			if (oldAudioState != AudioState.PREPARING) {
				resetAnimation();
			}

			// Guards against scheduling a second timer while one exists.
			if (timer == null) {
				startAnimation();
			}
		}

		// Reapplies the theme's selectableItemBackground ripple on every update.
		applyRippleBackground();
	}

	public void refreshWithColor(int imageColor) {
		updateStateAndColor(getAudioState(), imageColor);
	}
}
