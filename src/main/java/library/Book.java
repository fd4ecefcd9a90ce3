package library;

import java.util.ArrayList;
import java.util.List;

/**
 * A book: its id, its name and its pages.
 */
public class Book {

	private final String id;
	private final String name;
	final List<BookPage> pages = new ArrayList<>();

	public Book(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the page with the id, or null.
	 */
	public BookPage getPage(String id) {
		for (BookPage page : pages) {
			if (page.getId().equals(id)) {
				return page;
			}
		}
		return null;
	}
}
