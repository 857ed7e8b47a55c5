// Stand-in for the app's server (https://photo-editor.example/api/), written for this project so
// that tests can run without the real one. It is a small HTTP server on 127.0.0.1 that answers the
// form-encoded POST calls declared in ru.obravo.api (UserApi, ElementsApi, CommentsApi) with JSON
// in the shapes of the app's response classes, and serves the pictures it hands out. It keeps
// everything in memory and starts from the seed data in seed/ beside this file.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Start with {@link #start()}, point the app's Retrofit at {@link #baseUrl()} and picture URLs at
 * {@link #filesUrl()}. API paths are /api/&lt;method&gt;; pictures are /files/&lt;folder&gt;/.../&lt;name&gt;.
 */
public final class Server {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store = new Store();

    private Server(HttpServer http) {
        this.http = http;
    }

    /** Binds 127.0.0.1 on a free port and starts serving from the seed state. */
    public static Server start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            Server server = new Server(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The app's base URL form, with trailing slash: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Where the picture names handed out are served, e.g. filesUrl() + "photos/small/p7.jpg". */
    public String filesUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
    }

    private static Server shared;

    /** The one server that the app's tests and its start use: the app's "api.base.url" and "files.base.url" point at it. */
    public static synchronized Server shared() {
        if (shared == null) {
            shared = start();
            System.setProperty("api.base.url", shared.baseUrl());
            System.setProperty("files.base.url", shared.filesUrl());
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
    }

    /** Drops everything sent so far and goes back to the seed state. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    /** A new session id for the user with this nickname, or null if there is none. */
    public String sessionFor(String nickname) {
        synchronized (store) {
            return store.sessionFor(nickname);
        }
    }

    /** Abuse reports received (misc/abuse, misc/abuse_user), as the fields sent. */
    public List<Map<String, String>> reports() {
        synchronized (store) {
            return List.copyOf(store.reports);
        }
    }

    /** Feedback tickets received (misc/feedback), as the fields sent. */
    public List<Map<String, String>> feedback() {
        synchronized (store) {
            return List.copyOf(store.feedback);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                Function<Map<String, String>, Object> method = store.routes.get(path.substring(5));
                Object answer;
                synchronized (store) {
                    answer = method == null ? Store.err("unknown_method") : method.apply(form);
                }
                send(ex, method == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
            } else {
                byte[] picture;
                synchronized (store) {
                    picture = path.startsWith("/files/") ? picture(path) : null;
                }
                if (picture == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", picture);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    /**
     * Uploaded profile images by name; element pictures are drawn in the element's colour, at the
     * original size or halved for "mid" and quartered for "small" folders.
     */
    private byte[] picture(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] upload = store.uploads.get(name);
        if (upload != null) return upload;
        Store.Element e = store.byPicture(name);
        // A sticker of a set ("stickers/<set id>/orig/01.png") is drawn in its set's colour.
        if (e == null && path.startsWith("/files/stickers/")) e = store.stickerSet(path.split("/")[3]);
        if (e == null) return null;
        int[] size = Store.size(e.rt);
        int div = path.contains("/small/") ? 4 : path.contains("/mid/") ? 2 : 1;
        BufferedImage img = new BufferedImage(size[0] / div, size[1] / div, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), e.color);
        return encode(img, name.endsWith(".jpg") ? "jpg" : "png");
    }

    static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
