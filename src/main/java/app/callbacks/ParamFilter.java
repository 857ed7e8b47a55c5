/*
 * Holds an int selector, fixed at construction, that chooses branches for value checks and a
 * bundle factory. The class also provides two extractor methods that ignore kind. In the list
 * check all three branches apply one rule, and in the value check only kind 2 differs from the
 * rest. A given instance therefore behaves differently only where its kind is 2 or 9.
 */
package app.callbacks;

import android.net.Uri;
import android.os.Bundle;

import app.validation.ListValidator;
import app.validation.ValueValidator;

import com.yandex.mobile.ads.impl.b80;
import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.hu;
import com.yandex.mobile.ads.impl.is;
import com.yandex.mobile.ads.impl.ms;
import com.yandex.mobile.ads.impl.xp1;

import java.util.List;
import java.util.Map;

/**
 * List and value validators plus extractor and bundle factories, chosen by {@code kind}.
 */
public final class ParamFilter implements ListValidator, ValueValidator, ms, cf_2.a_2 {
    public final int kind;

    public ParamFilter(int kind) { this.kind = kind; }

    @Override
    public final boolean isValid(List designs) {
        // All branches require at least one element, so an empty list fails for every kind.
        switch (kind) {
            case 0:
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            case 1:
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
            default:
                od.k_2.f(designs, "it");
                return designs.size() >= 1;
        }
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        // Kind 9 uses one factory, and every other kind uses the other.
        switch (kind) {
            case 9:
                return hu.b(bundle);
            default:
                return com.yandex.mobile.ads.impl.t3_2.a_2.b(bundle);
        }
    }

    @Override
    public final is[] a(Uri uri, Map headers) {
        // Hands this instance, the uri and the headers to a static helper.
        return xp1.a(this, uri, headers);
    }

    @Override
    public final is[] b() {
        // Delegates to a static call, whatever the kind.
        return b80.f();
    }

    @Override
    public final boolean isValid(Object num) {
        // Kind 2 reads a Double and accepts 0.0 to 1.0. Every other kind reads an Integer and
        // accepts 0 or more, so -1 fails.
        switch (kind) {
            case 2:
            {
                double v = (double) num;
                return v >= 0.0 && v <= 1.0;
            }
            case 4:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 5:
            {
                int v = (int) num;
                return v >= 0;
            }
            case 6:
            {
                int v = (int) num;
                return v >= 0;
            }
            default:
            {
                int v = (int) num;
                return v >= 0;
            }
        }
    }
}
