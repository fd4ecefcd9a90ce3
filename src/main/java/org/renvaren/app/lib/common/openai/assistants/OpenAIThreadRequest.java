package org.renvaren.app.lib.common.openai.assistants;

import com.google.gson.annotations.SerializedName;

import org.renvaren.app.lib.common.openai.OpenAIMessages;

/**
 * A new assistant thread with its first messages.
 */
public class OpenAIThreadRequest {
    /**
     * Serialized as the thread's "messages"; the object is held as given.
     */
    @SerializedName("messages")
    private final OpenAIMessages mMessages;

    public OpenAIThreadRequest(OpenAIMessages messages) {
        mMessages = messages;
    }
}
