/*
 * Keeps contents items in insertion order, and sends both add(Object) and createItem through
 * addWithId. That method gives an item a fresh numeric id when its own id is empty or already used
 * in the list, ignoring case.
 */
package app.contents;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentsItemList extends ArrayList {

	@SuppressWarnings("unchecked")
	private String nextFreeId() {
		String result;
		int id = 1;

		do {
			result = Integer.toString(id);
			id++;
		} while (findItem(result) != null);

		return result;
	}

	private boolean hasId(String id) {
		return findItem(id) != null;
	}

	public ContentsItem createItem(String id) {
		ContentsItem result = new ContentsItem(id);
		addWithId(result);
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean add(Object item) {
		return addWithId((ContentsItem) item);
	}

	@SuppressWarnings("unchecked")
	public boolean addWithId(ContentsItem item) {
		if (item.hasId() == false || hasId(item.getId())) {
			item.setId(nextFreeId());
		}

		return super.add(item);
	}

	public ContentsItem findItem(String id) {
		ContentsItem result = null;
		for (Iterator iter = iterator(); iter.hasNext();) {
			ContentsItem item = (ContentsItem) iter.next();
			if (item.getId().equalsIgnoreCase(id)) {
				result = item;
				break;
			}
		}
		return result;
	}
}
