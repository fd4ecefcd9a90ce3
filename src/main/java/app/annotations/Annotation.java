package app.annotations;

import library.Reference;

/**
 * A bookmark, highlight or note on a page: the words it marks, the reader's note and when it was
 * last changed (milliseconds since 1970).
 */
public class Annotation {

	private final long id;
	private final AnnotationType type;
	private final Reference reference;
	private final String text;
	private final String note;
	/**
	 * Milliseconds since 1970. The date-modified order sorts on this, newest first.
	 */
	private final long modified;

	/**
	 * All fields are stored as given. An empty text or note is left out of both the list page and
	 * the shared text.
	 */
	public Annotation(long id, AnnotationType type, Reference reference, String text, String note, long modified) {
		this.id = id;
		this.type = type;
		this.reference = reference;
		this.text = text;
		this.note = note;
		this.modified = modified;
	}

	public long getId() {
		return id;
	}

	public AnnotationType getType() {
		return type;
	}

	public Reference getReference() {
		return reference;
	}

	public String getText() {
		return text;
	}

	public String getNote() {
		return note;
	}

	public long getModified() {
		return modified;
	}
}
