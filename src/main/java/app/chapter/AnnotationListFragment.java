/*
 * Lists the annotations of one type in an HTML banner and handles the actions in its links. On
 * content ready it reads every annotation from the database and keeps those of the type given in
 * the "type" argument. It sorts them, maps each list position to its annotation, and renders a
 * summary. Link ids made of a prefix and a position select ("I-"), delete ("D-"), edit ("E-") or
 * share ("S-") an annotation. The options menu shares the whole list or changes the sort order.
 * The host activity must implement AnnotationsListener, which receives select and edit actions.
 */
package app.chapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.List;

import app.annotations.Annotation;
import app.annotations.AnnotationList;
import app.annotations.AnnotationSortOrder;
import app.annotations.AnnotationStore;
import app.annotations.AnnotationType;
import app.core.AnnotationDatabase;
import app.dialog.WebFragment;
import audio.ui.HtmlView;
import audio.ui.ShareHelper;
import core.FeatureSettings;
import library.Book;
import library.Reference;
import util.TextValidator;

public class AnnotationListFragment extends WebFragment {
	private AnnotationType annotationType;
	private AnnotationList annotations;
	/**
	 * Maps each position from the last rebuildIndex to its annotation, and the links in the page
	 * carry these positions. A delete removes its key without renumbering, so the remaining keys
	 * still match the rendered page.
	 */
	private SparseArray annotationsByIndex;
	private AnnotationStore annotationStore;
	private AnnotationsListener annotationsListener;
	/**
	 * Starts as date order. Only the menu or setSortOrder changes it.
	 */
	private AnnotationSortOrder sortOrder = AnnotationSortOrder.DATE_MODIFIED;

	public static AnnotationListFragment newInstance(AnnotationType type) {
		AnnotationListFragment fragment = new AnnotationListFragment();

		Bundle args = new Bundle();
		args.putString("type", type.getId());
		fragment.setArguments(args);

		return fragment;
	}

	private AnnotationSortOrder getSortOrder() {
		return sortOrder;
	}

	public AnnotationType getAnnotationType() {
		// Parsed from the "type" argument on first use, then kept.
		if (annotationType == null) {
			String type = getArguments().getString("type");
			annotationType = AnnotationType.fromId(type);
		}

		return annotationType;
	}

	@Override
	protected Rect getBannerMargins() {
		return new Rect(1, 3, 1, 3);
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setHasOptionsMenu(true);
	}

