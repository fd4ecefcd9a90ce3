/*
 * Wraps an authentication backend obtained from the abstract getBackend. Each public method first
 * calls isBackendEnabled, which calls getBackend and then returns false, so every method takes its
 * fallback branch. getUserId returns null and isSignedIn returns false. signIn, createUser and
 * readItems report failure to a non-null callback with a null error code and a fixed message, and
 * do nothing when the callback is null.
 */
package app.auth;

import app.user.UserProfile;

/**
 * Фасад для сервиса аутентификации над бэкендом из getBackend().
 */
public abstract class AuthClient {

    public abstract AuthSession getBackend();

    // Бэкенд в этой сборке всегда считается выключенным
    private boolean isBackendEnabled() {
        // getBackend is still called on every check, so a subclass's implementation runs each time
        // any public method is used.
        getBackend();
        return false;
    }

    public String getUserId() {

        if (isBackendEnabled()) {
            getBackend();
            throw null;
        }

        return null;
    }

    public boolean isSignedIn() {

        if (isBackendEnabled()) {
            getBackend();
            throw null;
        }

        return false;
    }

    public void signIn(AuthCallback callback) {

        if (isBackendEnabled()) {

            getBackend();
            throw null;

        } else if (callback != null) {

            String message = "Unable to sign in: database is not enabled.";

            // The null error code is what sends SignInFragment's failure handler to its generic
            // error message.
            callback.onFailure(null, message);
        }
    }

    public void createUser(String userId,
                           UserProfile profile, AuthCallback callback) {

        if (isBackendEnabled()) {

            getBackend();
            throw null;

        } else if (callback != null) {

            String message = "Unable to add user: database is not enabled.";

            callback.onFailure(null, message);
        }
    }

    public void readItems(String path, String arg1, String arg2, String arg3, boolean isCollection,
                          ItemsCallback callback) {

        if (isBackendEnabled()) {

            getBackend();
            throw null;

        } else if (callback != null) {

            String message = "Unable to read items: database is not enabled.";

            callback.onFailure(null, message);
        }
    }
}
