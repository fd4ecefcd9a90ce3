/*
 * Single-method callback: implementations run their work when perform is invoked.
 */
package audio.ui;

public interface Action {
	void perform();
}
