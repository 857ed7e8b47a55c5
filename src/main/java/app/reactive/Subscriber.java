/*
 * Adds nothing to StreamSubscriber; Observable.subscribe takes it and passes it on to
 * subscribeActual.
 */
package app.reactive;

import app.streams.StreamSubscriber;

public abstract interface Subscriber<T> extends StreamSubscriber<T> {}
