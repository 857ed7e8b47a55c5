/*
 * Validates single values and tests objects, both switching on kind. Kind 0 accepts a Double in
 * the range 0.0 to 1.0, kinds 2 and 3 accept a non-negative Integer, and kind 1 and all others
 * accept a non-empty String.
 */
package app.callbacks;

import app.events.EditorEvent;
import app.functions.Predicate;
import app.map.gesture.TaggedValue;
import app.validation.ValueValidator;

public final class RangeFilter implements ValueValidator, Predicate {
    public final int kind;

    public RangeFilter(int i) {
        this.kind = i;
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 0: {
                double doubleValue = (Double) value;
                // Both bounds are inclusive: 0.0 and 1.0 pass, while 1.0001 and -0.1 fail.
                return doubleValue >= 0.0 && doubleValue <= 1.0;
            }
            case 1:
                return ((String) value).length() >= 1;
            case 2:
                return ((Integer) value).intValue() >= 0;
            case 3:
                return ((Integer) value).intValue() >= 0;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean test(Object o) {
        switch (this.kind) {
            case 5:
                return ((EditorEvent) o).type == 8;
            case 6:
                // Kind 6 compares a TaggedValue's code to a fixed constant rather than checking an
                // event type; kind 5 matches type 8, and all other kinds match type 18.
                return ((TaggedValue) o).code == 1298021703;
            default:
                return ((EditorEvent) o).type == 18;
        }
    }
}
