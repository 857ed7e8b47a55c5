/*
 * Bundles a non-empty String check, a non-empty list check, a mapper that extracts a history
 * entry's position, and a predicate on event type 9. Both isValid methods switch on kind, but
 * every branch performs the same test, so kind does not change their results.
 */
package app.callbacks;

import java.util.List;

import app.events.EditorEvent;
import app.functions.Mapper;
import app.functions.Predicate;
import app.history.HistoryEntry;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class FieldFilter implements ValueValidator, ListValidator, Predicate, Mapper {
    public final int kind;

    public FieldFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 3:
                return ((String) value).length() >= 1;
            default:
                return ((String) value).length() >= 1;
        }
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
    public final Object apply(Object obj) {
        // Returns the entry's position field as an Object; an argument that is not a HistoryEntry
        // throws ClassCastException.
        return ((HistoryEntry) obj).position;
    }

    @Override
    public final boolean test(Object o) {
        return ((EditorEvent) o).type == 9;
    }
}
