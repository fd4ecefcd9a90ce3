package app.auth;

/**
 * Обработчик для callback'ов аккаунта.
 */
public interface AuthCallback {

    /**
     * errorCode may be null, and AuthClient passes null when the backend is disabled.
     */
    void onFailure(String errorCode, String errorMessage);
}
