package com.obvifen.commonsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequestUtil {
    private static final int TIMEOUT = 15000;

    /** Posts body to url, up to retryTimes tries; throws the last try's IOException. */
    public String httpPostWithRetry(String url, String body, int retryTimes) throws IOException {
        IOException last = new IOException("no try made for " + url);
        for (int i = 0; i < retryTimes; i++) {
            try {
                return sendPost(url, body, TIMEOUT);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** Posts body as a form and returns the answer; a query in url is quoted where it must be. */
    public static String sendPost(String url, String body, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) toUrl(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static URL toUrl(String url) throws IOException {
        int q = url.indexOf('?');
        if (q < 0) {
            return new URL(url);
        }
        URL base = new URL(url.substring(0, q));
        try {
            return new URL(new URI(base.getProtocol(), base.getAuthority(), base.getPath(), url.substring(q + 1), null).toASCIIString());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
