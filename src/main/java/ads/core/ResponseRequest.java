/*
 * Network request that supplies a fixed body and headers and decodes the response bytes into a
 * String. It hands that String to the callback. a() takes the charset from the Content-Type
 * header, defaulting to ISO-8859-1, and attaches the cache entry from e8_2.b. e() then logs the
 * body if c20 allows and delivers it. c() and j() return the headers and body given to the
 * constructor.
 */
package ads.core;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import q5.c20;
import q5.e8_2;
import q5.g7_2;
import q5.j7_2;
import q5.o7_2;
import q5.q20;
import q5.t6_2;
import q5.u6_2;
import q5.uw1;

public final class ResponseRequest extends j7_2 {
    public final byte[] body;
    public final Map headers;
    public final c20 logger;
    /**
     * Guards the read of callback in e().
     */
    public final Object lock = new Object();
    public final ErrorCallback callback;

    public ResponseRequest(int i, String str, ErrorCallback callback, ErrorLogListener errorLogListener, byte[] bArr, HashMap hashMap, c20 logger) {
        super(i, str, errorLogListener);
        this.body = bArr;
        this.headers = hashMap;
        this.logger = logger;
        this.callback = callback;
    }

    @Override
    public final o7_2 a(g7_2 response) {
        String parsed;
        try {
            byte[] data = response.b;
            Map responseHeaders = response.c;
            // Used when headers are absent, Content-Type is absent or no charset parameter exists.
            String charset = "ISO-8859-1";
            // Use the charset parameter of the Content-Type header when present
            if (responseHeaders != null) {
                String contentType = (String) responseHeaders.get("Content-Type");
                if (contentType != null) {
                    String[] params = contentType.split(";", 0);
                    // Starts at 1 because part 0 is the media type. For "text/html;
                    // charset=UTF-8", part 1 trims to "charset=UTF-8" and splits into [charset,
                    // UTF-8].
                    for (int i = 1; i < params.length; i++) {
                        String[] pair = params[i].trim().split("=", 0);
                        // The match is case-sensitive and needs exactly one '='. The first
                        // matching parameter wins.
                        if (pair.length == 2 && pair[0].equals("charset")) {
                            charset = pair[1];
                            break;
                        }
                    }
                }
            }
            parsed = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            byte[] data = response.b;
            parsed = new String(data);
        }
        u6_2 cacheEntry = e8_2.b(response);
        return new o7_2(parsed, cacheEntry);
    }

    @Override
    public final void e(Object obj) {
        String str = (String) obj;
        c20 logger = this.logger;
        logger.getClass();
        // Logs the body bytes only when c20.c() is true and the body is non-null.
        if (c20.c() && str != null) {
            byte[] bytes = str.getBytes();
            logger.d("onNetworkResponseBody", new uw1(2, bytes));
        }
        q20 target;
        synchronized (this.lock) {
            target = this.callback;
        }
        // Invoked after leaving the synchronized block, so the lock is not held during the
        // callback.
        target.b(str);
    }

    @Override
    public final Map c() throws t6_2 {
        Map map = this.headers;
        // A null header map becomes an empty map.
        return map == null ? Collections.emptyMap() : map;
    }

    @Override
    public final byte[] j() throws t6_2 {
        byte[] bArr = this.body;
        return bArr == null ? null : bArr;
    }
}
