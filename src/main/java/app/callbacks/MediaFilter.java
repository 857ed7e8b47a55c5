/*
 * Implements several callback interfaces in one class, with kind choosing the behavior of a, of
 * isValid on a value, and of test. The Bundle overload of a delegates to da0 for kind 5 and to p41
 * otherwise. The Uri overload passes this object, the Uri and the map to xp1.a, and b returns
 * rf1.b's array. The list check passes any non-empty list regardless of kind.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import app.events.EditorEvent;
import app.functions.Consumer;
import app.functions.Predicate;
import app.validation.ListValidator;
import app.validation.ValueValidator;

import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.da0;
import com.yandex.mobile.ads.impl.is;
import com.yandex.mobile.ads.impl.ms;
import com.yandex.mobile.ads.impl.p41;
import com.yandex.mobile.ads.impl.rf1;
import com.yandex.mobile.ads.impl.xp1;

import java.util.List;
import java.util.Map;

public final class MediaFilter implements ListValidator, ValueValidator, cf_2.a_2, ms, Consumer, Predicate {
    public final int kind;

    public MediaFilter(int i) {
        this.kind = i;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        switch (this.kind) {
            case 5:
                return da0.b(bundle);
            default:
                return p41.a(bundle);
        }
    }

    @Override
    public final is[] a(Uri uri, Map map) {
        // Passes this instance along with the Uri and map, and returns the resulting array
        // unchanged.
        return xp1.a(this, uri, map);
    }

    @Override
    public final is[] b() {
        return rf1.b();
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 1:
                // Only kind 1 checks an Integer; kind 3 and the default branch both require a
                // non-empty String.
                return ((Integer) value).intValue() >= 0;
            case 3:
                return ((String) value).length() >= 1;
            default:
                return ((String) value).length() >= 1;
        }
    }

    @Override
    public final boolean isValid(List list) {
        switch (this.kind) {
            case 0:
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
    public final void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
    }

    @Override
    public final boolean test(Object o) {
        switch (this.kind) {
            case 10:
                // Kind 10 matches event type 8; every other kind matches type 14.
                return ((EditorEvent) o).type == 8;
            default:
                return ((EditorEvent) o).type == 14;
        }
    }
}
