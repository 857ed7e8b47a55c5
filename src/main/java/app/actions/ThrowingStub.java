/*
 * Both methods throw NullPointerException on every call and never return normally.
 */
package app.actions;

public final class ThrowingStub {
    public final y0.Database getCallback() {
        throw null;
    }

    public final void unsupported() {
        throw null;
    }
}
