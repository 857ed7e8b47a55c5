/*
 * Receives a disposable on subscribe, then a value, completion or an error.
 */
package app.reactive;

import app.disposables.Disposable;

public abstract interface MaybeObserver<T> {
    void onSuccess(T value);
    
    void onError(Throwable error);
    
    void onComplete();
    
    void onSubscribe(Disposable disposable);
}
