/*
 * Token counts from a response's usage object, filled by Gson through the SerializedName keys; a
 * key missing from the JSON leaves that count at 0.
 */
package org.renvaren.app.lib.common.openai;

import com.google.gson.annotations.SerializedName;

public class OpenAIUsage {
    @SerializedName("completion_tokens")
    private int mCompletionTokens;
    @SerializedName("prompt_tokens")
    private int mPromptTokens;
    @SerializedName("total_tokens")
    private int mTotalTokens;

    public int getCompletionTokens() {
        return mCompletionTokens;
    }

    public int getPromptTokens() {
        return mPromptTokens;
    }

    public int getTotalTokens() {
        return mTotalTokens;
    }
}
