/*
 * Checks values by kind, lists for at least one element, and events for type 9. Kind 1 requires a
 * non-negative Integer and every other kind a non-empty String. The list check's two branches are
 * identical, so kind does not affect it.
 */
package app.callbacks;

import java.util.List;

import app.events.EditorEvent;
import app.functions.Predicate;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class ModeFilter implements ListValidator, ValueValidator, Predicate {
    public final int kind;

    public ModeFilter(int i) {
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
        switch (this.kind) {
            case 0:
                if (list.size() < 1) {
                    return false;
                }
                return true;
            default:
                if (list.size() < 1) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final boolean test(Object o) {
        // A non-EditorEvent argument throws ClassCastException.
        return ((EditorEvent) o).type == 9;
    }
}
