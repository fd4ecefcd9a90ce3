/*
 * Sends requests for one AIProvider to OpenAI-style endpoints and reports results through
 * CompletionListener callbacks. Each request gets its service proxy from OpenAIApiClient for the
 * provider's service type, and a Bearer header built from the provider's API key. Chat can run
 * without streaming, giving one onComplete with the full text. It can also stream, where a new
 * thread reads the body and calls onComplete once per text fragment and again with "[DONE]" when
 * the server sends that marker. Assistant runs always take the streaming route, parsed as named
 * events, and reader threads are kept so stopThreads can interrupt them.
 */
package org.renvaren.app.lib.common.openai;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import ai.AIMessageList;
import ai.AIProvider;
import ai.CompletionListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.renvaren.app.lib.common.openai.assistants.OpenAIMessageDelta;
import org.renvaren.app.lib.common.openai.assistants.OpenAIRunThreadRequest;
import org.renvaren.app.lib.common.openai.chat.OpenAIChatRequest;
import org.renvaren.app.lib.common.openai.chat.OpenAIChatResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.TextValidator;

public class OpenAIManager {
    /**
     * Fixed at construction; read on every request for the API key, service type and text model.
     */
    private final AIProvider mProvider;
    /**
     * Passed to each chat request through setUser on the request; null until setUser is called
     * here.
     */
    private String mUser;
    /**
     * Reader threads started by streaming callbacks; created lazily by getThreads and emptied by
     * stopThreads.
     */
    private List<Thread> mThreads;

    public OpenAIManager(AIProvider provider) {
        mProvider = provider;
    }

    private AIProvider getProvider() {
        return mProvider;
    }

