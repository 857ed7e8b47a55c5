/*
 * Like ConsumerFilter, adapts a Kotlin Function1 to RxJava as both Consumer and Predicate, but
 * here the kind is read only by test.
 */
package app.render;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FilterConsumer implements Consumer, Predicate {
    public final int kind;
    public final Function1 function;

    public FilterConsumer(Function1 function, int i) {
        this.kind = i;
        this.function = function;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        Function1 fn = this.function;
        Intrinsics.checkNotNullParameter(fn, "$tmp0");
        // Any result of the function is discarded.
        fn.invoke(obj);
    }

    @Override // Predicate
    public final boolean test(Object obj) {
        // Case 1 and the default run the same checked call, so every kind yields identical
        // filtering.
        switch (this.kind) {
            case 1:
                Function1 fn = this.function;
                Intrinsics.checkNotNullParameter(fn, "$tmp0");
                return ((Boolean) fn.invoke(obj)).booleanValue();
            default:
                Function1 fn2 = this.function;
                Intrinsics.checkNotNullParameter(fn2, "$tmp0");
                return ((Boolean) fn2.invoke(obj)).booleanValue();
        }
    }
}
