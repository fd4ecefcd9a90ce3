/*
 * Separates items without a link from those that open a screen, a reference or another location,
 * each tied to its string form in contents data.
 */
package app.contents;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LinkType {

	NONE("none"), LINK_TO_SCREEN("screen"), LINK_TO_REFERENCE("reference"), LINK_TO_OTHER("other");

	private final static Map lookup = new HashMap();
	static {
		for (LinkType s : EnumSet.allOf(LinkType.class))
			lookup.put(s.getValue(), s);
	}
	private final String value;

	private LinkType(String value) {
		this.value = value;
	}

	/**
	 * Unknown strings yield null, and the parser stores that null as the item's link type.
	 */
	public static LinkType fromValue(String value) {
		return (LinkType) (value != null ? lookup.get(value) : null);
	}

	public String getValue() {
		return value;
	}

}
