package app.model;

/**
 * Buttons of a message dialog, each with the key of its translated label.
 */
public enum DialogAction {
    /**
     * Each key is looked up in the translated texts to give the button's label.
     */
    OK("Button_OK"),
    CANCEL("Button_Cancel"),
    SIGN_OUT("Account_Sign_Out_Button");

    private final String labelKey;

    DialogAction(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelKey() {
        return labelKey;
    }
}
