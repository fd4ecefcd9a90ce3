/*
 * Holds the fields Gson writes as a chat completions request body. The model, messages,
 * temperature and stream flag are fixed in the constructor, while the user is optional and added
 * afterwards through setUser.
 */
package org.renvaren.app.lib.common.openai.chat;

import com.google.gson.annotations.SerializedName;

import org.renvaren.app.lib.common.openai.OpenAIMessages;

/**
 * Request body for chat completions; with "stream" set the reply comes as server-sent events.
 */
public class OpenAIChatRequest {
    @SerializedName("model")
    private final String mModel;
    @SerializedName("messages")
    private final OpenAIMessages mMessages;
    @SerializedName("temperature")
    private final float mTemperature;
    @SerializedName("stream")
    private final boolean mStream;
    /**
     * Not final and null until setUser runs; Gson leaves null fields out of the JSON by default.
     */
    @SerializedName("user")
    private String mUser;

    public OpenAIChatRequest(String model, OpenAIMessages messages, float temperature, boolean stream) {
        mModel = model;
        mMessages = messages;
        mTemperature = temperature;
        mStream = stream;
    }

    public void setUser(String user) {
        mUser = user;
    }
}
