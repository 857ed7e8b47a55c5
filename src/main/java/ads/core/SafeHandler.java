/*
 * Handler that wraps dispatch in error handling. a() catches any Throwable and, when a context
 * exists and the ql.b flag is true, passes it to m5.b_2.a; it then rethrows. handleMessage()
 * instead logs exceptions through k4 and swallows them.
 */
package ads.core;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import q5.eo1;
import q5.ql;

public final class SafeHandler extends eo1 {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void a(Message message) {
        try {
            super.a(message);
        } catch (Throwable th) {
            TrackingId trackingId = k4.r_2.A.c;
            Context context = k4.r_2.A.g.e;
            if (context != null) {
                boolean report;
                try {
                    // If reading the flag throws IllegalStateException, the error is not passed
                    // on.
                    report = ((Boolean) ql.b.d()).booleanValue();
                } catch (IllegalStateException e) {
                    report = false;
                }
                if (report) {
                    m5.b_2.a(context, th);
                }
            }
            // Rethrown so the failure still reaches the caller after handling.
            throw th;
        }
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            k4.r_2.A.g.f("AdMobHandler.handleMessage", e);
        }
    }
}
