package app.model;

import java.util.ArrayList;

import library.Reference;

/**
 * The references that a page links, in the order of their "R-&lt;n&gt;" links.
 */
public class ReferenceList extends ArrayList<Reference> {

	/**
	 * n is the zero-based list index; outside 0 to size minus 1, get throws
	 * IndexOutOfBoundsException.
	 */
	public Reference getReference(int n) {
		return get(n);
	}
}
