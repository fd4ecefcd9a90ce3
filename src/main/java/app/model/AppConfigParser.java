/*
 * Fills an AppConfig from the app definition's XML: createHandler supplies a Handler whose
 * startElement reads each element's attributes and whose handleText stores element text. The
 * handler keeps the open style, menu entry and setting so that nested property, icon, title, link,
 * page-id and choice elements reach their parent, and it records each element's lang attribute and
 * each text element's key for the text that follows. Results are written straight into the
 * config's package-private fields.
 */
package app.model;

import org.xml.sax.Attributes;

import app.language.Direction;
import app.language.Strings;
import app.menu.MenuEntry;
import app.menu.MenuEntryType;
import model.Source;
import settings.SettingItem;
import settings.SettingType;
import styles.Style;
import util.TextValidator;
import xml.BaseHandler;
import xml.BaseParser;

/**
 * Reads the app definition file into an AppConfig: app-name (per lang), languages (default) with
 * language (code, direction "rtl" or "ltr", text-scale), font-family, line-height, contents-font-size, styles with style (name) and
 * property (name, value), colors with color (name, lang, value); package-id, layout-source,
 * access (mode, permission-required, hash-key, code-length, unlock-expression), devices with device
 * (id, label), texts with text (key, lang), properties with property (name, value), features with
 * feature (name, value), trial (enabled, days, blocking, message: a text key), menu with
 * menu-entry (type) holding title, link and page-id (per lang) and icon (path, width, height),
 * settings with setting (key, type, title and summary: text keys, default) holding choice (value),
 * audio-sources with audio-source (id, folder, active).
 */
public class AppConfigParser extends BaseParser {

	/**
	 * The config that every parsed value goes into; it is changed in place.
	 */
	private final AppConfig config;

	public AppConfigParser(AppConfig config) {
		this.config = config;
	}

	@Override
	protected BaseHandler createHandler() {
		return new Handler();
	}

	private class Handler extends BaseHandler {

		private String lang;
		private String key;
		private Style style;
		private MenuEntry menuEntry;
		private SettingItem setting;

		@Override
		protected void startElement(String localName, Attributes attributes) {
			// Read at every element, so one without a lang attribute sets it to null; handleText
			// files app-name, text, title, link and page-id under the lang of the element started
			// last.
			lang = attributes.getValue("lang");
			if (localName.equals("languages")) {
				// The default code has to be known before the language elements, since each one is
				// compared with it; with no default attribute no language matches and
				// currentLanguage stays null.
				config.defaultLanguage = attributes.getValue("default");
			} else if (localName.equals("language")) {
				Strings language = new Strings(attributes.getValue("code"),
						"rtl".equals(attributes.getValue("direction")) ? Direction.RIGHT_TO_LEFT : Direction.LEFT_TO_RIGHT,
						TextValidator.hasText(attributes.getValue("text-scale")) ? TextValidator.parseInt(attributes.getValue("text-scale")) : 100);
				config.languages.add(language);
				// If two language elements carry the default code, the later one becomes the
				// current language.
				if (language.getCode().equals(config.defaultLanguage)) {
					config.currentLanguage = language;
				}
			} else if (localName.equals("style")) {
				style = new Style(attributes.getValue("name"));
				config.styles.add(style);
			} else if (localName.equals("property") && style != null) {
				style.setProperty(attributes.getValue("name"), attributes.getValue("value"));
			} else if (localName.equals("property")) {
				config.properties.setString(attributes.getValue("name"), attributes.getValue("value"));
			} else if (localName.equals("color")) {
				config.colors.putColor(attributes.getValue("name"), lang, attributes.getValue("value"));
			} else if (localName.equals("access")) {
				config.accessMode = AccessMode.fromValue(attributes.getValue("mode"));
				config.permissionRequired = TextValidator.parseBoolean(attributes.getValue("permission-required"), false);
				config.hashKey = attributes.getValue("hash-key");
				config.codeLength = TextValidator.parseInt(attributes.getValue("code-length"));
				config.unlockExpression = attributes.getValue("unlock-expression");
			} else if (localName.equals("device")) {
				config.devices.add(new DeviceRecord(attributes.getValue("id"), attributes.getValue("label")));
			} else if (localName.equals("text")) {
				// The key is kept until the next text element starts and is paired with its text
				// in handleText.
				key = attributes.getValue("key");
			} else if (localName.equals("feature")) {
				config.features.setFeature(attributes.getValue("name"), attributes.getValue("value"));
			} else if (localName.equals("trial")) {
				// Missing enabled and blocking attributes give false; message stays a text key,
				// translated only when TrialPeriod.getMessage is called.
				config.trialPeriod = new TrialPeriod(TextValidator.parseBoolean(attributes.getValue("enabled"), false),
						TextValidator.parseInt(attributes.getValue("days")),
						TextValidator.parseBoolean(attributes.getValue("blocking"), false),
						attributes.getValue("message"));
			} else if (localName.equals("menu-entry")) {
				// An unknown type string gives an entry whose type is null; it is still added to
				// the menu.
				menuEntry = new MenuEntry(MenuEntryType.fromValue(attributes.getValue("type")));
				config.menuEntries.add(menuEntry);
			} else if (localName.equals("icon") && menuEntry != null) {
				menuEntry.getIcons().add(new ImageRef(attributes.getValue("path"),
						TextValidator.parseInt(attributes.getValue("width")),
						TextValidator.parseInt(attributes.getValue("height"))));
			} else if (localName.equals("setting")) {
				setting = new SettingItem(attributes.getValue("key"), SettingType.fromValue(attributes.getValue("type")),
						attributes.getValue("title"), attributes.getValue("summary"), attributes.getValue("default"));
				config.settingList.add(setting);
			} else if (localName.equals("choice") && setting != null) {
				setting.getChoices().add(attributes.getValue("value"));
			} else if (localName.equals("audio-source")) {
				config.sources.add(new Source(attributes.getValue("id"), attributes.getValue("folder"),
						TextValidator.parseBoolean(attributes.getValue("active"), true)));
			}
		}

		@Override
		protected void handleText(String localName, String text) {
			if (localName.equals("app-name")) {
				config.appName.putText(lang, text);
			} else if (localName.equals("font-family")) {
				config.fontFamily = text;
			} else if (localName.equals("line-height")) {
				// Float.parseFloat throws NumberFormatException out of handleText when the text is
				// not a number.
				config.lineHeight = Float.parseFloat(text);
			} else if (localName.equals("contents-font-size")) {
				config.contentsFontSize = TextValidator.parseInt(text);
			} else if (localName.equals("styles")) {
				style = null;
			} else if (localName.equals("package-id")) {
				config.packageId = text;
			} else if (localName.equals("layout-source")) {
				config.layoutSource = LayoutSource.fromValue(text);
			} else if (localName.equals("text")) {
				config.texts.putText(key, lang, text);
			} else if (localName.equals("title") && menuEntry != null) {
				menuEntry.getTitles().putText(lang, text);
			} else if (localName.equals("link") && menuEntry != null) {
				menuEntry.getLinks().putText(lang, text);
			} else if (localName.equals("page-id") && menuEntry != null) {
				menuEntry.getPageIds().putText(lang, text);
			} else if (localName.equals("menu-entry")) {
				// Clearing menuEntry keeps later title, link, page-id and icon elements from
				// landing on this entry.
				menuEntry = null;
			}
		}
	}
}
