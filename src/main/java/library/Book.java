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
	/**
	 * Package-private; nothing in this class adds to these.
	 */
	final List<BookPage> pages = new ArrayList<>();
	final FeatureSettings properties = new FeatureSettings();
	String audioSourceId;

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
	 * Returns the id of the source of the book's audio files, or null.
	 */
	public String getAudioSourceId() {
		return audioSourceId;
	}

	public int indexOf(BookPage page) {
		// -1 when the page is not in the book; pages match by equals.
		return pages.indexOf(page);
	}

	/**
	 * Returns the page with the id, or null.
	 */
	public BookPage getPage(String id) {
		for (BookPage page : pages) {
			// The first match wins, so a repeated id finds the earlier page.
			if (page.getId().equals(id)) {
				return page;
			}
		}
		return null;
	}
}
