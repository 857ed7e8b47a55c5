/*
 * A Source that also offers an int count(), its only added method.
 */
package app.source;

public interface IndexedSource<T> extends Source<T> {
    int count();
}
