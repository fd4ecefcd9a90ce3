package org.renvaren.app.lib.common.openai;

import json.JsonName;

/**
 * One chat message, serialised with the field names "role" and "content".
 */
public class OpenAIMessage {
    public static final String ROLE_SYSTEM = "system";
    public static final String ROLE_USER = "user";
    public static final String ROLE_ASSISTANT = "assistant";
    @JsonName("content")
    private final String mContent;
    @JsonName("role")
    private final String mRole;

    public OpenAIMessage(String role, String content) {
        mRole = role;
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public String getRole() {
        return mRole;
    }
}
