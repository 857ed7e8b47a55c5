/*
 * Combines a kind-selected value check, a non-empty list check, an event predicate and an error
 * consumer in one object. Only kind 3 checks an Integer for a non-negative value; every other kind
 * requires a non-empty String.
 */
package app.callbacks;

import java.util.List;

import app.events.EditorEvent;
import app.functions.Consumer;
import app.functions.Predicate;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class CodeFilter implements ValueValidator, ListValidator, Predicate, Consumer {
    public final int kind;

    public CodeFilter(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object o) {
        // The error is received and ignored.
        Throwable error = (Throwable) o;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 3:
                return ((Integer) value).intValue() >= 0;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean isValid(List list) {
        return list.size() >= 1;
    }

    @Override
    public final boolean test(Object o) {
        // Matches only events whose type is 12; a non-EditorEvent argument throws
        // ClassCastException.
        return ((EditorEvent) o).type == 12;
    }
}
