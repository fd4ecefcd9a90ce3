package library;

import java.util.ArrayList;
import java.util.List;

import core.FeatureSettings;

/**
 * A book: its id, its name, its properties and its pages.
 */
public class Book {

	private final String id;
	private final String name;
	final List<BookPage> pages = new ArrayList<>();
	final FeatureSettings properties = new FeatureSettings();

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

	public FeatureSettings getBookProperties() {
		return properties;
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
