/*
 * A small HTTP layer over the VK API for the uploaders. call builds a GET address from the
 * method's parameters, the token and the fixed version, then unwraps "response" or turns an
 * "error" into an IOException. upload posts a file as a one-part multipart body and parses the raw
 * JSON reply. Both read bodies through read and disconnect in finally, and every call blocks,
 * which is why the shown callers run them on io threads.
 */
package ru.sybevio.android.end_pack.upload;

import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Calls of the VK API that the save screen's upload needs (photos.*), with the user's token. */
final class VkApi {
    static final String BASE = "https://api.vk.com/method/";
    static final String VERSION = "5.21";

    /** Calls a method with the parameters and returns its "response" object. */
    static JSONObject call(String method, String token, Map<String, String> params) throws IOException {
        Uri.Builder b = Uri.parse(BASE + method).buildUpon();
        // Each entry becomes an encoded query parameter, and the token and version are appended
        // after them.
        for (Map.Entry<String, String> e : params.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        b.appendQueryParameter("access_token", token).appendQueryParameter("v", VERSION);
        HttpURLConnection c = (HttpURLConnection) new URL(b.build().toString()).openConnection();
        try {
            return response(read(c));
        } finally {
            c.disconnect();
        }
    }

    /** Posts the file as multipart field "file1" to an upload address and returns the answer. */
    static JSONObject upload(String uploadUrl, File file) throws IOException {
        String boundary = "----vk" + System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL(uploadUrl).openConnection();
        try {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
                // The body is the opening boundary with the part headers, then the raw file bytes,
                // then the closing boundary ending in "--". The part is labelled image/jpeg
                // whatever the file holds.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
            try {
                // The upload reply has no "response" wrapper, so it is parsed whole, and a
                // malformed body becomes an IOException like call's errors.
                return new JSONObject(read(c));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        } finally {
            c.disconnect();
        }
    }

    private static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // buffer reads is still decoded correctly.
            return bytes.toString("UTF-8");
        }
    }

    private static JSONObject response(String body) throws IOException {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error"))
                throw new IOException(json.getJSONObject("error").optString("error_msg", "VK API error"));
            return json.getJSONObject("response");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
