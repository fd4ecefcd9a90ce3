package app.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.language.Strings;
import core.LocalizedText;
import styles.StyleList;
import theme.ColorTable;

/**
 * The app's configuration, read from its app definition file (see AppConfigParser).
 */
public class AppConfig {

	final LocalizedText appName = new LocalizedText();
	final List<Strings> languages = new ArrayList<>();
	String defaultLanguage;
	Strings currentLanguage;
	String fontFamily;
	float lineHeight;
	int contentsFontSize;
	final StyleList styles = new StyleList();
	final ColorTable colors = new ColorTable();

	public static AppConfig load(InputStream stream) throws IOException {
		AppConfig config = new AppConfig();
		new AppConfigParser(config).parse(stream);
		return config;
	}

	public LocalizedText getAppName() {
		return appName;
	}

	public List<Strings> getLanguages() {
		return languages;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	/**
	 * Returns the language the app shows; at start the default one.
	 */
	public Strings getCurrentLanguage() {
		return currentLanguage;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	/**
	 * Returns the contents' font size in pixels; zero or less keeps the stylesheet's.
	 */
	public int getContentsFontSize() {
		return contentsFontSize;
	}

	public StyleList getStyles() {
		return styles;
	}

	public ColorTable getColors() {
		return colors;
	}
}
