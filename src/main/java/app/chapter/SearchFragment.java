package app.chapter;

import android.os.Bundle;

/**
 * The search screen, opened with the text to search for (the "text" argument).
 */
public class SearchFragment extends AbstractSearchFragment {

	public static SearchFragment newInstance(String text) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		// The text goes into the arguments so the fragment still has it when the system recreates
		// it.
		args.putString("text", text);
		fragment.setArguments(args);
		return fragment;
	}
}
