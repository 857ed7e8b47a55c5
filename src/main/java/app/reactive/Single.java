/*
 * Base single-value source. subscribe rejects a null observer and calls subscribeActual, and a
 * NullPointerException passes unchanged. Any other throwable goes to FatalErrors.throwIfFatal and
 * is rethrown as the cause of a new NullPointerException, without going to ErrorHooks.
 */
package app.reactive;

import java.util.Objects;

import app.util.FatalErrors;

public abstract class Single<T> implements ValueSource<T> {
    public abstract void subscribeActual(SingleObserver<? super T> observer);
    
    public final void subscribe(SingleObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            
            NullPointerException error = new NullPointerException("subscribeActual failed");
            error.initCause(e);
            throw error;
        }
    }
}
