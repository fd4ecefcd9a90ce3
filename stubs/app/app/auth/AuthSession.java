package app.auth;

/**
 * Stand-in for the sign-in service's session (the service itself is not rebuilt). The backend is
 * disabled in this build, so AuthClient never calls into it: every sign-in call fails with the
 * client's own "database is not enabled" message.
 */
public class AuthSession {
}
