/*
 * Holds an int selector, fixed at construction, that picks branches in a list-size check, an int
 * check and an event predicate. For most of these callbacks the branches give identical results.
 * The predicate is the exception: there the kind decides which event class the value must be.
 */
package app.callbacks;

import app.events.TypedEvent;
import app.map.gesture.GestureEvent;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import java.util.List;

/**
 * List size and value validators plus event predicates, chosen by {@code kind}.
 */
public final class ListSizeFilter implements ValueValidator, ListValidator, ic.e_2 {
    public final int kind;

    public ListSizeFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        switch (kind) {
            case 1:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
            default:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
        }
    }

    /**
     * The value must match the class that the kind expects. Passing the other event class throws
     * ClassCastException rather than returning false.
     */
    @Override
    public final boolean test(Object value) {
        switch (kind) {
            case 4:
            {
                GestureEvent c = (GestureEvent) value;
                // Kind 4 delegates the match to the gesture event itself, passing these two fixed
                // arguments.
                return c.matches(12838220, 5);
            }
            default:
            {
                TypedEvent c = (TypedEvent) value;
                // Every other kind accepts only typed events of type 4.
                return c.type == 4;
            }
        }
    }

    @Override
    public final boolean isValid(Object num) {
        // Both branches accept zero and positive ints, so kind makes no difference here.
        switch (kind) {
            case 0:
                return ((int) num) >= 0;
            default:
            {
                int v = (int) num;
                return v >= 0;
            }
        }
    }
}
