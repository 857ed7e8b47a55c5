/*
 * Joins IndexedSource with ReadOnlyMarker, declaring no methods of its own.
 */
package app.source;

import markers.ReadOnlyMarker;

public interface CombinedSource<T> extends IndexedSource<T>, ReadOnlyMarker {
}
