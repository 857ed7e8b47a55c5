/*
 * Receives a completable source's disposable, then its completion or an error.
 */
package app.reactive;

import app.disposables.Disposable;

public interface CompletableObserver {
    void onComplete();
    
    void onSubscribe(Disposable disposable);
    
    void onError(Throwable error);
}
