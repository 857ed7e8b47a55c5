/*
 * Receives a disposable on subscribe, then a value or an error.
 */
package app.reactive;

import app.disposables.Disposable;

public abstract interface SingleEmitter<T> {
    void onSuccess(T value);

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);
}
