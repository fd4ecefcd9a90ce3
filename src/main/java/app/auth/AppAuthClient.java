package app.auth;

/**
 * The app's sign-in client, over the sign-in service's session.
 */
public class AppAuthClient extends AuthClient {

    /**
     * One session per client, made with it and returned by every getBackend call.
     */
    private final AuthSession backend = new AuthSession();

    @Override
    public AuthSession getBackend() {
        return backend;
    }
}
