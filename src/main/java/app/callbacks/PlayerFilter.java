/*
 * Gathers validation, mapping, predicate and several callback roles in one class keyed by kind.
 * The Bundle overload of a delegates to aa0.b for kind 6 and to wo0.b_2.b otherwise. The other two
 * callbacks cast their argument and call a single method on it. Validation accepts a non-negative
 * Integer or a list of one or more elements, with every kind giving the same result.
 */
package app.callbacks;

import android.os.Bundle;

import app.events.EditorEvent;
import app.functions.Mapper;
import app.functions.Predicate;
import app.history.HistoryEntry;
import app.history.StickerChain;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import com.yandex.mobile.ads.impl.aa0;
import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.h60;
import com.yandex.mobile.ads.impl.tj;
import com.yandex.mobile.ads.impl.wo0;

import java.util.List;

public final class PlayerFilter implements ValueValidator, ListValidator, tj, cf_2.a_2, h60.a_2, Mapper, Predicate {
    public final int kind;

    public PlayerFilter(int i) {
        this.kind = i;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        switch (this.kind) {
            case 6:
                return aa0.b(bundle);
            default:
                return wo0.b_2.b(bundle);
        }
    }

    /**
     * Casts the argument and calls c() on it; an argument of any other type throws
     * ClassCastException before the call.
     */
    @Override
    public final void a(Object o) {
        ((com.yandex.mobile.ads.exo.drm.e_2.a_2) o).c();
    }

    /**
     * Casts the argument and calls onRenderedFirstFrame() on it; any other type throws
     * ClassCastException.
     */
    @Override
    public final void invoke(Object o) {
        ((wo0.d_2) o).onRenderedFirstFrame();
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 0:
                return ((Integer) value).intValue() >= 0;
            default:
                return ((Integer) value).intValue() >= 0;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Reads the entry's chain field and casts it to StickerChain, so a chain of another type
        // throws ClassCastException.
        return (StickerChain) ((HistoryEntry) obj).chain;
    }

    @Override
    public final boolean isValid(List p0) {
        switch (this.kind) {
            case 1:
                if (p0.size() < 1) {
                    return false;
                }
                return true;
            case 2:
                if (p0.size() < 1) {
                    return false;
                }
                return true;
            default:
                if (p0.size() < 1) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final boolean test(Object o) {
        // Matches only events of type 17.
        return ((EditorEvent) o).type == 17;
    }
}
