package org.renvaren.app.lib.common.openai.assistants;

import com.google.gson.annotations.SerializedName;

/**
 * The thread that createThread made.
 */
public class OpenAIThreadResponse {
    /**
     * Gson fills this from the response's "id" field.
     */
    @SerializedName("id")
    private String mId;
}
