/*
 * Holds the parsed contents: all items, the screens that group them, the contents title texts and
 * a settings store. Launch action and navigation type are kept as strings in that store rather
 * than in fields. The getters parse those strings back, and feature entries can overwrite the
 * constructor's defaults. resolveTitle combines the stored title type with a screen and the app's
 * titles to pick the text shown as the screen title.
 */
package app.contents;

import java.util.Iterator;

import core.FeatureSettings;
import core.LocalizedText;

public class ContentsModel {

	private final ContentsItemList items;
	private final ContentsScreenList screens;
	private final LocalizedText titles;
	private String currentTitle;
	private final FeatureSettings settings;

	public ContentsModel() {
		super();

		currentTitle = "";
		items = new ContentsItemList();
		screens = new ContentsScreenList();
		titles = new LocalizedText();
		settings = new FeatureSettings();

		settings.setBoolean("show-titles", true);
		settings.setBoolean("show-subtitles", true);
		settings.setBoolean("show-references", true);
		settings.setBoolean("show-text-size-button", true);

		setLaunchAction(LaunchAction.ALWAYS_SHOW_CONTENTS);
		setNavigationType(NavigationType.UP_NAVIGATION);
	}

	/**
	 * Works out which title to use, based on the TitleType in the contents settings of contents and
	 * the supplied screen.
	 */
	public String resolveTitle(ContentsScreen screen, String language, LocalizedText appTitles) {
		// Returns null rather than an empty string when the title type is SCREEN_TITLE and no
		// screen is given; every other path returns text or an empty string.
		switch (getTitleType()) {
		case NO_TITLE:
			return "";

		case SCREEN_TITLE:
			if (screen == null)
				return null;

			return screen.getTitles().resolve(language);

		case CUSTOM_TITLE:
			return getTitles().resolve(language);

		case APP_NAME:
			return appTitles.resolve(language);

		default:
			return "";
		}
	}

	public FeatureSettings getSettings() {
		return settings;
	}

	public String getCurrentTitle() {
		return currentTitle;
	}

	public ContentsScreen getFirstScreen() {
		return hasScreens() ? (ContentsScreen) screens.get(0) : null;
	}

	public ContentsItem findItem(String itemId) {
		return getItems().findItem(itemId);
	}

	public ContentsItemList getItems() {
		return this.items;
	}

	/**
	 * Yields null if the stored string matches no LaunchAction, for example after a feature entry
	 * with an unknown value.
	 */
	public LaunchAction getLaunchAction() {
		return LaunchAction.fromValue(settings.getString("launch-action"));
	}

	public NavigationType getNavigationType() {
		return NavigationType.fromValue(settings.getString("navigation-type"));
	}

	public ContentsScreenList getScreens() {
		return this.screens;
	}

	public LocalizedText getTitles() {
		return this.titles;
	}

	/**
	 * The constructor stores no title type, so an untouched model resolves to NO_TITLE, the same
	 * as an unknown stored value.
	 */
	public TitleType getTitleType() {
		TitleType titleType = TitleType.fromValue(settings.getString("title-type"));
		if (titleType == null) {
			titleType = TitleType.NO_TITLE;
		}
		return titleType;
	}

	public boolean hasScreens() {
		return screens.isEmpty() == false;
	}

	/**
	 * Stops at the first screen that has items; with no screens it returns false.
	 */
	public boolean hasItemsOnAnyScreen() {
		boolean result = false;

		if (hasScreens()) {
			for (Iterator iterator = screens.iterator(); iterator.hasNext();) {
				ContentsScreen screen = (ContentsScreen) iterator.next();
				if (screen.hasItems()) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public void setCurrentTitle(String currentTitle) {
		this.currentTitle = currentTitle;
	}

	/**
	 * A null value throws here, since getValue is called on it before anything is stored.
	 */
	public void setLaunchAction(LaunchAction value) {
		settings.setString("launch-action", value.getValue());
	}

	public void setNavigationType(NavigationType value) {
		settings.setString("navigation-type", value.getValue());
	}
}
