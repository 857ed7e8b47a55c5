/*
 * Base source subscribed through a SingleEmitter. subscribe rejects a null emitter, runs
 * subscribeActual and rethrows a NullPointerException unchanged. Any other throwable goes to
 * FatalErrors.throwIfFatal and becomes the cause of a new NullPointerException, without going to
 * ErrorHooks.
 */
package app.reactive;

import java.util.Objects;

import app.singles.ObserveOnSingle;
import app.singles.SubscribeOnSingle;
import app.util.FatalErrors;

public abstract class Maybe<T> implements SingleSource<T> {
    @Override
    public final void subscribe(SingleEmitter<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
         try {
            subscribeActual(observer);
         } catch(NullPointerException e) {
             throw e;
         } catch (Throwable e) {
            FatalErrors.throwIfFatal(e);
            NullPointerException error = new NullPointerException("subscribeActual failed");
            error.initCause(e);
            throw error;
        }
    }

    public abstract void subscribeActual(SingleEmitter<? super T> observer);
    
    /**
     * Both operators check the scheduler for null, then wrap this source in ObserveOnSingle or
     * SubscribeOnSingle.
     */
    public final ObserveOnSingle observeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new ObserveOnSingle(this, scheduler);
    }
    
    public final SubscribeOnSingle subscribeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new SubscribeOnSingle(this, scheduler);
    }

}
