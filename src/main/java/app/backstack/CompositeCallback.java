/*
 * One class serves several callback roles, and the variant code given at construction picks which
 * branch of each method runs. Each method casts the stored target to the type its branch needs.
 * accept sends a value either to a HistoryManager page load or to a StickerArtist event handler.
 * apply either resets a BackStackDb or sends a gzip-compressed JSON POST and wraps the outcome in
 * a response object. c attaches an analytics connector to a registrar. The variant and the
 * target's type must agree for the method being called, or the cast throws ClassCastException at
 * call time.
 */
package app.backstack;

import android.util.Log;

import app.events.EditorEvent;
import app.history.HistoryManager;
import app.macros.StickerArtist;

import com.miderel.base.db.BackStackDb;
import com.yandex.mobile.ads.impl.mq1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CompositeCallback implements ic.d_2, f8.a_2.a_3, ic.c_2 {
    /**
     * Each method has its own case numbers, and any value it does not list falls to that method's
     * default. For example, variant 3 loads a history page in accept but reaches the HTTP branch
     * in apply.
     */
    public final int variant;
    /**
     * Holds the object the active branch casts to. Only the variant decides its expected type, so
     * nothing checks it at construction.
     */
    public final Object target;

    public CompositeCallback(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        // For variant 3, obj must be an Integer page index, which is passed to loadPage with
        // false. Every other variant expects an EditorEvent.
        switch (this.variant) {
            case 3:
                HistoryManager historyManager = (HistoryManager) this.target;
                historyManager.loadPage((Integer) obj, false);
                return;
            default:
                ((StickerArtist) this.target).handleEvent((EditorEvent) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        // Variant 0 ignores obj, resets the database and returns bd.n.a. Every other variant
        // treats obj as a request whose field a is the URL, b is the body and c is an optional
        // key.
        switch (this.variant) {
            case 0:
                BackStackDb backStackDb = (BackStackDb) this.target;
                od.k_2.f(backStackDb, "this$0");
                backStackDb.reset();
                return bd.n.a;
            default:
                s3.b_2.a_2 request = (s3.b_2.a_2) obj;
                s3.b_2 backend = (s3.b_2) this.target;
                androidx.fragment.app.w.c("CctTransportBackend", "Making request to: %s", request.a);
                HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes
                // from the backend's g field.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(backend.g);
                httpURLConnection.setDoOutput(true);
                // Redirects are not followed automatically. A 301, 302 or 307 is instead returned
                // to the caller together with its Location URL.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.0.0"}));
                // These headers promise a gzip JSON body and accept a gzip reply. They must stay
                // in step with the GZIPOutputStream below and the Content-Encoding check on the
                // response.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                String str = request.c;
                // The API key header is sent only when the request carries a key.
                if (str != null) {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                }
                // Only opening and writing the request body map failures to a status code
                try {
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                        try {
                            // backend.a writes request.b as text through a writer chained onto the
                            // gzip stream. Closing the gzip stream writes its trailer before the
                            // underlying connection stream is closed.
                            backend.a.a(request.b, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                            gZIPOutputStream.close();
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Throwable writeError) {
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                            throw writeError;
                        }
                    } catch (Throwable streamError) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                streamError.addSuppressed(closeError);
                            }
                        }
                        throw streamError;
                    }
                } catch (ConnectException | UnknownHostException connectError) {
                    Log.e(androidx.fragment.app.w.e("CctTransportBackend"), "Couldn't open connection, returning with 500", connectError);
                    return new s3.b_2.b_3(500, (URL) null, 0);
                } catch (a8.b_2 | IOException encodeError) {
                    Log.e(androidx.fragment.app.w.e("CctTransportBackend"), "Couldn't encode request, returning with 400", encodeError);
                    return new s3.b_2.b_3(400, (URL) null, 0);
                }
                // From here on, IOExceptions are not caught and leave apply through its throws
                // clause.
                int responseCode = httpURLConnection.getResponseCode();
                Log.i(androidx.fragment.app.w.e("CctTransportBackend"), mq1.a("Status Code: ", responseCode));
                String headerField = httpURLConnection.getHeaderField("Content-Type");
                Log.i(androidx.fragment.app.w.e("CctTransportBackend"), "Content-Type: " + headerField);
                String headerField2 = httpURLConnection.getHeaderField("Content-Encoding");
                Log.i(androidx.fragment.app.w.e("CctTransportBackend"), "Content-Encoding: " + headerField2);
                // Only these three codes carry a redirect URL. A 308, for instance, falls through
                // to the non-200 branch and gets a null URL.
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    String headerField3 = httpURLConnection.getHeaderField("Location");
                    return new s3.b_2.b_3(responseCode, new URL(headerField3), 0);
                }
                // Any other non-200 code, such as 204 or 503, is returned with a null URL and 0,
                // and the body is never read.
                if (responseCode != 200) {
                    return new s3.b_2.b_3(responseCode, (URL) null, 0);
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    // The reply is decompressed only when the server labels it gzip; otherwise the
                    // raw stream is read as is.
                    InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                    try {
                        // The third argument is taken from the parsed body; every error path above
                        // passes 0 in its place.
                        s3.b_2.b_3 response = new s3.b_2.b_3(responseCode, (URL) null, t3.n.a(new BufferedReader(new InputStreamReader(gZIPInputStream))).a);
                        if (gZIPInputStream != null) {
                            gZIPInputStream.close();
                        }
                        // Streams close inner first, then raw; on failure the handlers below close
                        // each one once and keep close errors as suppressed.
                        inputStream.close();
                        return response;
                    } catch (Throwable readError) {
                        if (gZIPInputStream != null) {
                            try {
                                gZIPInputStream.close();
                            } catch (Throwable closeError) {
                                readError.addSuppressed(closeError);
                            }
                        }
                        throw readError;
                    }
                } catch (Throwable streamError) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            streamError.addSuppressed(closeError);
                        }
                    }
                    throw streamError;
                }
        }
    }

    @Override
    public final void c(f8.b_2 provider) {
        // The target is the registrar, and the provider supplies the connector that both the
        // handler and the handle come from.
        l7.a_2 registrar = (l7.a_2) this.target;
        Log.isLoggable("FirebaseCrashlytics", 3);
        j7.a_2 connector = (j7.a_2) provider.get();
        k4.h_2 handler = new k4.h_2(connector);
        // If the first call returns no handle, it is asked once more. The update warning is logged
        // only when that second call succeeds.
        j7.a_2.a_3 handle = connector.b();
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            handle = connector.b();
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // With a handle, a new receiver and a logger built on the handler and milliseconds are
        // installed together.
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            n7.c_2 eventReceiver = new n7.c_2();
            n7.b_2 eventLogger = new n7.b_2(handler, TimeUnit.MILLISECONDS);
            // Holding the registrar's lock while copying every listener in c into the receiver and
            // swapping b and a means code that locks the registrar sees either the old pair or the
            // new pair with all queued listeners attached. The listeners stay in c.
            synchronized (registrar) {
                for (o7.a_2 listener : (ArrayList<o7.a_2>) registrar.c) {
                    eventReceiver.a(listener);
                }
                registrar.b = eventReceiver;
                registrar.a = eventLogger;
            }
            return;
        }
        // Without a handle, the registrar's fields are left unchanged and only a warning is
        // logged.
        Log.w("FirebaseCrashlytics", "Could not register Firebase Analytics listener; a listener is already registered.", null);
    }
}
