/*
 * Marker interface with no members, typed by T; Flowable implements it.
 */
package app.reactive;

public interface Source<T> {
}
