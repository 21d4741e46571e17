package com.syvevel.vasantham.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the shop's backend server, which can't be had here: a small working replacement
 * on 127.0.0.1. Its state (catalogue, users, orders, ...) is held in memory, loaded at start from
 * the data files in stubs/data/ (each a JSON object of named lists); every answer is computed from that state and the request, in the shapes
 * the app parses. Paths are those of common.Appconstants; calls that share a path are told apart
 * by the "type" key of the posted JSON. It also serves the images and videos whose names it hands out.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.syvevel.vasantham.stubs.StandInServer [-Dstub.port=8080]
 */
public class StandInServer {

    /** One call: computes the answer (a JSON value or text) from the request and the state. */
    public interface Call {
        Object answer(Request request) throws Exception;
    }

    /** What the app sent: the posted JSON object (empty when none) and the query parameters. */
    public static class Request {
        public final JSONObject json;
        public final Map<String, String> query;

        Request(JSONObject json, Map<String, String> query) {
            this.json = json;
            this.query = query;
        }

        /** A key of the posted JSON, or of the query when the JSON lacks it; "" when absent. */
        public String get(String key) {
            if (json.has(key)) {
                return json.optString(key);
            }
            return query.containsKey(key) ? query.get(key) : "";
        }
    }

    public static final File HOME = new File(System.getProperty("stub.home", "stubs"));

    private final HttpServer server;
    private final Map<String, Call> paths = new HashMap<>();
    private final Map<String, Call> types = new HashMap<>();
    /** The whole state: a JSON object of named arrays and values, as loaded from shop.json. */
    public JSONObject state;

    public StandInServer(int port) throws IOException, JSONException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        Shop.register(this);
        Users.register(this);
        Home.register(this);
        Catalogue.register(this);
        Orders.register(this);
        Agents.register(this);
        TreeEvents.register(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(Integer.getInteger("stub.port", 8080));
        s.start();
        System.out.println("Stand-in server on " + s.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Loads the state anew from the data files, forgetting what the app wrote. */
    public synchronized void reset() throws IOException, JSONException {
        state = new JSONObject();
        File[] files = new File(HOME, "data").listFiles();
        Arrays.sort(files);
        for (File file : files) {
            JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                String key = keys.next();
                state.put(key, part.get(key));
            }
        }
    }

    /** Serves a path (the part of an Appconstants URL after the base); returns the call served before. */
    public Call path(String path, Call call) {
        return paths.put(path, call);
    }

    /** Hands every request under the path to a handler of its own (a stand-in of another host). */
    public void context(String path, HttpHandler handler) {
        server.createContext("/" + path, handler);
    }

    /** Serves one "type" of the calls that share a path. */
    public void type(String type, Call call) {
        types.put(type, call);
    }

    /** The named array of the state. */
    public JSONArray list(String name) throws JSONException {
        return state.getJSONArray(name);
    }

    /** The first object of the named array whose key has this value, or null. */
    public JSONObject find(String name, String key, String value) throws JSONException {
        JSONArray array = list(name);
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The next free numeric id of the named array. */
    public String nextId(String name) throws JSONException {
        JSONArray array = list(name);
        int max = 0;
        for (int i = 0; i < array.length(); i++) {
            max = Math.max(max, array.getJSONObject(i).optInt("id"));
        }
        return String.valueOf(max + 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/") || path.startsWith("videos/")) {
                serveFile(exchange, path.substring(0, 7), path.substring(7));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JSONObject json = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            Request request = new Request(json, query(exchange.getRequestURI().getRawQuery()));
            Call call = paths.get(path);
            if (json.has("type") && types.containsKey(json.getString("type")) && "register".equals(path)) {
                call = types.get(json.getString("type"));
            }
            if (call == null) {
                send(exchange, 404, "text/plain", ("no call " + path + " " + json.optString("type")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = call.answer(request);
            }
            send(exchange, 200, "application/json", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Images and videos (folder "images/" or "videos/") named in the state are served as the
     * folder's placeholder picture or video; others are not found.
     */
    private void serveFile(HttpExchange exchange, String folder, String name) throws IOException {
        boolean image = folder.equals("images/");
        File file = new File(HOME, folder + name);
        if (!file.isFile()) {
            file = state.toString().contains(name.substring(name.lastIndexOf('/') + 1))
                    ? new File(HOME, folder + (image ? "placeholder.png" : "placeholder.mp4")) : null;
        }
        if (file == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, image ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
