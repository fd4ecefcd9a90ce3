package app.language;

import theme.StringSource;
import util.Localizer;

/**
 * One of the app's languages: its code, writing direction and text scale (a percentage).
 */
public class Strings implements StringSource {

	/**
	 * The code is what drawer entries and contents titles are looked up by.
	 */
	private final String code;
	private final Direction direction;
	/**
	 * A percentage: 100 means text at its normal size.
	 */
	private final int textScale;

	public Strings(String code) {
		// Defaults: left to right, unscaled (100).
		this(code, Direction.LEFT_TO_RIGHT, 100);
	}

	public Strings(String code, Direction direction, int textScale) {
		this.code = code;
		this.direction = direction;
		this.textScale = textScale;
	}

	/**
	 * Returns the language code, such as "en".
	 */
	public String getCode() {
		return code;
	}

	public Direction getDirection() {
		return direction;
	}

	public int getTextScale() {
		return textScale;
	}

	@Override
	public Localizer getLocalizer() {
		// Shared by all languages: whatever texts MainApplication loaded last.
		return Localizer.INSTANCE;
	}
}
