/*
 * Holds a Function1 and a kind code, which the constructor takes in that order. accept passes each
 * value to the function and ignores what it returns.
 */
package app.macros;

import kotlin.jvm.functions.Function1;

import app.screens.EditorScreen;

public final class ConsumerWrapperAlt implements ic.c_2 {
    public final int kind;
    public final Function1 consumer;

    public ConsumerWrapperAlt(Function1 function, int kind) {
        this.kind = kind;
        this.consumer = function;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0, 1 and every other value all end in the same invoke, so kind never changes what
        // accept does.
        switch (this.kind) {
            case 0:
                this.consumer.invoke(obj);
                break;
            case 1:
                this.consumer.invoke(obj);
                break;
            default:
                Function1 c = this.consumer;
                int flag = EditorScreen.DEFAULT_FLAG;
                c.invoke(obj);
                break;
        }
    }
}
