package com.syvevel.vasantham.common;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the shop's server over HTTP: posts JSON bodies or fetches a URL, and gives back the
 * reply body. Every method answers null when the request fails, which the callers test for.
 */
public class Connection {

    private static final String TAG = "Connection";
    /**
     * Milliseconds. The limit applies to connecting and to reading separately, so a stalled
     * request gives up after 15 seconds at either stage instead of hanging.
     */
    private static final int TIMEOUT = 15000;

    /** Posts the JSON object and returns the reply body. */
    public String sendHttpPostjson(String url, JSONObject json) {
        return post(url, json);
    }

    /** Posts the JSON object and returns the reply body; the last argument is not sent. */
    public String sendHttpPostjson2(String url, JSONObject json, String unused) {
        return post(url, json);
    }

    /** Posts the JSON object and parses the reply as a JSON array. */
    public static JSONArray sendJsonHttpPost(String url, JSONObject json) {
        String body = post(url, json);
        if (body == null) {
            return null;
        }
        try {
            // A reply that is a JSON object rather than an array throws here, so it comes back as
            // null, the same as a failed request.
            return new JSONArray(body);
        } catch (Exception e) {
            Log.e(TAG, "not a JSON array from " + url, e);
            return null;
        }
    }

    /** Fetches the URL and returns the reply body. */
    public String connStringResponse(String url) {
        return fetch(url, null);
    }

    /** Fetches the URL and returns the reply body. */
    public String connStringResponse1(String url) {
        return fetch(url, null);
    }

    private static String post(String url, JSONObject json) {
        // A null object is sent as "{}". Posting a non-null body is what makes fetch switch to
        // POST, so a post never turns into a GET.
        return fetch(url, json == null ? "{}" : json.toString());
    }

    private static String fetch(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // With a null body the connection keeps its default method, GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts. Other 2xx codes such as 201 or 204 also give null, and the error
            // body is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, url + " answered " + connection.getResponseCode());
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n', so "\r\n" endings come back as "\n". The trim then
                // drops the last newline and any whitespace at either end of the body.
                reply.append(line).append('\n');
            }
            reader.close();
            return reply.toString().trim();
        } catch (Exception e) {
            Log.e(TAG, "request to " + url + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
