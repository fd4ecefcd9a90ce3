package org.renvaren.app.lib.common.openai.assistants;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of a "thread.message.delta" event: the text pieces added to the assistant's message.
 */
public class OpenAIMessageDelta {
    @SerializedName("delta")
    private Delta mDelta;

    /**
     * Returns the text values of the delta's content parts joined, or null when it has none.
     */
    public String getDeltaText() {
        // No delta or no content list gives null. Parts that carry no text give an empty string,
        // not null.
        if (mDelta == null || mDelta.mContent == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Content content : mDelta.mContent) {
            // Parts without a "text" object or value are skipped.
            if (content.mText != null && content.mText.mValue != null) {
                text.append(content.mText.mValue);
            }
        }
        return text.toString();
    }

    private static class Delta {
        @SerializedName("content")
        private List<Content> mContent;
    }

    private static class Content {
        @SerializedName("text")
        private Text mText;
    }

    private static class Text {
        @SerializedName("value")
        private String mValue;
    }
}