    /**
     * Reads a server-sent event stream line by line: an "event:" line sets the current event name,
     * and each later "data:" line is handled under the last name seen. Only thread.message.delta
     * data is parsed, while data under other events is ignored unless it is the [DONE] marker. For
     * example, "event: thread.message.delta" followed by "data: {...}" sends that delta's text to
     * onComplete.
     */
    private void processAssistantStreamResponse(InputStream is,
                                                  final CompletionListener iCompletion) {
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            Gson gson = new Gson();
            // Starts empty, so data lines that arrive before any event line are ignored unless
            // they are [DONE].
            String event = "";

            while ((line = br.readLine()) != null ) {
                if (TextValidator.isNotEmpty(line)) {
                    if (line.startsWith("event:")) {
                        // Only the exact prefix "event: " with its space is removed; a line like
                        // "event:x" keeps its prefix, so it can never equal thread.message.delta.
                        event = line.replaceFirst("event: ", "").trim();
                    } else if (line.startsWith("data:")) {
                        line = line.replaceFirst("data: ", "");
                        line = line.trim();
                        if (TextValidator.isNotEmpty(line)) {
                            // The marker reaches the listener through onComplete itself, so
                            // listeners must tell it apart from text; reading continues after it
                            // until the stream ends.
                            if (line.equalsIgnoreCase("[DONE]")) {
                                iCompletion.onComplete("[DONE]");
                            } else if (event.equals("thread.message.delta")) {
                                try {
                                    OpenAIMessageDelta delta = gson.fromJson(line, OpenAIMessageDelta.class);
                                    // A null delta counts as a broken stream: the listener gets
                                    // one onError and reading stops.
                                    if (delta != null) {
                                        String text = delta.getDeltaText();
                                        // Deltas whose text is null or empty produce no callback
                                        // at all.
                                        if (text != null && !text.isEmpty())
                                            iCompletion.onComplete(text);
                                    }
                                    else {
                                        iCompletion.onError("Error reading assistant stream");
                                        break;
                                    }
                                }
                                catch (JsonSyntaxException e) {
                                    // Skip lines that are not valid JSON
                                }
                            }
                        }
                    }
                }

                // Thread.interrupted clears the flag as it reads it; the check runs only between
                // lines, so after stopThreads the reader stops once the current line is handled.
                if (Thread.interrupted()) {
                    break;
                }
            }
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            // An IOException while reading lands here and is only printed; the listener gets no
            // call, so it sees neither [DONE] nor an error.
            e.printStackTrace();
        }
    }

    /**
     * Reads a chat completion stream where each non-blank line, after one "data: " prefix is
     * removed, is either the [DONE] marker or a JSON chunk, with no event names as in the
     * assistant stream. For example, "data: {...}" is parsed as OpenAIChatResponse and its delta
     * text goes to onComplete.
     */
    private void processChatStreamResponse(InputStream is,
                                                  final CompletionListener iCompletion) {
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            Gson gson = new Gson();

            while ((line = br.readLine()) != null ) {
                if (TextValidator.isNotEmpty(line)) {
                    // A line without the prefix is kept as it is and still parsed as JSON; if it
                    // is not valid JSON it is skipped below.
                    line = line.replaceFirst("data: ", "");
                    line = line.trim();
                    if (TextValidator.isNotEmpty(line)) {
                        if (line.equalsIgnoreCase("[DONE]")) {
                            iCompletion.onComplete("[DONE]");
                        } else {
                            try {
                                OpenAIChatResponse completion = gson.fromJson(line, OpenAIChatResponse.class);
                                // A chunk that parses but has no choices counts as a broken
                                // stream: one onError, then reading stops.
                                if (completion != null && completion.getChoices() != null) {
                                    String text = completion.getGeneratedDeltaText();
                                    if (text != null && !text.isEmpty())
                                        iCompletion.onComplete(text);
                                } else {
                                    iCompletion.onError("Error reading chat completion stream");
                                    break;
                                }
                            } catch (JsonSyntaxException e) {
                                // Skip lines that are not valid JSON
                            }
                        }
                    }
                }

                // Same between-line interrupt check as the assistant reader; this is how
                // stopThreads ends the loop.
                if (Thread.interrupted()) {
                    break;
                }
            }
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a streaming chat request with the provider's text model and the current user, and
     * enqueues it so Retrofit calls back asynchronously. The body is read on a separate thread,
     * because reading it inside the callback would block that thread until the whole stream had
     * arrived.
     */
    private void sendMessagesToChatWithStreaming(OpenAIMessages messages, float temperature,
                                                 final CompletionListener iCompletion) {
        OpenAIChatRequest request = new OpenAIChatRequest(getTextModel(), messages, temperature, true);
        request.setUser(getUser());

        Call<ResponseBody> call = getOpenAIService().getChatCompletionStreaming(
                getAuthorization(), request);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   final Response<ResponseBody> response) {
                // Only a successful response with a body is streamed; any other response gets
                // onError with the HTTP status message.
                if (response.isSuccessful() && response.body() != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            processChatStreamResponse(response.body().byteStream(), iCompletion);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                    // Recorded so stopThreads can interrupt this reader later.
                    getThreads().add(thread);
                } else {
                    iCompletion.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String message = t.getMessage();
                // A failed host lookup gets a fixed readable message; other failures pass the
                // throwable's own message, which may be null.
                if (t instanceof UnknownHostException)
                    message = "Unable to connect to server.";
                iCompletion.onFailure(message);
            }
        });
    }

    /**
     * Same request with streaming turned off: Gson decodes the whole body, and the text from
     * getGeneratedText goes to onComplete in a single call, with no [DONE] marker afterwards.
     */
    private void sendMessagesToChatWithoutStreaming(OpenAIMessages messages, float temperature,
                                                    final CompletionListener iCompletion) {
        OpenAIChatRequest request = new OpenAIChatRequest(getTextModel(), messages, temperature, false);
        request.setUser(getUser());

        Call<OpenAIChatResponse> call = getOpenAIService().getChatCompletion(
                getAuthorization(), request);
        call.enqueue(new Callback<OpenAIChatResponse>() {

            @Override
            public void onResponse(Call<OpenAIChatResponse> call,
                                   Response<OpenAIChatResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String text = response.body().getGeneratedText();
                    iCompletion.onComplete(text);
                } else {
                    iCompletion.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<OpenAIChatResponse> call, Throwable t) {
                // Unlike the streaming paths, an unknown host is reported with the exception's raw
                // message.
                iCompletion.onFailure(t.getMessage());
            }
        });
    }


    /**
     * Requests speech for the text with the fixed model tts-1 and the given voice. On success the
     * listener gets an empty string, because the audio goes to a file and not to the callback.
     */
    public void createSpeech(final String text, final String voice, final CompletionListener iCompletion) {
        OpenAISpeechRequest request = new OpenAISpeechRequest("tts-1", text, voice);

        Call<ResponseBody> call = getOpenAIService().getSpeech(getAuthorization(), request);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // onComplete only once the audio is saved; a write error is reported.
                    if (saveMp3ToFile(response.body())) {
                        iCompletion.onComplete("");
                    } else {
                        iCompletion.onError("Error saving speech audio file");
                    }
                } else {
                    iCompletion.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                iCompletion.onFailure(t.getMessage());
            }
        });
    }


    /**
     * Wraps one user message in a list and sends it to the given assistant; unlike
     * sendMessageToChat, no system message is added.
     */
    public void sendMessageToAssistant(final String assistant, final String text,
                                       final CompletionListener iCompletion) {
        AIMessageList messages = new AIMessageList();
        messages.add(OpenAIMessage.ROLE_USER, text);
        sendMessagesToAssistant(assistant, new OpenAIMessages(messages), iCompletion);
    }

    /**
     * Puts a fixed system prompt before the user's text, so the model receives two messages:
     * system first, then user.
     */
    public void sendMessageToChat(final String text, float temperature, final CompletionListener iCompletion, boolean useStreaming) {
        AIMessageList messages = new AIMessageList();
        messages.add(OpenAIMessage.ROLE_SYSTEM, "You are a helpful assistant.");
        messages.add(OpenAIMessage.ROLE_USER, text);
        sendMessagesToChat(messages, temperature, iCompletion, useStreaming);
    }

    /**
     * Converts the provider-neutral list to OpenAIMessages and hands it to the private overload.
     */
    public void sendMessagesToAssistant(final String assistant, final AIMessageList list,
                                        final CompletionListener iCompletion) {
        sendMessagesToAssistant(assistant, new OpenAIMessages(list), iCompletion);

    }

    /**
     * useStreaming chooses between many onComplete calls that end with [DONE] and a single
     * onComplete carrying the full text.
     */
    public void sendMessagesToChat(final AIMessageList list, float temperature,
                                   final CompletionListener iCompletion, boolean useStreaming) {
        OpenAIMessages messages = new OpenAIMessages(list);
        if (useStreaming) {
            sendMessagesToChatWithStreaming(messages, temperature, iCompletion);
        }
        else {
            sendMessagesToChatWithoutStreaming(messages, temperature, iCompletion);
        }
    }

    /**
     * Creates and runs a thread for the given assistant in one request; a successful body is
     * always read as a stream on a new thread, as on the streaming chat path.
     */
    private void sendMessagesToAssistant(final String assistant, final OpenAIMessages messages,
                                         final CompletionListener iCompletion) {
        OpenAIRunThreadRequest request = new OpenAIRunThreadRequest(assistant, messages);

        Call<ResponseBody> call = getOpenAIService().createAndRunThread(
                getAuthorization(), request);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   final Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            processAssistantStreamResponse(response.body().byteStream(), iCompletion);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                    getThreads().add(thread);
                } else {
                    iCompletion.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                String message = t.getMessage();
                if (t instanceof UnknownHostException)
                    message = "Unable to connect to server.";
                iCompletion.onFailure(message);
            }
        });
    }

    /**
     * Picks each of the length characters uniformly from 36 symbols, the 26 lowercase letters and
     * 10 digits; a length of 0 gives an empty string.
     */
    private static String generateRandomString(int length) {
        StringBuilder result = new StringBuilder();
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            char c = chars[random.nextInt(chars.length)];
            result.append(c);
        }
        return result.toString();
    }

    private String getAuthorization() {
        // Read from the provider on each call instead of being cached here.
        return "Bearer " + getProvider().getApiKey();
    }

    private OpenAIService getOpenAIService() {
        // Looked up for each request; OpenAIApiClient keeps its Retrofit instance while the base
        // URL for this service type stays the same.
        return OpenAIApiClient.getOpenAIService(getProvider().getServiceType());
    }

    private String getTextModel() {
        return mProvider.getTextModel();
    }

    /**
     * The list is created on first use, so a manager that never streams holds none.
     */
    private List<Thread> getThreads() {
        if (mThreads == null) {
            mThreads = new ArrayList<>();
        }
        return mThreads;
    }

    /**
     * Ten characters from the 36-symbol alphabet; the result is not stored, so a caller that wants
     * it as the user must pass it to setUser.
     */
    public String generateRandomUserName() {
        return generateRandomString(10);
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    /**
     * Interrupts every recorded reader and forgets them all; each reader stops at its next
     * between-line check, and no listener call reports the stop.
     */
    public void stopThreads() {
        for (Thread thread : getThreads()) {
            thread.interrupt();
        }
        getThreads().clear();
    }

    /**
     * Copies the body in 4096-byte chunks to myAudio.mp3, which is resolved against the working
     * directory and overwritten on each call. Returns false when reading, writing or closing
     * throws IOException, because a close failure in the finally block also reaches the outer
     * catch.
     */
    private boolean saveMp3ToFile(ResponseBody body) {
        try {
            File file = new File("myAudio.mp3");
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                int read;

                // read returns -1 only at end of stream, and only the bytes actually read are
                // written, so a short final chunk adds no padding.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

}
