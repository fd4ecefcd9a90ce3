/*
 * Keeps screens in insertion order, and sends both add(Object) and createScreen through addScreen.
 * That method gives an untitled screen the lowest free number as its title.
 */
package app.contents;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentsScreenList extends ArrayList {

	@SuppressWarnings("unchecked")
	private String nextFreeId() {
		String result;
		int id = 1;

		do {
			result = Integer.toString(id);
			id++;
		} while (findScreen(result) != null);

		return result;
	}

	public ContentsScreen createScreen(String title) {
		ContentsScreen result = new ContentsScreen(title);
		addScreen(result);
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean add(Object screen) {
		return addScreen((ContentsScreen) screen);
	}

	@SuppressWarnings("unchecked")
	public boolean addScreen(ContentsScreen screen) {
		// A screen gets an id only when it has no title, numbered before it joins the list;
		// duplicate titles are kept.
		if (screen.hasTitle() == false) {
			screen.setTitle(nextFreeId());
		}

		super.add(screen);

		return true;
	}

	/**
	 * Returns the first match in list order, or null. Because duplicate titles are allowed, a
	 * later screen with the same title is never found.
	 */
	public ContentsScreen findScreen(String title) {
		ContentsScreen result = null;
		for (Iterator iter = iterator(); iter.hasNext();) {
			ContentsScreen screen = (ContentsScreen) iter.next();
			if (screen.getTitle().equalsIgnoreCase(title)) {
				result = screen;
				break;
			}
		}
		return result;
	}
}
