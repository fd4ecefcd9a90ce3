/*
 * Runs OpenAIManager's chat, streamed chat, assistant run and speech calls against an OpenAIStub
 * HTTP server on the loopback address, found through the base URL system property. The server
 * echoes the last user message, word by word with 20 ms pauses when streaming, and answers 401 to
 * any request without a bearer key. Replies come in on other threads and land in a Recorder, a
 * queue of labelled events that the tests poll with a timeout. All tests share one server and the
 * system property, so a test that stops the server or changes the property puts it back in a
 * finally block.
 */
package org.renvaren.app.lib.common.openai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.AIProvider;
import ai.AIServiceType;
import ai.AIServiceUrls;
import ai.CompletionListener;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.OpenAIStub;

/**
 * The client's jobs against the stand-in server in stubs/, whose port the base URL setting names.
 */
public class OpenAIManagerTest {
    /**
     * Shared by all tests; the refused-connection test stops it and restarts it on the same port.
     */
    private static HttpServer sServer;
    private static int sPort;

    @BeforeClass
    public static void startStub() throws Exception {
        sServer = OpenAIStub.start(0);
        sPort = sServer.getAddress().getPort();
        // The server matches request paths by their ending, so the client's endpoint paths are
        // joined onto this /v1/ base.
        System.setProperty(AIServiceUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + sPort + "/v1/");
    }

    @AfterClass
    public static void stopStub() {
        sServer.stop(0);
    }

    private static OpenAIManager manager(String apiKey) {
        return new OpenAIManager(new AIProvider(AIServiceType.OPENAI, apiKey, "gpt-test"));
    }

    @Test
    public void chatDeliversTheWholeReply() throws Exception {
        Recorder recorder = new Recorder();
        // false asks for a single JSON reply, and since the server echoes the message, the whole
        // reply equals the text sent.
        manager("key").sendMessageToChat("read chapter two", 0.7f, recorder, false);
        assertEquals("read chapter two", recorder.next());
    }

    @Test
    public void chatStreamDeliversPiecesThenDone() throws Exception {
        Recorder recorder = new Recorder();
        manager("key").sendMessageToChat("read chapter two", 0.7f, recorder, true);
        // Streamed pieces are joined until the [DONE] marker, which reaches onComplete as its own
        // event.
        assertEquals("read chapter two", recorder.untilDone());
    }

    @Test
    public void assistantStreamDeliversMessageDeltasThenDone() throws Exception {
        Recorder recorder = new Recorder();
        manager("key").sendMessageToAssistant("asst_1", "what is on page three", recorder);
        assertEquals("what is on page three", recorder.untilDone());
    }

    @Test
    public void speechIsWrittenToTheAudioFile() throws Exception {
        // The speech is expected in myAudio.mp3 in the working directory; deleting it first stops
        // a leftover file from passing the check.
        File file = new File("myAudio.mp3");
        file.delete();
        Recorder recorder = new Recorder();
        manager("key").createSpeech("page one", "alloy", recorder);
        try {
            // Speech completion is signalled with an empty string, and the file must hold the
            // server's bytes, the input text in UTF-8.
            assertEquals("", recorder.next());
            assertArrayEquals("page one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        } finally {
            file.delete();
        }
        // An audio file that can't be written is an error, not a success
        assertTrue(file.mkdir());
        try {
            manager("key").createSpeech("page one", "alloy", recorder);
            assertTrue(recorder.next().startsWith("error: "));
        } finally {
            file.delete();
        }
    }

    @Test
    public void errorStatusReachesOnErrorInEveryJob() throws Exception {
        Recorder recorder = new Recorder();
        // An empty key fails the server's "Bearer \S+" check, so each of the four jobs gets 401,
        // whose standard reason phrase is Unauthorized.
        OpenAIManager manager = manager("");
        manager.sendMessageToChat("hello", 0.7f, recorder, false);
        assertEquals("error: Unauthorized", recorder.next());
        manager.sendMessageToChat("hello", 0.7f, recorder, true);
        assertEquals("error: Unauthorized", recorder.next());
        manager.sendMessageToAssistant("asst_1", "hello", recorder);
        assertEquals("error: Unauthorized", recorder.next());
        manager.createSpeech("hello", "alloy", recorder);
        assertEquals("error: Unauthorized", recorder.next());
    }

    @Test
    public void refusedConnectionReachesOnFailureWithItsMessage() throws Exception {
        // Stopping the shared server makes the connection be refused; the finally block restarts
        // it on the same port for the later tests.
        sServer.stop(0);
        try {
            Recorder recorder = new Recorder();
            manager("key").sendMessageToChat("hello", 0.7f, recorder, true);
            String event = recorder.next();
            // The failure message must end with ":" and the port, and the event is the assertion
            // message so a mismatch shows what arrived.
            assertTrue(event, event.startsWith("failure: ") && event.endsWith(":" + sPort));
        } finally {
            sServer = OpenAIStub.start(sPort);
        }
    }

    @Test
    public void aChangedBaseUrlIsUsed() throws Exception {
        // Starting and at once stopping a server yields a port with nothing listening, so the
        // request fails and its message names that port.
        HttpServer other = OpenAIStub.start(0);
        int otherPort = other.getAddress().getPort();
        other.stop(0);
        System.setProperty(AIServiceUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + otherPort + "/v1/");
        try {
            Recorder recorder = new Recorder();
            manager("key").sendMessageToChat("hello", 0.7f, recorder, false);
            assertTrue(recorder.next().endsWith(":" + otherPort));
        } finally {
            // Puts back the base URL the other tests use.
            System.setProperty(AIServiceUrls.BASE_URL_PROPERTY, "http://127.0.0.1:" + sPort + "/v1/");
        }
    }

    @Test
    public void stopThreadsEndsTheStream() throws Exception {
        OpenAIManager manager = manager("key");
        Recorder recorder = new Recorder();
        // The first piece is "one " with its space, since the server splits after each space; ten
        // words take about 200 ms to stream.
        manager.sendMessageToChat("one two three four five six seven eight nine ten", 0.7f, recorder, true);
        assertEquals("one ", recorder.next());
        manager.stopThreads();
        // The stand-in sends a word every 20 ms; the reader stops after at most one more line.
        Thread.sleep(1000);
        // After stopThreads, [DONE] must never arrive and at most one more piece may follow "one
        // ".
        assertFalse(recorder.events.contains("[DONE]"));
        assertTrue(recorder.events.toString(), recorder.events.size() <= 1);
    }

    /**
     * Keeps every callback as a string in arrival order: completions as the text itself, errors
     * and failures with "error: " and "failure: " before them, so tests can tell the three apart.
     */
    private static class Recorder implements CompletionListener {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onComplete(String text) {
            events.add(text);
        }

        @Override
        public void onError(String message) {
            events.add("error: " + message);
        }

        @Override
        public void onFailure(String message) {
            events.add("failure: " + message);
        }

        String next() throws InterruptedException {
            // Waits up to ten seconds and fails with "no reply" instead of blocking forever.
            String event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no reply", event);
            return event;
        }

        String untilDone() throws InterruptedException {
            StringBuilder text = new StringBuilder();
            // A stream that never sends [DONE] ends here by failing the ten-second wait in next.
            for (String piece = next(); !piece.equals("[DONE]"); piece = next()) {
                text.append(piece);
            }
            return text.toString();
        }
    }
}
