/*
 * An immutable chat message: Gson writes mRole and mContent as the role and content fields of the
 * request JSON, and the constants supply the role strings callers pass in.
 */
package org.renvaren.app.lib.common.openai;

import com.google.gson.annotations.SerializedName;

public class OpenAIMessage {
    public static final String ROLE_SYSTEM = "system";
    public static final String ROLE_USER = "user";
    public static final String ROLE_ASSISTANT = "assistant";
    @SerializedName("content")
    private final String mContent;
    @SerializedName("role")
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
