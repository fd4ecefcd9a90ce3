/*
 * Request body for the speech endpoint: Gson writes the model, input text, voice and speed, and
 * speed is always sent as 1.0 because no constructor argument sets it.
 */
package org.renvaren.app.lib.common.openai;

import com.google.gson.annotations.SerializedName;

public class OpenAISpeechRequest {
    @SerializedName("model")
    private final String mModel;
    @SerializedName("input")
    private final String mInput;
    @SerializedName("voice")
    private final String mVoice;
    @SerializedName("speed")
    private final float mSpeed;

    public OpenAISpeechRequest(String model, String input, String voice) {
        this.mModel = model;
        this.mInput = input;
        this.mVoice = voice;
        mSpeed = 1.0f;
    }

}
