package app.annotations;

import android.text.TextUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.session.AppHolder;
import html.HtmlBuilder;
import html.OutputFormat;
import library.Book;
import library.Library;
import library.Reference;
import util.Localizer;
import util.TextValidator;

/**
 * Filters and sorts annotations, and writes them as the list page and as text to share.
 */
public class AnnotationStore {

	private final AppHolder project;

	public AnnotationStore(AppHolder project) {
		this.project = project;
	}

	/**
	 * Returns the annotations of the type, in the order.
	 */
	public AnnotationList filterAnnotations(AnnotationList annotations, AnnotationType type,
			AnnotationSortOrder order) {
		// Builds a new list and leaves the input list unchanged.
		AnnotationList result = new AnnotationList();
		for (Annotation annotation : annotations) {
			if (annotation.getType() == type) {
				result.add(annotation);
			}
		}
		sortAnnotations(result, order);
		return result;
	}

	public void sortAnnotations(AnnotationList annotations, AnnotationSortOrder order) {
		// Collections.sort is stable, so annotations that compare equal keep their previous order.
		// Comparing b before a puts the newest first.
		Collections.sort(annotations, (a, b) -> order == AnnotationSortOrder.REFERENCE
				? compareReferences(a.getReference(), b.getReference())
				: Long.compare(b.getModified(), a.getModified()));
	}

	/**
	 * Compares by the book's place in the library, then by page number.
	 */
	private int compareReferences(Reference a, Reference b) {
		List<Book> books = project.getBooks();
		// A book the library doesn't list gives index -1, so its annotations sort before those of
		// every listed book.
		int byBook = Integer.compare(books.indexOf(getBook(a)), books.indexOf(getBook(b)));
		// The page ids are compared after parsing, not as text. The book list is fetched again for
		// each comparison.
		return byBook != 0 ? byBook : Integer.compare(TextValidator.parseInt(a.getPageId()),
				TextValidator.parseInt(b.getPageId()));
	}

	private Book getBook(Reference reference) {
		return project.getLibrary().getBook(reference.getBookId());
	}

	/**
	 * Returns the reference as the reader sees it ("Stories 1").
	 */
	private String getReferenceText(Reference reference) {
		Library library = project.getLibrary();
		String text = library.getReferenceText(getBook(reference), reference);
		// Falls back to "bookId.pageId", for example "B1.5", when the library has no text for the
		// reference.
		return text != null ? text : reference.getBookId() + "." + reference.getPageId();
	}

	/**
	 * Returns the list page: each annotation at index i in a block "A-i" with the links I-i
	 * (select), E-i (edit), S-i (share) and D-i (delete); the page's script hideAnnotation(i)
	 * hides block i.
	 */
	public String getSummaryHtml(AnnotationList annotations, AnnotationType type) {
		Localizer texts = Localizer.INSTANCE;
		HtmlBuilder html = new HtmlBuilder(OutputFormat.APP);
		html.writeDocumentStart();
		html.writeHeadStart();
		html.writeMetaTag();
		html.writeLine("<script>function hideAnnotation(index) {"
				+ " document.getElementById('A-' + index).style.display = 'none'; }</script>");
		html.writeHeadEnd();
		html.writeBodyStart("annotations");
		html.writeLine("<h3>" + texts.translate(type.getTitleKey()) + "</h3>");
		// The index i is the position in this list, so whatever handles the links must use the
		// same list in the same order.
		for (int i = 0; i < annotations.size(); i++) {
			Annotation annotation = annotations.get(i);
			html.writeLine("<div id=\"A-" + i + "\"><p><a href=\"I-" + i + "\">"
					+ getReferenceText(annotation.getReference()) + "</a></p>");
			for (String text : new String[]{annotation.getText(), annotation.getNote()}) {
				if (TextValidator.hasText(text)) {
					// Text and note are HTML-encoded, and any without text is left out.
					html.writeLine("<p>" + TextUtils.htmlEncode(text) + "</p>");
				}
			}
			html.writeLine("<p><a href=\"E-" + i + "\">" + texts.translate("Annotation_Edit") + "</a> <a href=\"S-"
					+ i + "\">" + texts.translate("Annotation_Share") + "</a> <a href=\"D-" + i + "\">"
					+ texts.translate("Annotation_Delete") + "</a></p></div>");
		}
		html.writeBodyEnd();
		html.writeDocumentEnd();
		return html.getHtml();
	}

	/**
	 * Returns the annotation as text: its reference, the words it marks, the note, and when asked
	 * the date it was last changed, one a line.
	 */
	public String getShareText(Annotation annotation, boolean includeDate) {
		List<String> lines = new ArrayList<>();
		addShareLines(lines, annotation, includeDate);
		return TextValidator.join(lines, "\n");
	}

	/**
	 * Returns the lines of the annotations' texts, each annotation after an empty line.
	 */
	public List<String> getShareLines(AnnotationList annotations, boolean includeDate) {
		List<String> lines = new ArrayList<>();
		for (Annotation annotation : annotations) {
			// The empty line comes before each annotation, so the result starts with one. An empty
			// list gives no lines.
			lines.add("");
			addShareLines(lines, annotation, includeDate);
		}
		return lines;
	}

	private void addShareLines(List<String> lines, Annotation annotation, boolean includeDate) {
		lines.add(getReferenceText(annotation.getReference()));
		if (includeDate) {
			// The date is formatted in the device's default locale and time zone.
			lines.add(DateFormat.getDateTimeInstance().format(new Date(annotation.getModified())));
		}
		for (String text : new String[]{annotation.getText(), annotation.getNote()}) {
			if (TextValidator.hasText(text)) {
				lines.add(text);
			}
		}
	}
}
