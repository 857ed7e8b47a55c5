/*
 * A Kotlin Function1 that returns its argument unchanged, null included.
 */
package app.validation;

public final class IdentityFunction implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return obj;
    }
}
