/*
 * Null-tolerant equality: the same reference, or both null, counts as equal; otherwise a.equals(b)
 * decides, and a null a gives false.
 */
package app.core;

import javax.annotation.CheckForNull;

public final class ObjectEquality {
    public static boolean equal(@CheckForNull Object a, @CheckForNull Object b) {
        if (a != b) {
            if (a == null || !a.equals(b)) {
                return false;
            }
        }

        return true;
    }
}
