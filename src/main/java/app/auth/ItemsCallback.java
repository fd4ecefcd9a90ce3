package app.auth;

/**
 * Обработчик для callback'ов списков/коллекций.
 */
public interface ItemsCallback {

    /**
     * Same shape as AuthCallback; errorCode is null when the backend is disabled.
     */
    void onFailure(String errorCode, String errorMessage);
}
