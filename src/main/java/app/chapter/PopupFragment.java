package app.chapter;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import library.Book;
import library.BookPage;
import library.Library;
import library.Reference;

/**
 * A dialog that shows the text of a reference's page.
 */
public class PopupFragment extends AbstractDocumentFragment {

	/**
	 * Implemented by the activity that opens the popups of reference links.
	 */
	public interface OnPopupLinkListener {
		/**
		 * Opens the popup of the reference; a reference without a book id is a page of the given
		 * book. The popup shows the whole page, so the offset (0 from the about page) is not used.
		 */
		void showPopupLink(Book book, Reference reference, int offset);
	}

	public static PopupFragment newInstance(Book book, Reference reference) {
		PopupFragment fragment = new PopupFragment();
		Bundle args = new Bundle();
		// The book id is always filled in, as "book.page", so the dialog can find the book from
		// its arguments alone.
		args.putString("reference", (reference.hasBookId() ? reference.getBookId() : book.getId())
				+ "." + reference.getPageId());
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Library library = getLibrary();
		Reference reference = new Reference(requireArguments().getString("reference"));
		// An unknown book or page leaves the text empty, but the title is still made from the
		// reference.
		Book book = library.getBook(reference.getBookId());
		BookPage page = book != null ? book.getPage(reference.getPageId()) : null;
		// A page that needs purchase shows no text while it is locked.
		String text = page != null && library.isPageUnlocked(book, page) ? page.getText() : "";
		return new AlertDialog.Builder(requireContext())
				.setTitle(library.getReferenceText(book, reference))
				.setMessage(text)
				.setPositiveButton(localize("Button_Close"), null)
				.create();
	}
}
