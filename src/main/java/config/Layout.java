package config;

import layout.LayoutMode;

/**
 * A layout an item opens: its mode and the ids of the collections it shows.
 */
public class Layout {

	private final LayoutMode mode;
	/**
	 * Starts empty; callers fill it through getCollections.
	 */
	private final CollectionList collections = new CollectionList();

	public Layout(LayoutMode mode) {
		this.mode = mode;
	}

	public LayoutMode getMode() {
		return mode;
	}

	public CollectionList getCollections() {
		return collections;
	}
}
