/*
 * STAND-IN, not the real service: a small OpenAI-style HTTP server on 127.0.0.1 for the client in
 * org.renvaren.app.lib.common.openai. It answers POST .../chat/completions (a JSON completion, or
 * SSE "data:" chunks ending with "data: [DONE]" when "stream" is true), .../threads/runs (SSE
 * "thread.message.delta" events, then "[DONE]") and .../audio/speech (bytes). Every reply is computed
 * from the request: the text replies echo the last user message, word by word when streamed; the
 * speech bytes are the input text in UTF-8. A request without "Authorization: Bearer <key>" gets 401.
 * Start by hand with a port (see README), then point the client at it with
 * -Dai.base.url=http://127.0.0.1:<port>/v1/
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class OpenAIStub {
    private static final Gson GSON = new Gson();

    private OpenAIStub() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("OpenAI stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
    }

    /**
     * Starts the server on 127.0.0.1 at the port (0 picks a free one).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", OpenAIStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-blank token is accepted, unlike the OpenAI service, which answers 401 to a
            // key it does not know.
            if (auth == null || !auth.matches("Bearer \\S+")) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            JsonObject request = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(),
                    StandardCharsets.UTF_8), JsonObject.class);
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/audio/speech")) {
                send(exchange, "audio/mpeg", request.get("input").getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/chat/completions")) {
                String reply = lastUserText(request.getAsJsonArray("messages"));
                if (request.has("stream") && request.get("stream").getAsBoolean()) {
                    stream(exchange, reply, false);
                } else {
                    // This reply has only object, model and choices, while the OpenAI service also
                    // sends id, created and usage.
                    send(exchange, "application/json", GSON.toJson(Map.of("object", "chat.completion",
                            "model", request.get("model").getAsString(), "choices", List.of(Map.of("index", 0,
                            "message", Map.of("role", "assistant", "content", reply))))).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.endsWith("/threads/runs")) {
                String reply = lastUserText(request.getAsJsonObject("thread").getAsJsonArray("messages"));
                stream(exchange, reply, true);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    private static String lastUserText(JsonArray messages) {
        String text = "";
        for (JsonElement message : messages) {
            if ("user".equals(message.getAsJsonObject().get("role").getAsString())) {
                text = message.getAsJsonObject().get("content").getAsString();
            }
        }
        return text;
    }

    /**
     * Sends the reply as server-sent events, one word a chunk, paced like a real stream: chat
     * completion chunks, or assistant "thread.message.delta" events; "[DONE]" ends the stream.
     */
    private static void stream(HttpExchange exchange, String reply, boolean assistant) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        String prefix = assistant ? "event: thread.message.delta\n" : "";
        for (String word : reply.split("(?<= )")) {
            Object data = assistant
                    ? Map.of("object", "thread.message.delta", "delta", Map.of("content", List.of(Map.of(
                            "index", 0, "type", "text", "text", Map.of("value", word)))))
                    : Map.of("object", "chat.completion.chunk", "choices", List.of(Map.of("index", 0,
                            "delta", Map.of("content", word))));
            out.write((prefix + "data: " + GSON.toJson(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        out.write(((assistant ? "event: done\n" : "") + "data: [DONE]\n\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }
}
