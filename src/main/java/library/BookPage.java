package library;

/**
 * One page of a book and its text; a page may need purchase, hide its reference, or have its
 * own folder of files (books/BOOK/PAGE/).
 */
public class BookPage {

	private final String id;
	String text;
	boolean purchase;
	boolean hideReference;
	boolean folder;

	public BookPage(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public boolean hasFolder() {
		return folder;
	}

	public static boolean requiresPurchase(BookPage page) {
		return page != null && page.purchase;
	}

	public static boolean hidesReference(BookPage page) {
		return page != null && page.hideReference;
	}
}
