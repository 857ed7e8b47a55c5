/*
 * Callback that is handed a CreateOperator.Emitter to emit with; it may throw any Throwable.
 */
package app.reactive;

import app.operators.CreateOperator;

@FunctionalInterface
public interface FlowableOnSubscribe<T> {
    void emit(CreateOperator.Emitter emitter) throws Throwable;
}
