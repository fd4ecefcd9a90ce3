package ai;

/**
 * One provider-neutral message: a role ("system", "user", "assistant") and its text.
 */
public class AIMessage {
    private final String mRole;
    private final String mContent;

    /**
     * Neither the role nor the text is checked; a null is kept as given.
     */
    public AIMessage(String role, String content) {
        mRole = role;
        mContent = content;
    }

    public String getRole() {
        return mRole;
    }

    public String getContent() {
        return mContent;
    }
}
