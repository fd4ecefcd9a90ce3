package app.user;

/**
 * What the sign-up form tells of a new user.
 */
public class UserProfile {

    private final String name;
    private final String email;

    public UserProfile(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
