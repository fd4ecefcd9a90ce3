package config;

import java.util.ArrayList;

/**
 * The ids of the collections a layout shows, in order.
 */
public class CollectionList extends ArrayList<String> {

	public void addCollection(String id) {
		// Duplicates are kept, in the order added.
		add(id);
	}
}
