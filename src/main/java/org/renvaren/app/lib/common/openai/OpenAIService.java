/*
 * Declares the Retrofit HTTP calls. Each is a POST of a Gson-serialized body with the caller's
 * Authorization header, and its path is relative to the base URL chosen in OpenAIApiClient. The
 * two thread endpoints add the assistants v2 beta header. Calls that return a raw ResponseBody
 * leave the caller to read the stream or audio bytes, while getChatCompletion is decoded into
 * OpenAIChatResponse.
 */
package org.renvaren.app.lib.common.openai;

import okhttp3.ResponseBody;

import org.renvaren.app.lib.common.openai.assistants.OpenAIRunThreadRequest;
import org.renvaren.app.lib.common.openai.assistants.OpenAIThreadRequest;
import org.renvaren.app.lib.common.openai.assistants.OpenAIThreadResponse;
import org.renvaren.app.lib.common.openai.chat.OpenAIChatRequest;
import org.renvaren.app.lib.common.openai.chat.OpenAIChatResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

public interface OpenAIService {
    @POST("threads")
    @Headers({"Content-Type: application/json", "OpenAI-Beta: assistants=v2"})
    Call<OpenAIThreadResponse> createThread(@Header("Authorization") String authorization,
                                            @Body OpenAIThreadRequest request);

    @POST("threads/runs")
    @Headers({"Content-Type: application/json", "OpenAI-Beta: assistants=v2"})
    Call<ResponseBody> createAndRunThread(@Header("Authorization") String authorization,
                                                      @Body OpenAIRunThreadRequest request);

    @POST("chat/completions")
    @Headers({"Content-Type: application/json"})
    Call<OpenAIChatResponse> getChatCompletion(@Header("Authorization") String authorization,
                                                     @Body OpenAIChatRequest request);

    @POST("chat/completions")
    @Headers({"Content-Type: application/json"})
    @Streaming
    Call<ResponseBody> getChatCompletionStreaming(@Header("Authorization") String authorization,
                                               @Body OpenAIChatRequest request);


    @POST("audio/speech")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> getSpeech(@Header("Authorization") String authorization,
                                               @Body OpenAISpeechRequest request);


}
