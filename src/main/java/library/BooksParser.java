/*
 * Builds a library's books while a SAX handler walks the books file. Each book element creates a
 * Book and appends it to library.books; later page and property elements attach to the most
 * recently started book, and elements met before any book are ignored. A page gets its flags from
 * its start tag and its text from handleText.
 */
package library;

import org.xml.sax.Attributes;

import util.TextValidator;
import xml.BaseHandler;
import xml.BaseParser;

/**
 * Reads the books file into a library: &lt;book id name audio-source&gt; holding &lt;property name
 * value&gt; and &lt;page id purchase hide-reference folder audio&gt;text&lt;/page&gt;.
 */
public class BooksParser extends BaseParser {

	private final Library library;

	public BooksParser(Library library) {
		this.library = library;
	}

	@Override
	protected BaseHandler createHandler() {
		return new Handler();
	}

	private class Handler extends BaseHandler {

		private Book book;
		/**
		 * Set from a page's start tag until its text arrives, so handleText knows which page to
		 * fill.
		 */
		private BookPage page;

		@Override
		protected void startElement(String localName, Attributes attributes) {
			if (localName.equals("book")) {
				book = new Book(attributes.getValue("id"), attributes.getValue("name"));
				book.audioSourceId = attributes.getValue("audio-source");
				library.books.add(book);
			} else if (localName.equals("page") && book != null) {
				page = new BookPage(attributes.getValue("id"));
				// Each flag passes false to TextValidator as the value to use when the attribute
				// is absent.
				page.purchase = TextValidator.parseBoolean(attributes.getValue("purchase"), false);
				page.hideReference = TextValidator.parseBoolean(attributes.getValue("hide-reference"), false);
				page.folder = TextValidator.parseBoolean(attributes.getValue("folder"), false);
				page.audioFile = attributes.getValue("audio");
				book.pages.add(page);
			} else if (localName.equals("property") && book != null) {
				book.properties.setString(attributes.getValue("name"), attributes.getValue("value"));
			}
		}

		@Override
		protected void handleText(String localName, String text) {
			if (localName.equals("page") && page != null) {
				page.text = text;
				// Clearing the page means only the first text reported for it is stored; the next
				// page start tag sets a new one.
				page = null;
			}
		}
	}
}
