/*
 * Each instance carries an int selector, set once in the constructor, that decides which branch
 * its callbacks take. One object can serve as a list check, an integer range check, a history
 * entry predicate or a bundle-based factory. Callers choose the behaviour through the kind they
 * pass, and nothing changes after construction.
 */
package app.callbacks;

import android.os.Bundle;

import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.o41;
import com.yandex.mobile.ads.impl.t31;

import app.history.HistoryEntry;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import java.util.List;

/**
 * Validators, a history entry predicate and bundle factories, chosen by {@code kind}.
 */
public final class ActiveStateFilter implements ValueValidator, ListValidator, cf_2.a_2, ic.e_2 {
    /**
     * Kinds that no case names fall through to each switch's default branch.
     */
    public final int kind;

    public ActiveStateFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        // Both branches give the same result, so an empty list fails whatever the kind.
        switch (kind) {
            case 1:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
            default:
            {
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            }
        }
    }

    @Override
    public final boolean test(Object value) {
        HistoryEntry entry = (HistoryEntry) value;
        // An entry with this exact code is still rejected if it is locked.
        return entry.code == 129802171 && !entry.isLocked;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        // Kind 7 uses one factory, and every other kind uses the other.
        switch (kind) {
            case 7:
                return o41.b(bundle);
            default:
                return t31.b_2.b(bundle);
        }
    }

    @Override
    public final boolean isValid(Object num) {
        // The cast unboxes an Integer, so a null or non-Integer argument throws instead of
        // returning false.
        switch (kind) {
            case 0:
                return ((int) num) >= 0;
            case 2:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 3:
            {
                int v = (int) num;
                return v > 0;
            }
            case 5:
            {
                int v = (int) num;
                return v > 0;
            }
            default:
            {
                int v = (int) num;
                // Every kind other than 0, 2, 3 and 5 ends up here. For example, 1 and 100 pass,
                // while 0 and 101 fail.
                return v > 0 && v <= 100;
            }
        }
    }
}
