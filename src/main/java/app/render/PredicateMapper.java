/*
 * Adapts one Kotlin Function1 to RxJava as both a mapping Function producing a Node and a
 * Predicate, calling it on every apply or test.
 */
package app.render;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import kotlin.jvm.functions.Function1;
import ru.obravo.editor.data.Node;
import kotlin.jvm.internal.Intrinsics;

public final class PredicateMapper implements Function, Predicate {
    public final Function1 function;

    public PredicateMapper(Function1 function) {
        this.function = function;
    }

    @Override // Function
    public final Object apply(Object obj) {
        Function1 fn = this.function;
        Intrinsics.checkNotNullParameter(fn, "$tmp0");
        // A non-null result that is not a Node fails this cast.
        return (Node) fn.invoke(obj);
    }

    @Override // Predicate
    public final boolean test(Object obj) {
        Function1 fn = this.function;
        Intrinsics.checkNotNullParameter(fn, "$tmp0");
        // A null result fails the unboxing.
        return ((Boolean) fn.invoke(obj)).booleanValue();
    }
}
