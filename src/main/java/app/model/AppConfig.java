package app.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.language.Strings;
import app.menu.MenuEntry;
import core.FeatureSettings;
import core.LocalizedText;
import model.SourceList;
import settings.SettingList;
import styles.StyleList;
import theme.ColorTable;
import util.Localizer;

/**
 * The app's configuration, read from its app definition file (see AppConfigParser).
 */
public class AppConfig {

	/**
	 * Package-private so that AppConfigParser can fill the fields directly.
	 */
	final LocalizedText appName = new LocalizedText();
	final List<Strings> languages = new ArrayList<>();
	String defaultLanguage;
	/**
	 * Null when no language's code equals the default language.
	 */
	Strings currentLanguage;
	String fontFamily;
	float lineHeight;
	int contentsFontSize;
	final StyleList styles = new StyleList();
	final ColorTable colors = new ColorTable();
	String packageId;
	/**
	 * Kept only when the definition has no access element. That element's mode replaces it, with
	 * null for an unknown mode.
	 */
	AccessMode accessMode = AccessMode.ANY_DEVICE;
	boolean permissionRequired;
	String hashKey;
	int codeLength;
	/**
	 * Replaced by the access element's unlock-expression, which is null when that attribute is
	 * absent.
	 */
	String unlockExpression = "";
	final DeviceList devices = new DeviceList();
	final Localizer texts = new Localizer();
	final FeatureSettings properties = new FeatureSettings();
	final FeatureSettings features = new FeatureSettings();
	/**
	 * Null when the definition has no trial element.
	 */
	TrialPeriod trialPeriod;
	/**
	 * Default for a definition without layout-source; an unknown value there gives null instead.
	 */
	LayoutSource layoutSource = LayoutSource.LEFT_TO_RIGHT;
	final List<MenuEntry> menuEntries = new ArrayList<>();
	final SettingList settingList = new SettingList();
	final SourceList sources = new SourceList();
	private boolean ready = true;

	public static AppConfig load(InputStream stream) throws IOException {
		AppConfig config = new AppConfig();
		// The parser writes into this new instance. If parsing throws, no config is returned.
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

	public void setCurrentLanguage(Strings language) {
		currentLanguage = language;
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

	public String getPackageId() {
		return packageId;
	}

	public AccessMode getAccessMode() {
		return accessMode;
	}

	/**
	 * Returns whether the permission that reading the device's id needs is asked for at start.
	 */
	public boolean isPermissionRequired() {
		return permissionRequired;
	}

	/**
	 * Returns the key that the access codes are computed with.
	 */
	public String getHashKey() {
		return hashKey;
	}

	public int getCodeLength() {
		return codeLength;
	}

	/**
	 * Returns the calculator expression that opens the app.
	 */
	public String getUnlockExpression() {
		return unlockExpression;
	}

	public DeviceList getDevices() {
		return devices;
	}

	public Localizer getTexts() {
		return texts;
	}

	public FeatureSettings getProperties() {
		return properties;
	}

	/**
	 * Reads the features section only; properties are held separately.
	 */
	public boolean hasFeature(String name) {
		return features.getBoolean(name);
	}

	public TrialPeriod getTrialPeriod() {
		return trialPeriod;
	}

	public LayoutSource getLayoutSource() {
		return layoutSource;
	}

	public List<MenuEntry> getMenuEntries() {
		return menuEntries;
	}

	public SettingList getSettingList() {
		return settingList;
	}

	public SourceList getSources() {
		return sources;
	}

	/**
	 * Returns the page background colour: the colour named "BackgroundColor".
	 */
	public String getBackgroundColor() {
		// Uses the default language, not the current one, so changing the language does not change
		// this colour.
		return colors.getColor("BackgroundColor", defaultLanguage);
	}

	/**
	 * Returns whether the configuration is read and ready for use; it is, once loaded.
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * Makes the configuration ready for use with the given key.
	 */
	public void init(String key) {
		ready = true;
	}
}
