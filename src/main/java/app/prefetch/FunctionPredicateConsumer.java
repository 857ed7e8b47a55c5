/*
 * Lets one Kotlin function act as an RxJava Predicate, an RxJava Consumer or a Play services task
 * success listener. Kind selects a branch, but every branch calls the function with the same
 * argument.
 */
package app.prefetch;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class FunctionPredicateConsumer implements Consumer, Predicate, OnSuccessListener {
    public final int kind;
    public final Function1 function;

    public FunctionPredicateConsumer(Function1 tmp0, int i) {
        this.kind = i;
        this.function = tmp0;
    }

    @Override // ic.Predicate
    public final boolean test(Object p0) {
        switch (this.kind) {
            case 0:
                // The result is cast to Boolean and unboxed, so the function has to return a
                // non-null Boolean.
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            case 2:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            case 3:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
            default:
                return ((Boolean) this.function.invoke(p0)).booleanValue();
        }
    }

    @Override // ic.Consumer
    public final void accept(Object p0) {
        switch (this.kind) {
            case 1:
                // The result is discarded, so only the call's side effect counts.
                this.function.invoke(p0);
                return;
            default:
                this.function.invoke(p0);
                return;
        }
    }

    @Override // e6.SuccessConsumer
    public final void onSuccess(Object p0) {
        // The task's result is handed straight to the function, and no kind check is made here.
        this.function.invoke(p0);
    }
}
