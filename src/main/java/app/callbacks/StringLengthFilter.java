/*
 * Holds an int selector, fixed at construction, that decides whether the value check reads an
 * Integer or a String. It also provides an event predicate that ignores kind.
 */
package app.callbacks;

import app.events.TypedEvent;
import app.validation.ValueValidator;

/**
 * String length and value validators plus an event predicate, chosen by {@code kind}.
 */
public final class StringLengthFilter implements ValueValidator, ic.e_2 {
    public final int kind;

    public StringLengthFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(Object num) {
        // Kinds 0 and 2 read an Integer and accept zero or more. Kind 1 and all other kinds read a
        // String and need at least one character, so an Integer passed there throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return ((int) num) >= 0;
            case 1:
            {
                String measure = (String) num;
                od.k_2.f(measure, "it");
                return measure.length() >= 1;
            }
            case 2:
            {
                int v = (int) num;
                return v >= 0;
            }
            default:
            {
                String measure2 = (String) num;
                od.k_2.f(measure2, "it");
                return measure2.length() >= 1;
            }
        }
    }

    @Override
    public final boolean test(Object value) {
        TypedEvent c = (TypedEvent) value;
        // Only typed events of type 13 fail. Only type 11 passes.
        return c.type == 11;
    }
}
