/*
 * Holds one entry of a contents screen: its id, localized titles and subtitles, an optional image,
 * a layout, per-item feature settings and where the entry links to. Two of its fields interact:
 * setting a link location other than NONE also forces the link type to LINK_TO_OTHER. A reference
 * link keeps its target as a string, and getReference turns that string into a new Reference on
 * each call. The settings object is created only on first request, so hasSettings can report false
 * without allocating one.
 */
package app.contents;

import config.Layout;
import core.FeatureSettings;
import core.LocalizedText;
import library.Reference;
import util.TextValidator;

public class ContentsItem {

	private String contentId;
	private LinkType linkType;
	private LinkLocation linkLocation;
	private String target;
	private final LocalizedText subtitles;
	private boolean heading = false;
	private Layout layout;
	private final LocalizedText titles;
	private String imagePath;
	private FeatureSettings settings;

	public ContentsItem(String id) {
		super();
		setId(id);
		titles = new LocalizedText();
		subtitles = new LocalizedText();
		linkType = LinkType.NONE;
		linkLocation = LinkLocation.NONE;
		settings = null;
	}

	public FeatureSettings getSettings() {
		if (settings == null) {
			settings = new FeatureSettings();
		}
		return settings;
	}

	public String getId() {
		return contentId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public LinkLocation getLinkLocation() {
		return linkLocation;
	}

	public String getTarget() {
		return target;
	}

	public LinkType getLinkType() {
		return linkType;
	}

	public Reference getReference() {
		return new Reference(target);
	}

	public LocalizedText getSubtitles() {
		return subtitles;
	}

	public Layout getLayout() {
		return layout;
	}

	public LocalizedText getTitles() {
		return titles;
	}

	/**
	 * False both when settings were never requested and when a settings object was created but
	 * holds nothing.
	 */
	public boolean hasSettings() {
		return settings != null && settings.isEmpty() == false;
	}

	public boolean hasId() {
		return TextValidator.hasText(contentId);
	}

	public boolean hasImage() {
		return TextValidator.hasText(imagePath);
	}

	public boolean hasSubtitle() {
		return this.subtitles != null && subtitles.hasText();
	}

	public boolean hasLayout() {
		return layout != null;
	}

	public boolean hasTitle() {
		return titles.isEmpty() == false;
	}

	public boolean isHeading() {
		return this.heading;
	}

	public boolean isLinkToReference() {
		return linkType == LinkType.LINK_TO_REFERENCE;
	}

	public void setHeading(boolean heading) {
		this.heading = heading;
	}

	public void setId(String value) {
		this.contentId = value;
	}

	public void setImageFilename(String value) {
		this.imagePath = value;
	}

	/**
	 * Calling this after setLinkType overrides a reference or screen link type, while passing NONE
	 * leaves the type as it was.
	 */
	public void setLinkLocation(LinkLocation location) {
		if (location != LinkLocation.NONE) {
			linkType = LinkType.LINK_TO_OTHER;
		}
		linkLocation = location;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setLinkType(LinkType type) {
		linkType = type;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}
}
