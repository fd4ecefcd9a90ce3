package org.renvaren.app.lib.common.openai.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.renvaren.app.lib.common.openai.OpenAIMessage;

/**
 * A chat completion, or one chunk of a streamed one: the text is in the first choice's "message"
 * (whole reply) or "delta" (streamed piece).
 */
public class OpenAIChatResponse {
    @SerializedName("choices")
    private List<Choice> mChoices;

    public List<Choice> getChoices() {
        return mChoices;
    }

    /**
     * Whole reply: null when there are no choices or the first choice has no message.
     */
    public String getGeneratedText() {
        Choice choice = getFirstChoice();
        return choice == null || choice.mMessage == null ? null : choice.mMessage.getContent();
    }

    /**
     * Streamed piece: null when the chunk's first choice carries no delta.
     */
    public String getGeneratedDeltaText() {
        Choice choice = getFirstChoice();
        return choice == null || choice.mDelta == null ? null : choice.mDelta.getContent();
    }

    /**
     * Only the first choice is ever read; any others are ignored.
     */
    private Choice getFirstChoice() {
        return mChoices == null || mChoices.isEmpty() ? null : mChoices.get(0);
    }

    public static class Choice {
        @SerializedName("message")
        private OpenAIMessage mMessage;
        @SerializedName("delta")
        private OpenAIMessage mDelta;
    }
}
