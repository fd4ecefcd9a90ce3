/*
 * Looks up the current session and the content library through the hosting activity's application
 * object. The session is fetched again on every call, while the library is fetched once and then
 * cached.
 */
package app.chapter;

import app.dialog.BaseDialogFragment;
import app.main.MainApplication;
import app.session.AppSession;
import library.Library;

/**
 * Gives dialogs access to the application's session and content library.
 */
public abstract class AbstractDocumentFragment extends BaseDialogFragment {
    /**
     * Cached by getLibrary after the first lookup that returns a library.
     */
    private Library library;

    AppSession getSession() {
        MainApplication context = getMainApplication();

        return context != null ? context.getCurrentSession() : null;
    }

    protected Library getLibrary() {
        // A null result is not cached, so the lookup is tried again on the next call.
        if (library == null) {
            MainApplication context = getMainApplication();
            this.library = context != null ? context.getLibrary() : null;
        }

        return library;
    }

    protected MainApplication getMainApplication() {
        // The fragment must be attached, and the application object must be a MainApplication, or
        // this call throws.
        return (MainApplication) getActivity().getApplicationContext();
    }
}
