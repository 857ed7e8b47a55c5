/*
 * Holds an int selector, fixed at construction, that affects only the value check: kind 2 reads an
 * int, and every other kind reads a String. The list check and the event predicate ignore kind.
 */
package app.callbacks;

import java.util.List;

import app.events.TypedEvent;
import app.validation.ListValidator;
import app.validation.ValueValidator;

/**
 * List and value validators plus an event type predicate, chosen by {@code kind}.
 */
public final class TypedFilter2 implements ValueValidator, ListValidator, ic.e_2 {
    public final int kind;

    public TypedFilter2(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        od.k_2.f(designs, "it");
        return designs.size() >= 1;
    }

    @Override
    public final boolean isValid(Object num) {
        // Kind 2 accepts ints of 0 or more. The default requires a non-empty String, so "" fails.
        switch (kind) {
            case 2:
            {
                int v = (int) num;
                return v >= 0;
            }
            default:
            {
                String value = (String) num;
                od.k_2.f(value, "it");
                return value.length() >= 1;
            }
        }
    }

    @Override
    public final boolean test(Object value) {
        TypedEvent c = (TypedEvent) value;
        // Only events of type 13 pass, whatever the kind.
        return c.type == 13;
    }
}
