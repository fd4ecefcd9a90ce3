/*
 * Groups contents items under a title string, together with localized display titles and its own
 * feature settings. ContentsScreenList.findScreen also uses that title string as the key.
 */
package app.contents;

import core.FeatureSettings;
import core.LocalizedText;
import util.TextValidator;

public class ContentsScreen {

	private String title;
	private LocalizedText titles;
	private ContentsItemList items;
	private FeatureSettings settings;

	/**
	 * Titles, items and settings all start empty and non-null, unlike ContentsItem, whose settings
	 * are created lazily.
	 */
	public ContentsScreen(String title) {
		this.title = title;
		titles = new LocalizedText();
		items = new ContentsItemList();
		settings = new FeatureSettings();
	}

	public FeatureSettings getSettings() {
		return settings;
	}

	public String getTitle() {
		return this.title;
	}

	public ContentsItemList getItems() {
		return items;
	}

	public LocalizedText getTitles() {
		return titles;
	}

	public boolean hasTitle() {
		return TextValidator.hasText(title);
	}

	public boolean hasItems() {
		return items.isEmpty() == false;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
