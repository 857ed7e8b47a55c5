/*
 * Wraps a Kotlin lambda and a kind code so that accept can invoke the lambda as a Function1.
 */
package app.macros;

import kotlin.jvm.functions.Function1;

public final class ConsumerWrapper implements ic.c_2 {
    public final int kind;
    public final Object consumer;

    public ConsumerWrapper(int kind, kotlin.jvm.internal.Lambda function) {
        this.kind = kind;
        this.consumer = function;
    }

    @Override
    public final void accept(Object obj) {
        // Both branches make the same call, so kind does not change the result. A lambda that is
        // not a Function1 fails here, not at construction.
        switch (this.kind) {
            case 0:
                Function1 c = (Function1) this.consumer;
                c.invoke(obj);
                break;
            default:
                Function1 c2 = (Function1) this.consumer;
                c2.invoke(obj);
                break;
        }
    }
}
