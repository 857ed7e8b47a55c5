/*
 * Base source whose subscribe feeds a MaybeObserver through subscribeActual. Any throwable other
 * than a NullPointerException goes to FatalErrors.throwIfFatal and ErrorHooks.onError and is
 * rethrown as the cause of a new NullPointerException.
 */
package app.reactive;

import java.util.Objects;

import app.checks.Preconditions;
import app.operators.ObserveOnOperator;
import app.plugins.ErrorHooks;
import app.util.FatalErrors;

public abstract class Flowable<T> implements Source<T> {

    public final ObserveOnOperator observeOn(Scheduler scheduler) {
        // The shared buffer size is at least 1 (128 unless the rx3.buffer-size property sets it),
        // so the positivity check passes.
        int bufferSize = Observable.BUFFER_SIZE;
        Objects.requireNonNull(scheduler, "scheduler is null");
        Preconditions.verifyPositive(bufferSize, "bufferSize");
        return new ObserveOnOperator(this, scheduler, bufferSize);
    }

    public abstract void subscribeActual(MaybeObserver<? super T> observer);

    public final void subscribe(MaybeObserver<? super T> observer) {
        try {
            // The null check sits inside the try, but its NullPointerException is rethrown
            // unchanged.
            Objects.requireNonNull(observer, "observer is null");
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            ErrorHooks.onError((Throwable)e);
            NullPointerException error = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            error.initCause(e);
            throw error;
        }
    }
}
