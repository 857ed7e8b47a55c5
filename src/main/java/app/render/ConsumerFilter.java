package app.render;

import functions.ValueConsumer;
import functions.ValueFilter;
import lambda.Function1Lambda;
import runtime.KotlinIntrinsics;

/**
 * Takes the function first and the kind second, the reverse of MultiAdapter's constructor.
 */
public final class ConsumerFilter implements ValueConsumer, ValueFilter {
    public final int kind;
    public final Function1Lambda function;

    public ConsumerFilter(Function1Lambda function, int i) {
        this.kind = i;
        this.function = function;
    }

    @Override // ValueConsumer
    public final void accept(Object obj) {
        // Both kinds invoke the function in the same way; only the branch differs.
        switch (this.kind) {
            case 0:
                Function1Lambda fn = this.function;
                KotlinIntrinsics.checkParameter(fn, "$tmp0");
                fn.invoke(obj);
                return;
            default:
                Function1Lambda fn2 = this.function;
                KotlinIntrinsics.checkParameter(fn2, "$tmp0");
                fn2.invoke(obj);
                return;
        }
    }

    @Override // ValueFilter
    public final boolean test(Object obj) {
        Function1Lambda fn = this.function;
        KotlinIntrinsics.checkParameter(fn, "$tmp0");
        // A null or non-Boolean result from the function throws instead of counting as false.
        return ((Boolean) fn.invoke(obj)).booleanValue();
    }
}
