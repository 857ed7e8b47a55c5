/*
 * Holds an int selector, fixed at construction, that chooses between two branches in the int check
 * and the bundle factory. The list check and the event predicate give the same result for every
 * kind.
 */
package app.callbacks;

import android.os.Bundle;

import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.qi;
import com.yandex.mobile.ads.impl.t31;

import app.events.TypedEvent;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import java.util.List;

/**
 * Non-empty list and value validators, an event predicate and bundle factories, chosen by {@code kind}.
 */
public final class NonEmptyListFilter implements ValueValidator, ListValidator, cf_2.a_2, ic.e_2 {
    public final int kind;

    public NonEmptyListFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        od.k_2.f(designs, "it");
        return designs.size() >= 1;
    }

    @Override
    public final boolean test(Object value) {
        TypedEvent c = (TypedEvent) value;
        // Only events of type 7 pass, whatever the kind.
        return c.type == 7;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        // Kind 5 uses one factory, and every other kind uses the other.
        switch (kind) {
            case 5:
                return qi.b(bundle);
            default:
                return t31.d_2.b(bundle);
        }
    }

    @Override
    public final boolean isValid(Object num) {
        // Kind 2 accepts any positive int. Every other kind also caps at 100, so 100 passes and
        // 101 fails, and 0 fails in both branches.
        switch (kind) {
            case 2:
            {
                int v = (int) num;
                return v > 0;
            }
            default:
            {
                int v = (int) num;
                return v > 0 && v <= 100;
            }
        }
    }
}
