package app.render;

import functions.ValueConsumer;
import functions.ValueFilter;
import lambda.Function1Lambda;
import runtime.KotlinIntrinsics;

/**
 * Constructor order is function then kind; kind is read only by test().
 */
public final class FilterConsumer implements ValueConsumer, ValueFilter {
    public final int kind;
    public final Function1Lambda function;

    public FilterConsumer(Function1Lambda function, int i) {
        this.kind = i;
        this.function = function;
    }

    @Override // ValueConsumer
    public final void accept(Object obj) {
        Function1Lambda fn = this.function;
        KotlinIntrinsics.checkParameter(fn, "$tmp0");
        fn.invoke(obj);
    }

    @Override // ValueFilter
    public final boolean test(Object obj) {
        // Kind 1 and every other kind evaluate the predicate the same way.
        switch (this.kind) {
            case 1:
                Function1Lambda fn = this.function;
                KotlinIntrinsics.checkParameter(fn, "$tmp0");
                return ((Boolean) fn.invoke(obj)).booleanValue();
            default:
                Function1Lambda fn2 = this.function;
                KotlinIntrinsics.checkParameter(fn2, "$tmp0");
                // A null or non-Boolean result throws instead of counting as false.
                return ((Boolean) fn2.invoke(obj)).booleanValue();
        }
    }
}
