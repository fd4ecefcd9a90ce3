package app.annotations;

/**
 * The kinds of annotation, each with the id stored in the database and the key of its title.
 */
public enum AnnotationType {
	/**
	 * These ids are stored in the database; changing one makes fromId return null for annotations
	 * already saved.
	 */
	BOOKMARK("bookmark", "Menu_Bookmarks"),
	HIGHLIGHT("highlight", "Menu_Highlights"),
	NOTE("note", "Menu_Notes");

	private final String id;
	private final String titleKey;

	AnnotationType(String id, String titleKey) {
		this.id = id;
		this.titleKey = titleKey;
	}

	public String getId() {
		return id;
	}

	public String getTitleKey() {
		return titleKey;
	}

	/**
	 * Returns the type with the id, or null.
	 */
	public static AnnotationType fromId(String id) {
		for (AnnotationType type : values()) {
			// Matching is exact and case-sensitive; a null id matches no type.
			if (type.id.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
