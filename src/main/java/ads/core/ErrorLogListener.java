/*
 * Error listener bound to one URL. On failure it logs the URL with the error text, then calls the
 * callback with null.
 */
package ads.core;

import q5.d20;
import q5.n7_2;
import q5.r7_2;

public final class ErrorLogListener implements n7_2 {
    public final String url;
    public final ErrorCallback callback;

    public ErrorLogListener(String str, ErrorCallback callback) {
        this.url = str;
        this.callback = callback;
    }

    @Override
    public final void a(r7_2 r7_2) {
        d20.f("Failed to load URL: " + this.url + "\n" + r7_2.toString());
        // Runs after logging, with null where a body would be.
        this.callback.b(null);
    }
}
