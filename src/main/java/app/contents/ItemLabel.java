/*
 * Immutable pairing of a text with a boolean flag, both set once in the constructor.
 */
package app.contents;

public class ItemLabel {

	private final String text;
	private final boolean flag;

	public ItemLabel( boolean flag,  String entry) {
		this.flag = flag;
		this.text = entry;
	}

	public String getText() {
		return text;
	}

	public boolean isFlag() {
		return flag;
	}

}
