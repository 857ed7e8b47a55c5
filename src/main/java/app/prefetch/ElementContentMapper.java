/*
 * Wraps one Kotlin function so that it can serve as an RxJava Function or Consumer. The kind field
 * is stored, but every branch makes the same call.
 */
package app.prefetch;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ElementContentMapper implements Consumer, Function {
    public final int kind;
    public final Function1 function;

    public ElementContentMapper(Function1 tmp0, int i) {
        this.kind = i;
        this.function = tmp0;
    }

    @Override // ic.Function
    public final Object apply(Object p0) {
        switch (this.kind) {
            default:
                // Every kind returns the function's result unchanged.
                return this.function.invoke(p0);
        }
    }

    @Override // ic.Consumer
    public final void accept(Object p0) {
        // All kinds, including 2 through the default branch, invoke the function and discard its
        // result.
        switch (this.kind) {
            case 0:
                this.function.invoke(p0);
                return;
            case 1:
                this.function.invoke(p0);
                return;
            default:
                this.function.invoke(p0);
                return;
            case 3:
                this.function.invoke(p0);
                return;
            case 4:
                this.function.invoke(p0);
                return;
        }
    }
}