	/**
	 * The options menu shares the whole list and sorts it.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Ids 1, 2 and 3 are the ones onOptionsItemSelected tests for.
		menu.add(0, 1, 0, localize("Annotation_Share_All"));
		menu.add(0, 2, 0, localize("Annotation_Sort_Date"));
		menu.add(0, 3, 0, localize("Annotation_Sort_Reference"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			shareAnnotations();
		} else if (item.getItemId() == 2 || item.getItemId() == 3) {
			// Id 2 selects date order and id 3 selects reference order. Any other id goes to the
			// superclass, and handled ids return true.
			setSortOrder(item.getItemId() == 2 ? AnnotationSortOrder.DATE_MODIFIED : AnnotationSortOrder.REFERENCE);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The listener is set only when the context is an Activity. A host activity that does not
		// implement it fails here with a message naming it.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			try {
				annotationsListener = (AnnotationsListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity
						+ " must implement AnnotationsListener");
			}
		}
	}

	@Override
	protected void onContentReady() {
		HtmlView banner = getBanner();
		banner.initialize();

		if (shouldDisableLongPress()) {
			banner.disableLongPress();
		}

		// The store must exist before loadAnnotations and showSummary, because both use it.
		annotationStore = new AnnotationStore(getProject());

		loadAnnotations();
		showSummary();
	}

	@Override
	public int getHelpPageId() {
		int helpPageId = 0;

		// Bookmark maps to page 60, highlight to 61 and note to 62. Any other type leaves 0.
		switch (getAnnotationType()) {
		case BOOKMARK:
			helpPageId = 60;
			break;
		case HIGHLIGHT:
			helpPageId = 61;
			break;
		case NOTE:
			helpPageId = 62;
			break;
		}

		return helpPageId;
	}

	@Override
	protected void onLinkClicked(String encodedId) {
		String itemId = TextValidator.getLinkId(encodedId);

		// For example, "D-4" parses to 4: the annotation at key 4 is deleted, its key is removed,
		// and the page runs hideAnnotation(4) instead of re-rendering. An unknown prefix, or a key
		// no longer present, does nothing.
		if (itemId.startsWith("I-")) {
			int index = TextValidator.parseInt(itemId.substring(2));
			Annotation annotation = (Annotation) annotationsByIndex.get(index);
			if (annotation != null) {
				annotationsListener.onAnnotationSelected(annotation.getReference());
			}
		} else if (itemId.startsWith("D-")) {
			int index = TextValidator.parseInt(itemId.substring(2));
			Annotation annotation = (Annotation) annotationsByIndex.get(index);
			if (annotation != null) {
				annotationsByIndex.remove(index);
				removeAnnotation(annotation);
				getBanner().runScript("hideAnnotation(" + index + ")");
			}
		} else if (itemId.startsWith("E-")) {
			int index = TextValidator.parseInt(itemId.substring(2));
			Annotation annotation = (Annotation) annotationsByIndex.get(index);
			if (annotation != null) {
				annotationsListener.onAnnotationEdit(annotation);
			}
		} else if (itemId.startsWith("S-")) {
			int index = TextValidator.parseInt(itemId.substring(2));
			Annotation annotation = (Annotation) annotationsByIndex.get(index);
			if (annotation != null) {
				shareAnnotation(annotation);
			}
		}
	}

	public void shareAnnotations() {
		List<String> shareContent = annotationStore.getShareLines(annotations, false);
		shareContent.add(0, appInfo.getAppName());
		shareContent.add(1, String.format(localize("Version_Number"), appInfo.getVersionName()));
		shareContent.add("");

		String text = TextValidator.join(shareContent, "\r\n");
		String filename = "annotations.txt";

		ShareHelper sharer = new ShareHelper(getActivity(), getProject());
		applyShareSettings(sharer);
		sharer.shareAsFile(localize("Share_Via"), text, filename);
	}

	public void setSortOrder(AnnotationSortOrder sortOrder) {
		this.sortOrder = sortOrder;

		// The list is re-sorted in place and the positions are renumbered before re-rendering, so
		// the link ids match the new order.
		resortAnnotations();
		showSummary();
	}

	private boolean shouldDisableLongPress() {
		boolean disable = false;

		List<Book> linkedVolumes = getProject().getBooks();

		// Long press is disabled as soon as any one book lacks the bc-allow-long-press-select
		// flag.
		for (Book linkedVolume : linkedVolumes) {
			if (!linkedVolume.getBookProperties().getBoolean("bc-allow-long-press-select")) {
				disable = true;
				break;
			}
		}

		return disable;
	}

	private void loadAnnotations() {
		// Reads all annotations on every call, then filters by type and sorts in one step.
		AnnotationList allAnnotations = new AnnotationDatabase(requireContext(), getProject()).getAnnotations();
		annotations = annotationStore.filterAnnotations(allAnnotations, getAnnotationType(),
				getSortOrder());

		rebuildIndex();
	}

	private void resortAnnotations() {
		annotationStore.sortAnnotations(annotations, getSortOrder());
		rebuildIndex();
	}

	private void rebuildIndex() {
		// A fresh map with keys 0 to n-1 in list order. This drops any gaps left by earlier
		// deletes.
		annotationsByIndex = new SparseArray();
		Iterator iterator = annotations.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			Annotation a = (Annotation) iterator.next();
			annotationsByIndex.put(i++, a);
		}
	}

	private void removeAnnotation(Annotation annotation) {
		FragmentActivity activity = getActivity();
		// Deletes only while attached. The database row is removed before the entry in the
		// in-memory list.
		if (activity != null) {
			AnnotationDatabase d = new AnnotationDatabase(activity, getProject());
			d.deleteAnnotation(annotation);

			annotations.remove(annotation);
		}
	}

	private void applyShareSettings(ShareHelper sharer) {
		FeatureSettings properties = getProject().getConfig().getProperties();
		sharer.setEmail(properties.getValue("annotation-share-email"));
		sharer.setSubject(properties.getValue("annotation-share-subject"));
	}

	private void shareAnnotation(Annotation annotation) {
		String text = annotationStore.getShareText(annotation, false);

		// If the share text is empty, nothing is shared.
		if (TextValidator.isNotEmpty(text)) {
			ShareHelper sharer = new ShareHelper(getActivity(), getProject());
			applyShareSettings(sharer);
			sharer.shareText(localize("Share_Via"), text);
		}
	}

	private void showSummary() {
		// Reads the annotationType field directly. loadAnnotations fills it by calling
		// getAnnotationType before this runs from onContentReady.
		String summaryContent = annotationStore.getSummaryHtml(annotations, annotationType);
		getBanner().loadHtml(summaryContent);
	}

	public interface AnnotationsListener {
		void onAnnotationSelected(Reference reference);

		void onAnnotationEdit(Annotation annotationToEdit);
	}
}
