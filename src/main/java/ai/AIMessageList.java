package ai;

import java.util.ArrayList;

/**
 * The messages of one conversation, in order.
 */
public class AIMessageList extends ArrayList<AIMessage> {
    /**
     * Shorthand that wraps the role and text in a new message at the end of the list.
     */
    public void add(String role, String content) {
        add(new AIMessage(role, content));
    }
}
