/*
 * Adapts one Kotlin function to RxJava's Predicate, Consumer and Function interfaces. Each method
 * calls the same function whatever kind holds.
 */
package app.prefetch;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements Consumer, Function, Predicate {
    public final int kind;
    public final Function1 function;

    public FunctionAdapter(Function1 tmp0, int i) {
        this.kind = i;
        this.function = tmp0;
    }

    @Override // ic.Predicate
    public final boolean test(Object p0) {
        switch (this.kind) {
            case 0:
                // The function must return a Boolean: any other result throws ClassCastException,
                // and a null result throws NullPointerException on unboxing.
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            default:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
        }
    }

    @Override // ic.Consumer
    public final void accept(Object p0) {
        switch (this.kind) {
            case 3:
                // Both branches invoke the function and ignore what it returns.
                this.function.invoke(p0);
                return;
            default:
                this.function.invoke(p0);
                return;
        }
    }

    @Override // ic.Function
    public final Object apply(Object p0) {
        switch (this.kind) {
            case 2:
                // The result is passed through without a cast.
                return this.function.invoke(p0);
            default:
                return this.function.invoke(p0);
        }
    }
}
