package app.chapter;

import app.core.MainApplication;
import app.dialog.BaseDialogFragment;
import app.model.ContentRepository;
import app.session.Session;

/**
 * Gives dialogs access to the application's session and content repository.
 */
public abstract class AbstractDocumentFragment extends BaseDialogFragment {
    private ContentRepository repository;

    Session getSession() {
        MainApplication context = getAppContext2();

        // Null when there is no application context.
        return context != null ? context.getCurrentSession() : null;
    }

    protected ContentRepository getRepository() {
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
