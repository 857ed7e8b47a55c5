/*
 * Serves as an initialization listener, a Bundle-based factory and a validator, with kind picking
 * the factory. The a method builds its result through k41 for kind 5, l31 for kind 6 and wc1 for
 * every other kind. Both isValid methods give the same result for every kind: a non-negative
 * Integer passes, as does a list with at least one element.
 */
package app.callbacks;

import android.os.Bundle;

import app.validation.ListValidator;
import app.validation.ValueValidator;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.ea_2;
import com.yandex.mobile.ads.impl.k41;
import com.yandex.mobile.ads.impl.l31;
import com.yandex.mobile.ads.impl.wc1;

import java.util.List;

public final class InitFilter implements ValueValidator, ListValidator, InitializationListener, cf_2.a_2 {
    public final int kind;

    public InitFilter(int i) {
        this.kind = i;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        switch (this.kind) {
            case 5:
                return k41.b(bundle);
            case 6:
                return l31.d(bundle);
            default:
                return wc1.b(bundle);
        }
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
    public final boolean isValid(List list) {
        switch (this.kind) {
            case 1:
                if (list.size() < 1) {
                    return false;
                }
                return true;
            default:
                if (list.size() < 1) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final void onInitializationCompleted() {
        // Completion is forwarded to the static ea_2.b call with no arguments; nothing else
        // happens here.
        ea_2.b();
    }
}
