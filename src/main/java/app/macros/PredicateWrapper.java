/*
 * Wraps a Function1 with a kind code for use as both ic.e_2 and ic.c_2: test unboxes the
 * function's result as a Boolean, and accept calls it and drops the result.
 */
package app.macros;

import kotlin.jvm.functions.Function1;

import app.screens.EditorScreen;

public final class PredicateWrapper implements ic.e_2, ic.c_2 {
    public final int kind;
    public final Function1 predicate;

    public PredicateWrapper(Function1 function, int kind) {
        this.kind = kind;
        this.predicate = function;
    }

    @Override
    public final void accept(Object obj) {
        Function1 c = this.predicate;
        int flag = EditorScreen.DEFAULT_FLAG;
        c.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        // Every kind makes the same call. A null or non-Boolean result throws while being unboxed.
        switch (this.kind) {
            case 0:
                Function1 c = this.predicate;
                return ((Boolean) c.invoke(obj)).booleanValue();
            default:
                Function1 c2 = this.predicate;
                return ((Boolean) c2.invoke(obj)).booleanValue();
        }
    }
}
