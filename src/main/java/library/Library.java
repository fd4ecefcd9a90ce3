package library;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.common.io.ByteStreams;

import app.contents.ContentsModel;
import app.contents.ContentsParserFactory;
import app.model.AppConfig;

/**
 * The app's books with the contents model and the app configuration.
 */
public class Library {

	/** Opens a file of the app's data by name (such as AssetManager.open). */
	public interface Source {
		InputStream open(String name) throws IOException;
	}

	private final AppConfig config;
	private final ContentsModel contentsModel;
	final List<Book> books = new ArrayList<>();
	private Source source;

	public Library(AppConfig config, ContentsModel contentsModel) {
		this.config = config;
		this.contentsModel = contentsModel;
	}

	/**
	 * Loads the app definition (app.xml), the contents (contents.xml) and the books (books.xml).
	 */
	public static Library load(Source source) throws IOException {
		// app.xml is read first because the library's config is fixed when it is constructed.
		AppConfig config;
		try (InputStream in = source.open("app.xml")) {
			config = AppConfig.load(in);
		}
		Library library = new Library(config, new ContentsModel());
		// Kept for later readText calls.
		library.source = source;
		ContentsParserFactory contentsParser = new ContentsParserFactory();
		contentsParser.setModel(library.contentsModel);
		try (InputStream in = source.open("contents.xml")) {
			contentsParser.parse(in);
		}
		// Books are read last; BooksParser appends straight into this library's list.
		try (InputStream in = source.open("books.xml")) {
			new BooksParser(library).parse(in);
		}
		return library;
	}

	public AppConfig getConfig() {
		return config;
	}

	public ContentsModel getContentsModel() {
		return contentsModel;
	}

	/**
	 * Returns the book with the id, or null.
	 */
	public Book getBook(String id) {
		for (Book book : books) {
			// The first book with an equal id wins when ids repeat.
			if (book.getId().equals(id)) {
				return book;
			}
		}
		return null;
	}

	public List<Book> getBooks() {
		return books;
	}

	/**
	 * Returns the book the reader is in: this build opens the first book.
	 */
	public Book getCurrentBook() {
		return getDefaultBook();
	}

	/**
	 * Returns the text of the app's file with the given name, or null when it can't be read.
	 */
	public String readText(String name) {
		// Any IOException from opening or reading gives null; the bytes are decoded as UTF-8.
		try (InputStream in = source.open(name)) {
			return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns the first book, or null when there is none.
	 */
	public Book getDefaultBook() {
		return books.isEmpty() ? null : books.get(0);
	}

	/**
	 * A page that needs purchase stays locked: this build keeps no purchase record.
	 */
	public boolean isPageUnlocked(Book book, BookPage page) {
		// A null page counts as unlocked, since requiresPurchase is false for it.
		return !BookPage.requiresPurchase(page);
	}

	/**
	 * Returns the reference as shown under a contents item ("Stories 1"), or null when the book or
	 * page is unknown.
	 */
	public String getReferenceText(Book book, Reference reference) {
		// The reference must not be null; a null book or an unknown page id gives null.
		if (book == null || book.getPage(reference.getPageId()) == null) {
			return null;
		}
		// Example: book name "Stories" and page "1" give "Stories 1".
		return book.getName() + " " + reference.getPageId();
	}

	/**
	 * Returns the prefix of the file names that belong to one page ("BOOK-PAGE-").
	 */
	public static String getPagePrefix(Book book, BookPage page) {
		// Book "gen" and page "3" give "gen-3-"; the trailing dash keeps page 3's prefix from also
		// matching the files of page 30.
		return book.getId() + "-" + page.getId() + "-";
	}
}
