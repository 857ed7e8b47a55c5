/*
 * Validates values by kind, passes lists with at least one element, and maps objects by casting.
 * Only kind 2 checks for a non-negative Integer; kinds 1, 3 and all others require a non-empty
 * String.
 */
package app.callbacks;

import java.util.List;

import app.functions.Mapper;
import app.history.HistoryEntry;
import app.map.gesture.TaggedValue;
import app.validation.ListValidator;
import app.validation.ValueValidator;

public final class NonEmptyFilter implements ListValidator, ValueValidator, Mapper {
    public final int kind;

    public NonEmptyFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 1:
                return ((String) value).length() >= 1;
            case 2:
                return ((Integer) value).intValue() >= 0;
            case 3:
                return ((String) value).length() >= 1;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean isValid(List list) {
        return list.size() >= 1;
    }

    @Override
    public final Object apply(Object obj) {
        // Casts twice and returns the same object, so it succeeds only if the argument is both a
        // TaggedValue and a HistoryEntry.
        return (HistoryEntry) (TaggedValue) obj;
    }
}
