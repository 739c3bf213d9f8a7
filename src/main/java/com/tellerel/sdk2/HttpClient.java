/*
 * Makes blocking HTTP calls with form-encoded parameters and returns the response body as UTF-8
 * text. get appends the form to the URL after a question mark; post sends it as the request body;
 * both go through send. An error status makes getInputStream throw IOException, which reaches the
 * caller. Calls must run off the main thread, as NetTask arranges.
 */
package com.tellerel.sdk2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public class HttpClient {

    public static String get(String url, Map<String, Object> map) throws IOException {
        return send(url + "?" + form(map), null);
    }

    public static String post(String url, Map<String, Object> map) throws IOException {
        return send(url, form(map));
    }

    private static String form(Map<String, Object> map) {
        StringJoiner form = new StringJoiner("&");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // Keys and values are URL-encoded in UTF-8, and values pass through String.valueOf, so
            // a null value is sent as "null"; for example {level: 5} gives level=5. Pair order
            // follows the map's iteration order.
            form.add(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private static String send(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
