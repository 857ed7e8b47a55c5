/*
 * Checks that an Integer is non-negative and that a list has at least one element. As a predicate
 * it tests objects according to kind, and only test's result depends on kind: kind 4 reads a
 * history entry's selected flag, while all other kinds compare an event's type to 11.
 */
package app.callbacks;

import java.util.List;

import app.events.EditorEvent;
import app.functions.Predicate;
import app.history.HistoryEntry;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class FlagFilter implements ValueValidator, ListValidator, Predicate {
    public final int kind;

    public FlagFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        return ((Integer) value).intValue() >= 0;
    }

    @Override
    public final boolean isValid(List list) {
        switch (this.kind) {
            case 1:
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
        switch (this.kind) {
            case 4:
                // The argument must be a HistoryEntry for kind 4 and an EditorEvent otherwise, or
                // the cast fails.
                return ((HistoryEntry) o).selected;
            default:
                return ((EditorEvent) o).type == 11;
        }
    }
}
