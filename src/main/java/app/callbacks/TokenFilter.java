/*
 * Kind 3 checks for a non-negative Integer, and every other kind, including 2, checks for a
 * non-empty String. As a predicate it matches only events of type 15.
 */
package app.callbacks;

import app.events.EditorEvent;
import app.functions.Predicate;
import app.validation.ValueValidator;

public final class TokenFilter implements ValueValidator, Predicate {
    public final int kind;

    public TokenFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 2:
                return ((String) value).length() >= 1;
            case 3:
                return ((Integer) value).intValue() >= 0;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean test(Object o) {
        // A non-EditorEvent argument throws ClassCastException.
        return ((EditorEvent) o).type == 15;
    }
}
