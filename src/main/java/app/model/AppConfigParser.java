package app.model;

import org.xml.sax.Attributes;

import app.language.Strings;
import styles.Style;
import util.TextValidator;
import xml.BaseHandler;
import xml.BaseParser;

/**
 * Reads the app definition file into an AppConfig: app-name (per lang), languages (default) with
 * language (code), font-family, line-height, contents-font-size, styles with style (name) and
 * property (name, value), colors with color (name, lang, value).
 */
public class AppConfigParser extends BaseParser {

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
		private Style style;

		@Override
		protected void startElement(String localName, Attributes attributes) {
			lang = attributes.getValue("lang");
			if (localName.equals("languages")) {
				config.defaultLanguage = attributes.getValue("default");
			} else if (localName.equals("language")) {
				Strings language = new Strings(attributes.getValue("code"));
				config.languages.add(language);
				if (language.getCode().equals(config.defaultLanguage)) {
					config.currentLanguage = language;
				}
			} else if (localName.equals("style")) {
				style = new Style(attributes.getValue("name"));
				config.styles.add(style);
			} else if (localName.equals("property") && style != null) {
				style.setProperty(attributes.getValue("name"), attributes.getValue("value"));
			} else if (localName.equals("color")) {
				config.colors.putColor(attributes.getValue("name"), lang, attributes.getValue("value"));
			}
		}

		@Override
		protected void handleText(String localName, String text) {
			if (localName.equals("app-name")) {
				config.appName.putText(lang, text);
			} else if (localName.equals("font-family")) {
				config.fontFamily = text;
			} else if (localName.equals("line-height")) {
				config.lineHeight = Float.parseFloat(text);
			} else if (localName.equals("contents-font-size")) {
				config.contentsFontSize = TextValidator.parseInt(text);
			}
		}
	}
}
