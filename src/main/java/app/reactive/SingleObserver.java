/*
 * Takes a disposable, a value or an error, and also exposes dispose.
 */
package app.reactive;

import app.disposables.Disposable;

public abstract interface SingleObserver<T> {
    void onSuccess(T value);
    
    void onError(Throwable error);
    
    void onSubscribe(Disposable disposable);
    
    void dispose();
}
