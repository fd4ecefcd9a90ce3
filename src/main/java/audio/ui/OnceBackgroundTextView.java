/*
 * Text view that remembers only the first background colour it receives, while later colours still
 * repaint it.
 */
package audio.ui;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class OnceBackgroundTextView extends AppCompatTextView {
	private int backColor;
	private boolean colorSet = false;

	public OnceBackgroundTextView(Context context) {
		super(context);
	}

	public int getBackColor() {
		return backColor;
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);

		// colorSet latches after the first call.
		if (!colorSet) {
			backColor = color;
			colorSet = true;
		}
	}
}
