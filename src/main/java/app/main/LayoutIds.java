/*
 * Constants that map the app's layout names to their resource ids. main is the layout that
 * LauncherActivity inflates as its content view.
 */
package app.main;

/**
 * Ids of the app's layouts.
 */
public final class LayoutIds {

    public static final int about = R.layout.about;
    public static final int accountLayout = R.layout.account;
    public static final int calculator = R.layout.calculator;
    public static final int changePasswordLayout = R.layout.change_password;
    public static final int changeProfileLayout = R.layout.change_profile;
    public static final int enterPasswordLayout = R.layout.password;
    public static final int main = R.layout.main;
    public static final int pin = R.layout.pin;
    public static final int searchFragment = R.layout.search;
    public static final int share = R.layout.share;
    public static final int signInLayout = R.layout.sign_in;
    public static final int signUpLayout = R.layout.sign_up;
    public static final int user = R.layout.user;
    public static final int users = R.layout.users;
    public static final int web = R.layout.web;

    /**
     * Private, because the class only holds constants and is never instantiated.
     */
    private LayoutIds() {
    }
}
