/*
 * Adapts a Kotlin Function1 to RxJava as both Consumer and Predicate: accept calls it and drops
 * the result, and test unboxes its result as a boolean.
 */
package app.render;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConsumerFilter implements Consumer, Predicate {
    public final int kind;
    public final Function1 function;

    public ConsumerFilter(Function1 function, int i) {
        this.kind = i;
        this.function = function;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        // Both cases make the same checked call, so the kind value never changes what accept does.
        switch (this.kind) {
            case 0:
                Function1 fn = this.function;
                Intrinsics.checkNotNullParameter(fn, "$tmp0");
                fn.invoke(obj);
                return;
            default:
                Function1 fn2 = this.function;
                Intrinsics.checkNotNullParameter(fn2, "$tmp0");
                fn2.invoke(obj);
                return;
        }
    }

    @Override // Predicate
    public final boolean test(Object obj) {
        Function1 fn = this.function;
        Intrinsics.checkNotNullParameter(fn, "$tmp0");
        // A null or non-Boolean result fails here with a runtime exception.
        return ((Boolean) fn.invoke(obj)).booleanValue();
    }
}
