package library;

/**
 * A place in the library, written "BOOK.PAGE", or "PAGE" for a page of the default book.
 */
public class Reference {

	private final String bookId;
	private final String pageId;

	public Reference(String target) {
		// Splits at the first dot: "a.b.c" gives book "a" and page "b.c". Without a dot the book
		// id is null, and a null target gives a null page.
		int dot = target != null ? target.indexOf('.') : -1;
		bookId = dot >= 0 ? target.substring(0, dot) : null;
		pageId = dot >= 0 ? target.substring(dot + 1) : target;
	}

	public boolean hasBookId() {
		return bookId != null;
	}

	public String getBookId() {
		return bookId;
	}

	public String getPageId() {
		return pageId;
	}
}
