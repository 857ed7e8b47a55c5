package app.prefetch;

import ic.Consumer;
import ic.Function;
import ic.Predicate;

import nd.Function1Lambda;

/**
 * Adapter over one Function1Lambda; kind is stored, but each method behaves identically for every
 * value.
 */
public final class ListMapperAdapter implements Predicate, Consumer, Function {
    public final int kind;
    public final Function1Lambda function;

    public ListMapperAdapter(Function1Lambda tmp0, int i) {
        this.kind = i;
        this.function = tmp0;
    }

    @Override // ic.Predicate
    public final boolean test(Object p0) {
        switch (this.kind) {
            case 1:
                // Needs a non-null Boolean from the function, otherwise the cast or unboxing
                // throws.
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            default:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
        }
    }

    @Override // ic.Consumer
    public final void accept(Object p0) {
        switch (this.kind) {
            case 0:
                this.function.invoke(p0);
                return;
            default:
                this.function.invoke(p0);
                return;
        }
    }

    @Override // ic.Function
    public final Object apply(Object p0) {
        return this.function.invoke(p0);
    }
}
