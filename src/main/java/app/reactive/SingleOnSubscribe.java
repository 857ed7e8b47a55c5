/*
 * Callback that is handed a CreateSingle.Emitter to report with; it may throw any Throwable.
 */
package app.reactive;

import app.singles.CreateSingle;

@FunctionalInterface
public interface SingleOnSubscribe<T> {
    void subscribe(CreateSingle.Emitter emitter) throws Throwable;
}
