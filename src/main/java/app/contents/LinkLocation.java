/*
 * Names the link destinations that are neither screens nor references, each with its string form
 * in contents data, and maps that string back through a static table.
 */
package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LinkLocation {
	NONE("none"), //
	ABOUT("about"), //
	LAYOUT("layout"), //
	SETTINGS("settings"), //
	PLANS("plans"), //
	RADIO("radio"), //
	WEBSITE("website");

	private final static Map lookup = new HashMap();
	static {
		for (LinkLocation s : EnumSet.allOf(LinkLocation.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	private LinkLocation(String value) {
		this.value = value;
	}

	/**
	 * Returns null for null or unknown input. ContentsItem.setLinkLocation treats null as a
	 * location other than NONE and sets LINK_TO_OTHER.
	 */
	public static LinkLocation fromValue(String value) {
		return (LinkLocation) (value != null ? lookup.get(value) : null);
	}

	public String getValue() {
		return value;
	}
}
