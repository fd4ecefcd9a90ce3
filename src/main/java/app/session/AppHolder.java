package app.session;

import app.data.DataProvider;
import app.model.AppConfig;
import library.Library;
import render.PageRenderer;
import settings.SettingList;

/**
 * Holds the loaded app: its definition and library, and the session that runs over them.
 */
public class AppHolder {

    private final Library library;
    private final AppSession session;

    public AppHolder(Library library, AppSession session) {
        this.library = library;
        this.session = session;
    }

    public AppSession getSession() {
        return session;
    }

    public Library getLibrary() {
        return library;
    }

    /**
     * Returns the app's definition.
     */
    public AppConfig getSettings() {
        return library.getConfig();
    }

    public String getAppName() {
        return getSettings().getAppName().resolve(session.getStrings().getCode());
    }

    public String getPackageId() {
        return getSettings().getPackageId();
    }

    public SettingList getSettingList() {
        return getSettings().getSettingList();
    }

    public DataProvider getData() {
        return new DataProvider(getSettings());
    }

    public PageRenderer getContentBuilder() {
        return new PageRenderer(this);
    }

    /**
     * Returns the tag of the app's media session.
     */
    public String getSessionTag() {
        return getPackageId();
    }
}
