/*
 * Bridges a Kotlin function to RxJava's Predicate, Consumer and Function, so the same lambda can
 * filter, observe or map stream elements.
 */
package app.prefetch;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;

public final class ListMapperAdapter implements Predicate, Consumer, Function {
    public final int kind;
    public final Function1 function;

    public ListMapperAdapter(Function1 tmp0, int i) {
        this.kind = i;
        this.function = tmp0;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object p0) {
        switch (this.kind) {
            case 1:
                // Both branches unbox a Boolean result, so the function must not return null or a
                // non-Boolean.
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            default:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
        }
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object p0) {
        switch (this.kind) {
            case 0:
                // Any value the function returns is dropped.
                this.function.invoke(p0);
                return;
            default:
                this.function.invoke(p0);
                return;
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p0) {
        // Ignores kind entirely and returns the function's result as is.
        return this.function.invoke(p0);
    }
}
