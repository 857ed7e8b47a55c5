/*
 * Wraps one Kotlin one-argument function so it can serve as a consumer, a predicate or a mapper,
 * each calling that same function with the given value.
 */
package app.macros;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to the consumer, predicate and mapping callbacks.
public final class FunctionWrapper implements ic.c_2, ic.d_2, ic.e_2 {
    public final Function1 function;
    public final int kind;

    public FunctionWrapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                this.function.invoke(value);
                return;
            default:
                this.function.invoke(value);
        }

    }

    @Override
    public final Object apply(Object value) {
        // The function must return a List or null; any other result throws ClassCastException.
        return (List) this.function.invoke(value);
    }

    @Override
    public final boolean test(Object value) {
        // A null result throws NullPointerException on unboxing.
        return ((Boolean) this.function.invoke(value)).booleanValue();
    }
}
