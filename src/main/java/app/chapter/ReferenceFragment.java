/*
 * Shows the about page and turns its reference links into popups. Each build fills a fresh
 * ReferenceList while the renderer produces the HTML, and "R-n" links look up entry n in that
 * list. Any other link goes to the superclass. The host activity must implement both the
 * popup-link and bottom-navigation listeners.
 */
package app.chapter;

import android.app.Activity;
import android.content.Context;

import app.dialog.LinkFragment;
import app.dialog.NavigationFragment;
import app.menu.MenuItemType;
import app.model.ReferenceList;
import app.session.AppHolder;
import library.Book;
import library.Reference;
import util.TextValidator;

public class ReferenceFragment extends LinkFragment {
	private ReferenceList references;
	private PopupFragment.OnPopupLinkListener popupLinkListener;

	public static ReferenceFragment newInstance() {
		ReferenceFragment fragment = new ReferenceFragment();
		return fragment;
	}

	@Override
	protected void onContentReady() {
		setActiveMenuItem(MenuItemType.ABOUT);

		String initialPageId = getAppHolder().getAboutPageId();
		// Replaced on each build so that the link indexes refer to the page just loaded.
		references = new ReferenceList();
		String page = getAppHolder().getPageRenderer().buildAboutPage(initialPageId, references);
		getBanner().loadHtml(page);
	}

	@Override
	protected void onLinkClicked(String encodedId) {
		String linkId = TextValidator.getLinkId(encodedId);

		if (linkId.startsWith("R-")) {
			// Integer.parseInt throws NumberFormatException if the text after "R-" is not a
			// number. The popup opens in the library's current book with offset 0.
			int index = Integer.parseInt(linkId.substring(2));
			Reference reference = references.getReference(index);

			Book book = getAppHolder().getLibrary().getCurrentBook();
			popupLinkListener.showPopupLink(book, reference, 0);
		} else {
			super.onLinkClicked(encodedId);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			try {
				popupLinkListener = (PopupFragment.OnPopupLinkListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity
						+ " must implement OnPopupLinkListener");
			}

			try {
				// bottomNavigationListener is a field of a superclass. A host activity that does
				// not implement the interface fails here with a message naming it.
				bottomNavigationListener = (NavigationFragment.OnBottomNavigationMenuListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity
						+ " must implement OnBottomNavigationMenuListener");
			}
		}
	}

	private AppHolder getAppHolder() {
		return getMainApplication().getAppHolder();
	}
}
