package app.render;

import functions.MapFunction;
import functions.ValueFilter;
import lambda.Function1Lambda;
import nodes.Node;
import runtime.KotlinIntrinsics;

/**
 * One function serves as both mapper and filter, so its result type must fit whichever use is made
 * of it.
 */
public final class PredicateMapper implements MapFunction, ValueFilter {
    public final Function1Lambda function;

    public PredicateMapper(Function1Lambda function) {
        this.function = function;
    }

    @Override // MapFunction
    public final Object apply(Object obj) {
        Function1Lambda fn = this.function;
        KotlinIntrinsics.checkParameter(fn, "$tmp0");
        return (Node) fn.invoke(obj);
    }

    @Override // ValueFilter
    public final boolean test(Object obj) {
        Function1Lambda fn = this.function;
        KotlinIntrinsics.checkParameter(fn, "$tmp0");
        // A null result fails on unboxing; any non-Boolean result fails the cast.
        return ((Boolean) fn.invoke(obj)).booleanValue();
    }
}
