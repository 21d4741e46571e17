package com.syvevel.vasantham.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the image host behind Cloudinary, which can't be had here: its upload call only.
 * The app's Cloudinary settings (Appconstants.CLOUD_NAME's upload_prefix) send uploads to
 * BASE_URL + "cloud", where the library posts a multipart form to cloud/v1_1/<cloud>/image/upload
 * (fields upload_preset, public_id and the file). The app holds no API secret, so only unsigned
 * uploads under the account's upload preset are taken; others are refused. The file is kept in
 * memory and the answer is {"secure_url","format"}; the URL,
 * cloud/<cloud>/image/upload/v<n>/<public_id>.<format>, serves the stored file.
 */
class ImageHost implements HttpHandler {

    /** The account's unsigned upload preset (Appconstants.CLOUD_UPLOAD_PRESET). */
    private static final String PRESET = "vasantham_app";

    private final Map<String, byte[]> files = new HashMap<>();
    private int version;

    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        if ("POST".equals(exchange.getRequestMethod()) && path.length == 6 && path[2].equals("v1_1")
                && path[5].equals("upload")) {
            upload(exchange, path[3], body);
            return;
        }
        byte[] file;
        synchronized (this) {
            file = files.get(exchange.getRequestURI().getPath());
        }
        StandInServer.send(exchange, file == null ? 404 : 200, file == null ? "text/plain" : "image/*", file == null ? new byte[0] : file);
    }

    /** Keeps the posted file under its public_id and answers with the URL that serves it. */
    private void upload(HttpExchange exchange, String cloud, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged
        String form = new String(body, StandardCharsets.ISO_8859_1);
        String publicId = null, fileName = null, file = null, preset = null, signature = null;
        for (String part : form.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.length() - 2);
            if (head.contains("name=\"public_id\"")) {
                publicId = value;
            } else if (head.contains("name=\"upload_preset\"")) {
                preset = value;
            } else if (head.contains("name=\"signature\"")) {
                signature = value;
            } else if (head.contains("name=\"file\"")) {
                int at = head.indexOf("filename=\"");
                fileName = at < 0 ? "" : head.substring(at + 10, head.indexOf('"', at + 10));
                file = value;
            }
        }
        if (!PRESET.equals(preset) || signature != null) {
            StandInServer.send(exchange, 400, "application/json",
                    "{\"error\":{\"message\":\"Only unsigned uploads with the account's upload preset\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (file == null) {
            StandInServer.send(exchange, 400, "application/json",
                    "{\"error\":{\"message\":\"Missing required parameter - file\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int dot = fileName.lastIndexOf('.');
        // Format is taken from the file name, else jpg; Cloudinary detects it from the file's
        // content.
        String format = dot < 0 ? "jpg" : fileName.substring(dot + 1).toLowerCase();
        String url;
        synchronized (this) {
            version++;
            url = "/cloud/" + cloud + "/image/upload/v" + version + "/"
                    + (publicId == null ? "image" + version : publicId) + "." + format;
            files.put(url, file.getBytes(StandardCharsets.ISO_8859_1));
        }
        String host = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        // Only secure_url and format, over http; Cloudinary's answer also carries public_id,
        // version, url and more, with secure_url on https.
        String answer = "{\"secure_url\":\"" + host + url + "\",\"format\":\"" + format + "\"}";
        StandInServer.send(exchange, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }
}
