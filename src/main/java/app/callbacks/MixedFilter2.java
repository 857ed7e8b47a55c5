/*
 * Implements six callback interfaces on one object, with an int selector chosen at construction.
 * Kind changes the outcome of the value check, the predicate and the bundle factory. The list
 * check, the consumer and the two extractor methods ignore kind. The value passed in must have the
 * type the kind expects: Integer, String, HistoryEntry or TypedEvent.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;

import app.events.TypedEvent;
import app.history.HistoryEntry;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import com.yandex.mobile.ads.impl.aa0;
import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.is;
import com.yandex.mobile.ads.impl.ms;
import com.yandex.mobile.ads.impl.nr0;
import com.yandex.mobile.ads.impl.tj;
import com.yandex.mobile.ads.impl.wr0;
import com.yandex.mobile.ads.impl.xp1;

import java.util.List;
import java.util.Map;

/**
 * Validators, predicates and factory callbacks, chosen by {@code kind}.
 */
public final class MixedFilter2 implements ListValidator, ValueValidator, tj, cf_2.a_2, ms, ic.e_2 {
    public final int kind;

    public MixedFilter2(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        // The list must have at least one element for every kind.
        od.k_2.f(designs, "it");
        return designs.size() >= 1;
    }

    @Override
    public final boolean isValid(Object num) {
        switch (kind) {
            case 1:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 2:
            {
                // Kind 2 treats the value as a String, so an empty string fails and "a" passes.
                String measure = (String) num;
                od.k_2.f(measure, "it");
                return measure.length() >= 1;
            }
            default:
            {
                int v = (int) num;
                // Kind 0 and every kind other than 1 and 2 accept 1 to 100 inclusive.
                return v > 0 && v <= 100;
            }
        }
    }

    @Override
    public final boolean test(Object value) {
        switch (kind) {
            case 9:
                // Kind 9 matches on code alone, with no lock check. Kind 10 wants type 6, and
                // every other kind wants type 4.
                return ((HistoryEntry) value).code == 1298021703;
            case 10:
                return ((TypedEvent) value).type == 6;
            default:
                return ((TypedEvent) value).type == 4;
        }
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        // Kind 5 uses one factory, and every other kind uses the other.
        switch (kind) {
            case 5:
                return aa0.g.b(bundle);
            default:
                return wr0.c(bundle);
        }
    }

    @Override
    public final void a(Object value) {
        ((com.yandex.mobile.ads.exo.drm.e_2.a_2) value).a();
    }

    @Override
    public final is[] a(Uri uri, Map headers) {
        // Forwards to a static helper, handing over this instance along with the uri and headers.
        // Kind is not consulted.
        return xp1.a(this, uri, headers);
    }

    @Override
    public final is[] b() {
        return nr0.b();
    }
}
