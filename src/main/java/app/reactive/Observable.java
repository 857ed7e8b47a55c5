/*
 * Base stream source. Its subscribe does no null check of its own, and it wraps failures of
 * subscribeActual like the other bases, reporting them to ErrorHooks.
 */
package app.reactive;

import app.plugins.ErrorHooks;
import app.streams.StreamSubscriber;
import app.util.FatalErrors;

public abstract class Observable<T> {

    public static final int BUFFER_SIZE;
    static {
        // Set by the system property rx3.buffer-size, default 128, and clamped to at least 1, so a
        // value of 0 or -5 gives 1.
        BUFFER_SIZE = Math.max(1, Integer.getInteger("rx3.buffer-size", 128).intValue());
    }
    
    public abstract void subscribeActual(StreamSubscriber<? super T> subscriber);
    
    public final void subscribe(Subscriber<? super T> observer) {
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            ErrorHooks.onError(e);
            NullPointerException error = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            error.initCause(e);
            throw error;
        }
    }
}
