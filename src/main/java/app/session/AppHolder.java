package app.session;

import java.util.List;

import app.data.DataProvider;
import app.language.Strings;
import app.model.AppConfig;
import library.Book;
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
    public AppConfig getConfig() {
        return library.getConfig();
    }

    public String getAppName() {
        // Resolved on each call, so the name follows a change of interface language at once.
        return getConfig().getAppName().resolve(session.getStrings().getCode());
    }

    public String getPackageId() {
        return getConfig().getPackageId();
    }

    public SettingList getSettingList() {
        return getConfig().getSettingList();
    }

    public DataProvider getData() {
        // A new provider on each call; nothing is cached here.
        return new DataProvider(getConfig());
    }

    public PageRenderer getPageRenderer() {
        return new PageRenderer(this);
    }

    /**
     * Returns the interface language.
     */
    public Strings getCurrentLanguage() {
        return session.getStrings();
    }

    /**
     * Returns the id of the about page (the "about-page" property): its text is the app's file
     * "&lt;id&gt;.html".
     */
    public String getAboutPageId() {
        return getConfig().getProperties().getValue("about-page");
    }

    public List<Book> getBooks() {
        return library.getBooks();
    }

    /**
     * Returns the app's version name (the "version-name" property).
     */
    public String getVersionName() {
        return getConfig().getProperties().getValue("version-name");
    }

    /**
     * Returns the tag of the app's media session.
     */
    public String getSessionTag() {
        // The package id doubles as the media session tag.
        return getPackageId();
    }
}
