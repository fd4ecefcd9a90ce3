/*
 * Gathers as int constants the ids of the views that the code looks up, each holding the value of
 * the field of the same name in R.id, so lookups can name them through this one class.
 */
package app.main;

/**
 * Ids of the views that the code looks up in its layouts.
 */
public final class ViewIds {

    /**
     * Ids of the account page and the buttons that act on the account: password, profile,
     * deletion, sign in, sign up and sign out.
     */
    public static final int accountPage = R.id.accountPage;
    public static final int background = R.id.background;
    public static final int backspaceButton = R.id.backspaceButton;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int changePasswordButton = R.id.changePasswordButton;
    public static final int changeProfileButton = R.id.changeProfileButton;
    public static final int clearButton = R.id.clearButton;
    public static final int closeButton = R.id.closeButton;
    public static final int closeSeparator = R.id.closeSeparator;
    public static final int codeView = R.id.codeView;
    /**
     * Field and layout ids come in pairs (confirm, email, input, name, password): for each entry
     * there is one Field id and one Layout id, and code that handles an entry needs both names.
     */
    public static final int confirmField = R.id.confirmField;
    public static final int confirmLayout = R.id.confirmLayout;
    public static final int container = R.id.container;
    public static final int contentContainer = R.id.contentContainer;
    /**
     * The decimal, digit, operator, clear, backspace and equals ids name separate keys, each with
     * its own constant; keypad and keypadDivider name the views around them.
     */
    public static final int decimalButton = R.id.decimalButton;
    public static final int deleteAccountButton = R.id.deleteAccountButton;
    /**
     * digit0 to digit9 are ten separate constants, one per digit key; nothing here makes their
     * values consecutive, so code that maps a digit to its view has to pick the constant by name
     * rather than add the digit to digit0.
     */
    public static final int digit0 = R.id.digit0;
    public static final int digit1 = R.id.digit1;
    public static final int digit2 = R.id.digit2;
    public static final int digit3 = R.id.digit3;
    public static final int digit4 = R.id.digit4;
    public static final int digit5 = R.id.digit5;
    public static final int digit6 = R.id.digit6;
    public static final int digit7 = R.id.digit7;
    public static final int digit8 = R.id.digit8;
    public static final int digit9 = R.id.digit9;
    public static final int divideButton = R.id.divideButton;
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int emailField = R.id.emailField;
    public static final int emailLayout = R.id.emailLayout;
    public static final int equalsButton = R.id.equalsButton;
    public static final int forgotPasswordButton = R.id.forgotPasswordButton;
    /**
     * fragmentContainer, contentContainer, webContainer and container are distinct ids, so each
     * lookup must use the one its layout declares.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int infoText = R.id.infoText;
    public static final int infoView = R.id.infoView;
    public static final int inputField = R.id.inputField;
    public static final int inputLayout = R.id.inputLayout;
    public static final int inputView = R.id.inputView;
    public static final int keypad = R.id.keypad;
    public static final int keypadDivider = R.id.keypadDivider;
    public static final int loggedInInfo = R.id.loggedInInfo;
    public static final int loginHeading = R.id.loginHeading;
    public static final int loginInfo = R.id.loginInfo;
    public static final int loginPage = R.id.loginPage;
    public static final int minusButton = R.id.minusButton;
    public static final int multiplyButton = R.id.multiplyButton;
    public static final int nameField = R.id.nameField;
    public static final int nameLayout = R.id.nameLayout;
    public static final int navigationView = R.id.navigationView;
    public static final int okButton = R.id.okButton;
    public static final int passwordField = R.id.passwordField;
    public static final int passwordLayout = R.id.passwordLayout;
    public static final int plusButton = R.id.plusButton;
    public static final int resultView = R.id.resultView;
    /**
     * The three searchEntry and searchInput ids belong to the search entry views.
     */
    public static final int searchEntryLayout = R.id.searchEntryLayout;
    public static final int searchEntryText = R.id.searchEntryText;
    public static final int searchInputButtons = R.id.searchInputButtons;
    public static final int separator = R.id.separator;
    public static final int signInButton = R.id.signInButton;
    public static final int signOutButton = R.id.signOutButton;
    public static final int signUpButton = R.id.signUpButton;
    public static final int signedInHeading = R.id.signedInHeading;
    public static final int signedInInfo = R.id.signedInInfo;
    public static final int submitButton = R.id.submitButton;
    public static final int skipButton = R.id.skipButton;
    public static final int switcher = R.id.switcher;
    public static final int usersList = R.id.usersList;
    public static final int webContainer = R.id.webContainer;

    /**
     * The private constructor keeps the class from being instantiated; it carries only constants.
     */
    private ViewIds() {
    }
}
