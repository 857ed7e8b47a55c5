/*
 * Validates values by kind, lists by size, and events by type. Kind 1 requires a non-negative
 * Integer and any other kind a non-empty String. Lists need at least one element, and test matches
 * only event type 16.
 */
package app.callbacks;

import java.util.List;

import app.events.EditorEvent;
import app.functions.Predicate;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class TypedFilter implements ListValidator, ValueValidator, Predicate {
    public final int kind;

    public TypedFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 1:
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
        return ((EditorEvent) o).type == 16;
    }
}
