/*
 * Stores a kind and an untyped payload and acts as a Predicate, Consumer or Function over it. For
 * test, apply and accept with kinds 0 and 1, the payload is a Function1Lambda. Accept with any
 * other kind treats the payload as an EffectManager instead. The kind chosen at construction must
 * therefore match the payload's type, or the cast throws ClassCastException.
 */
package app.prefetch;

import app.editor.EffectManager;

import ch.ChangeNotifier;

import app.map.gesture.TaggedValue;

import ic.Consumer;
import ic.Function;
import ic.Predicate;

import nd.Function1Lambda;

public final class MixedLambdaAdapter implements Predicate, Consumer, Function {
    public final int kind;
    /**
     * Either a Function1Lambda or an EffectManager, depending on how kind is used.
     */
    public final Object payload;

    public MixedLambdaAdapter(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // ic.Predicate
    public final boolean test(Object p0) {
        switch (this.kind) {
            case 2:
                return ((Boolean) ((Function1Lambda) this.payload).invoke(p0)).booleanValue();
            case 3:
                return ((Boolean) ((Function1Lambda) this.payload).invoke(p0)).booleanValue();
            default:
                return ((Boolean) ((Function1Lambda) this.payload).invoke(p0)).booleanValue();
        }
    }

    @Override // ic.Consumer
    public final void accept(Object p0) {
        switch (this.kind) {
            case 0:
                ((Function1Lambda) this.payload).invoke(p0);
                return;
            case 1:
                ((Function1Lambda) this.payload).invoke(p0);
                return;
            default:
                // Face detection failed: stop pending loads and report it
                Object obj = this.payload;
                ((EffectManager) obj).loadDisposables.clear();
                ChangeNotifier.statusMessages.post("no face detected");
                // A TaggedValue built from two constants goes onto the action event bus after the
                // status text.
                ChangeNotifier.actionEvents.post(new TaggedValue<>(12838224, 2));
                return;
        }
    }

    @Override // ic.Function
    public final Object apply(Object p0) {
        return ((Function1Lambda) this.payload).invoke(p0);
    }
}
