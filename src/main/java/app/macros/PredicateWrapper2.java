/*
 * Wraps a Kotlin one-argument function as a predicate and as a mapper; kind is stored, but every
 * kind tests the same way.
 */
package app.macros;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to the predicate and mapping callbacks.
public final class PredicateWrapper2 implements ic.e_2, ic.d_2 {
    public final Function1 predicate;
    public final int kind;

    public PredicateWrapper2(Function1 predicate, int kind) {
        this.kind = kind;
        this.predicate = predicate;
    }

    @Override
    public final Object apply(Object value) {
        // Casts the result to List; any other non-null type throws ClassCastException.
        return (List) this.predicate.invoke(value);
    }

    @Override
    public final boolean test(Object value) {

        // Each branch unboxes the function's Boolean result; a null result throws
        // NullPointerException.
        switch (kind) {
            case 0: {
                return ((Boolean) this.predicate.invoke(value)).booleanValue();
            }
            case 1: {
                return ((Boolean) this.predicate.invoke(value)).booleanValue();

            }
            default: {
                return ((Boolean) this.predicate.invoke(value)).booleanValue();
            }
        }

    }
}
