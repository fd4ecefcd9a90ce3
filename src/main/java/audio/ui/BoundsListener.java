/*
 * Callback given an ItemLayout with its new left, right, top and bottom edges.
 */
package audio.ui;

public interface BoundsListener {
	void onBoundsChanged(ItemLayout layout, int left, int right, int top, int bottom);
}
