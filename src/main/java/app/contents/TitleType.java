package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Chooses what resolveTitle in ContentsModel returns; the string form is read from the
 * "title-type" setting.
 */
public enum TitleType {
	APP_NAME("app-name"), // use the name of the app as the screen title
	CUSTOM_TITLE("custom"), // use a custom configured title as the screen title
	SCREEN_TITLE("screen"), // use the title of the current screen as the screen title
	NO_TITLE("none"); // show no title

	private final static Map lookup = new HashMap();
	static {
		for (TitleType s : EnumSet.allOf(TitleType.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	private TitleType(String value) {
		this.value = value;
	}

	public static TitleType fromValue(String value) {
		// Returns null for unknown values; getTitleType in ContentsModel turns that into NO_TITLE.
		return (TitleType) (value != null ? lookup.get(value) : null);
	}

	public String getValue() {
		return value;
	}
}
