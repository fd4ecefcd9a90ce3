package app.chapter;

import app.dialog.BaseDialogFragment;
import app.main.MainApplication;
import app.session.AppSession;
import library.Library;

/**
 * Gives dialogs access to the application's session and content repository.
 */
public abstract class AbstractDocumentFragment extends BaseDialogFragment {
    private Library repository;

    AppSession getSession() {
        MainApplication context = getAppContext2();

        // Null when there is no application context.
        return context != null ? context.getCurrentSession() : null;
    }

    protected Library getRepository() {
        // Cached after the first non-null lookup; a null result is retried next call.
        if (repository == null) {
            MainApplication context = getAppContext2();
            this.repository = context != null ? context.getContentRepository() : null;
        }

        return repository;
    }

    protected MainApplication getAppContext2() {
        // Throws if the fragment is not attached to an activity.
        return (MainApplication) getActivity().getApplicationContext();
    }
}
