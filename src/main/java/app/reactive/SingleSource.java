/*
 * Anything that can be subscribed with a SingleEmitter; Maybe implements it.
 */
package app.reactive;

@FunctionalInterface
public interface SingleSource<T>{
    void subscribe(SingleEmitter<? super T> observer);
}
