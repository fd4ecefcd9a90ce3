package org.renvaren.app.lib.common.openai.assistants;

import com.google.gson.annotations.SerializedName;

import org.renvaren.app.lib.common.openai.OpenAIMessages;

/**
 * Creates a thread with the messages and runs the assistant on it, streaming the run's events.
 */
public class OpenAIRunThreadRequest {
    @SerializedName("assistant_id")
    private final String mAssistantId;
    @SerializedName("thread")
    private final OpenAIThreadRequest mThread;
    /**
     * Always true, so the run's events come as server-sent events rather than as one JSON body.
     */
    @SerializedName("stream")
    private final boolean mStream = true;

    public OpenAIRunThreadRequest(String assistantId, OpenAIMessages messages) {
        mAssistantId = assistantId;
        mThread = new OpenAIThreadRequest(messages);
    }
}
