/*
 * Base for a source that only completes or fails. subscribe rejects a null observer and runs
 * subscribeActual. A NullPointerException passes through unchanged; any other throwable goes to
 * FatalErrors.throwIfFatal and ErrorHooks.onError and is rethrown as the cause of a new
 * NullPointerException.
 */
package app.reactive;

import java.util.Objects;

import app.plugins.ErrorHooks;
import app.util.FatalErrors;

public abstract class Completable {
    public abstract void subscribeActual(CompletableObserver observer);
    
    public final void subscribe(CompletableObserver observer) {
        Objects.requireNonNull(observer, "observer is null");
        
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            ErrorHooks.onError(e);
            NullPointerException error = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            error.initCause(e);
            throw error;
        }
    }
}
