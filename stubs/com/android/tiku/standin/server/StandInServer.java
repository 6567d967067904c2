package com.android.tiku.standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltenex.android.hqdns.OkHttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's servers (every {@code *.example} host, the Retrofit base URLs and the
 * request classes' URLs). A small in-process HTTP server on a free loopback port; what it answers
 * is data in a JSON {@link Store} (routes and collections, by default the {@code store.json}
 * shipped beside this class), so nothing is answered from code.
 * <p>
 * Use: {@code String base = server.start();} then point the app at it with
 * {@code OkHttpHelper.setHostsRedirect(base)} (or {@link #startAndRedirect()}, which does both);
 * {@link #stop()} ends it. The host the app called comes in the
 * {@link OkHttpHelper#ORIGINAL_HOST_HEADER} header; without it the request's Host header is used.
 */
public class StandInServer {

    /** The store shipped beside this class. */
    public static final String DEFAULT_STORE = "com/android/tiku/standin/server/store.json";

    private final Store store;
    private HttpServer httpServer;
    private ExecutorService executor;
    private String baseUrl;

    /** A server over the shipped store. */
    public StandInServer() {
        this(Store.fromResource(DEFAULT_STORE));
    }

    /** A server over the given store. */
    public StandInServer(Store store) {
        this.store = store;
    }

    /** The store this server answers from (its in-memory copy, which posts change). */
    public Store getStore() {
        return store;
    }

    /** Starts the server on a free loopback port and returns its base URL, e.g. http://127.0.0.1:4711. */
    public synchronized String start() {
        if (httpServer != null) {
            return baseUrl;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            });
            httpServer.setExecutor(executor);
            httpServer.createContext("/", this::handle);
            httpServer.start();
            baseUrl = "http://" + loopback.getHostAddress() + ":" + httpServer.getAddress().getPort();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Starts the server and redirects the app's hosts to it through OkHttpHelper. */
    public String startAndRedirect() {
        String base = start();
        OkHttpHelper.setHostsRedirect(base);
        return base;
    }

    /** Stops the server; if the app's hosts were redirected here, they go back as written. */
    public synchronized void stop() {
        if (httpServer == null) {
            return;
        }
        httpServer.stop(0);
        executor.shutdownNow();
        httpServer = null;
        if (OkHttpHelper.getHostsRedirect() != null
                && baseUrl.equals(stripSlash(OkHttpHelper.getHostsRedirect().toString()))) {
            OkHttpHelper.setHostsRedirect(null);
        }
        baseUrl = null;
    }

    /** The base URL while running, else null. */
    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    private static String stripSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst(OkHttpHelper.ORIGINAL_HOST_HEADER);
            if (host == null || host.isEmpty()) {
                host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.contains(":")) {
                    host = host.substring(0, host.indexOf(':'));
                }
            }
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement jsonBody = RequestBodies.parse(contentType, body, params);

            Store.Answer answer = store.answer(host, method, decode(path), params, jsonBody);
            byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.httpCode, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            byte[] out = error.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    /** The requests no route matched so far ("host METHOD path"), to see what the store lacks. */
    public List<String> getUnmatched() {
        return store.getUnmatched();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
