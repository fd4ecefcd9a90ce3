/*
 * Builds a ContentsModel from SAX events. Element starts create items and screens and attach
 * links, layouts and feature settings; text callbacks fill titles, subtitles and image filenames.
 * currentItem and currentScreen track the enclosing element and decide who receives a title or
 * feature: the item first, then the screen, then the model itself. Screens name items by id
 * through item elements that are looked up in the model, so items must be declared before the
 * screens that list them. setModel must be called before parsing starts.
 */
package app.contents;

import config.Layout;
import core.FeatureSettings;
import core.LocalizedText;
import layout.LayoutMode;
import util.TextValidator;
import xml.BaseHandler;

import org.xml.sax.Attributes;

public class ContentsParser extends BaseHandler {

	private ContentsItem currentItem;
	private ContentsScreen currentScreen;
	private String lang;
	private ContentsModel model;

	/**
	 * When the text of a contents-item or contents-screen element arrives, the matching current
	 * pointer is cleared, ending its scope so later title or feature elements fall through to the
	 * next owner.
	 */
	@Override
	protected void handleText(String localName, String text) {
		LocalizedText titles = null;

		if (localName.equals("contents-item")) {
			currentItem = null;
		} else if (localName.equals("contents-screen")) {
			currentScreen = null;
		} else if (localName.equals("title")) {
			if (currentItem != null) {
				titles = currentItem.getTitles();
			} else if (currentScreen != null) {
				titles = currentScreen.getTitles();
			} else {
				titles = model.getTitles();
			}
		} else if (localName.equals("subtitle")) {
			// Subtitles belong only to items; a subtitle outside an item is dropped.
			if (currentItem != null) {
				titles = currentItem.getSubtitles();
			} else {
				return;
			}
		} else if (localName.equals("image-filename")) {
			if (currentItem != null) {
				currentItem.setImageFilename(text);
			}

		}

		// lang holds the value set by the most recent title or subtitle start, and is null if that
		// element had no lang attribute.
		if (titles != null) {
			titles.putText(lang, text);
		}

	}

	@Override
	protected void startElement(String localName, Attributes attributes) {
		String value;

		// An item or screen element without an id attribute creates nothing and leaves the current
		// pointer unchanged.
		if (localName.equals("contents-item")) {
			if ((value = attributes.getValue("id")) != null) {
				currentItem = model.getItems().createItem(value);
				if ((value = attributes.getValue("heading")) != null) {
					currentItem.setHeading(TextValidator.parseBoolean(value, false));
				}
			}
		} else if (localName.equals("contents-screen")) {
			if ((value = attributes.getValue("id")) != null) {
				currentScreen = model.getScreens().createScreen(value);
			}
		} else if (localName.equals("title") || localName.equals("subtitle")) {
			lang = attributes.getValue("lang");
		} else if (localName.equals("item") && currentScreen != null) {
			if ((value = attributes.getValue("id")) != null) {
				// Unknown item ids are skipped. A known item is the same object in both the model
				// list and the screen list, not a copy.
				ContentsItem item = model.findItem(value);
				if (item != null) {
					currentScreen.getItems().addWithId(item);
				}
			}
		} else if (localName.equals("link")) {
			if (currentItem != null) {
				String type = attributes.getValue("type");
				String target = attributes.getValue("target");
				String location = attributes.getValue("location");

				// Each attribute is applied only when present. Because location is applied last,
				// any location other than none turns the type into LINK_TO_OTHER.
				if (type != null) {
					currentItem.setLinkType(LinkType.fromValue(type));
				}

				if (target != null) {
					currentItem.setTarget(target);
				}

				if (location != null) {
					currentItem.setLinkLocation(LinkLocation.fromValue(location));
				}
			}
		} else if (localName.equals("layout")) {
			if (currentItem != null) {
				LayoutMode layoutType = LayoutMode.fromValue(attributes.getValue("mode"));
				Layout layout = null;

				// A missing or unknown mode leaves the item without a layout, which later
				// layout-collection elements need.
				if (layoutType != null) {
					layout = new Layout(layoutType);
					currentItem.setLayout(layout);
				}
			}
		} else if (localName.equals("layout-collection")) {
			if (currentItem != null) {
				String collectionId = attributes.getValue("id");
				// Needs a layout element with a known mode first; otherwise getLayout returns null.
				if (TextValidator.hasText(collectionId) && currentItem.getLayout() != null) {
					currentItem.getLayout().getCollections().addCollection(collectionId);
				}
			}
		} else if (localName.equals("feature")) {
			String name = attributes.getValue("name");
			String val = attributes.getValue("value");

			if (name != null && val != null) {
				FeatureSettings ss;

				if (currentItem != null) {
					ss = currentItem.getSettings();
				} else if (currentScreen != null) {
					ss = currentScreen.getSettings();
				} else {
					ss = model.getSettings();
				}

				ss.setFeature(name, val);
			}
		}
	}

	public void setModel(ContentsModel model) {
		this.model = model;
	}

}
