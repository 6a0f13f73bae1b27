// Not a stand-in of its own: the plumbing shared by the two stand-in servers of this package,
// AccountServer (the account server) and PanServer (the 123pan cloud drive). A JDK HttpServer on
// 127.0.0.1 at a free port; start() gives its base URL ("http://127.0.0.1:<port>"), stop() ends it.
package com.player.torlanex.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LocalJsonServer {
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** Starts the server on 127.0.0.1 at a free port (once) and returns its base URL. */
    public synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        String name = getClass().getSimpleName();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.createContext("/", this::serve);
        created.start();
        server = created;
        baseUrl = "http://127.0.0.1:" + created.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        baseUrl = null;
    }

    /** The base URL while running, else null. */
    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** Answers one request; path is the URI's path, body the request body. */
    protected abstract void handle(HttpExchange exchange, String path, byte[] body) throws IOException;

    private void serve(HttpExchange exchange) {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            handle(exchange, exchange.getRequestURI().getPath(), body);
        } catch (Exception e) {
            try {
                sendJson(exchange, 400, result(1, "bad request: " + e.getMessage(), null));
            } catch (IOException ignored) {
                // The client has gone.
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        return output.toByteArray();
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    static JSONObject json(byte[] body) {
        JSONObject object = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        return object == null ? new JSONObject() : object;
    }

    /** {code, message, data}; data left out when null. */
    static JSONObject result(int code, String message, Object data) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("message", message);
        if (data != null) result.put("data", data);
        return result;
    }

    static void sendJson(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(data);
            }
        }
    }
}
