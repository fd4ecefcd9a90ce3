/*
 * Checks an AppAuthClient whose backend is not enabled. It reports no user and is not signed in.
 * Each call it gets is answered through its failure callback with a null code and a "database is
 * not enabled" message. The list is compared right after the calls with no waiting, so every
 * failure must be reported before its call returns.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.user.UserProfile;

public class AuthClientTest {

    @Test
    public void disabledBackendHasNoUserAndFailsEachCallWithANullCode() {
        AuthClient client = new AppAuthClient();
        assertNull(client.getUserId());
        assertFalse(client.isSignedIn());

        // Each callback appends "code: message", so a null code shows up as the text "null".
        List<String> failures = new ArrayList<>();
        client.signIn((code, message) -> failures.add(code + ": " + message));
        client.createUser("ann", new UserProfile("Ann", "ann@example.org"), (code, message) -> failures.add(code + ": " + message));
        client.readItems("users", "a", "b", "c", true, (code, message) -> failures.add(code + ": " + message));
        assertEquals(List.of("null: Unable to sign in: database is not enabled.",
                "null: Unable to add user: database is not enabled.",
                "null: Unable to read items: database is not enabled."), failures);
    }
}
