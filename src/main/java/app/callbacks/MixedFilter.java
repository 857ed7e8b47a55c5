/*
 * Selects behavior by kind across three roles. As a Bundle factory it delegates to aa0.j_2 for
 * kind 3 and to ww otherwise. As a five-argument boolean check it delegates to ld0 for kind 4 and
 * to nz otherwise. It also serves as a value validator.
 */
package app.callbacks;

import android.os.Bundle;

import app.validation.ValueValidator;

import com.yandex.mobile.ads.impl.aa0;
import com.yandex.mobile.ads.impl.cf_2;
import com.yandex.mobile.ads.impl.ld0;
import com.yandex.mobile.ads.impl.nz;
import com.yandex.mobile.ads.impl.ww;

public final class MixedFilter implements ValueValidator, cf_2.a_2, nz.a_2 {
    public final int kind;

    public MixedFilter(int i) {
        this.kind = i;
    }

    @Override
    public final cf_2 a(Bundle bundle) {
        switch (this.kind) {
            case 3:
                return aa0.j_2.b(bundle);
            default:
                return ww.d(bundle);
        }
    }

    @Override
    public final boolean isValid(Object value) {
        switch (this.kind) {
            case 0:
                return ((Integer) value).intValue() >= 0;
            case 1:
                return ((String) value).length() >= 1;
            default:
                // Default kinds accept 1 through 100 inclusive: 0 and 101 fail, while 1 and 100
                // pass.
                int intValue = (Integer) value;
                return intValue > 0 && intValue <= 100;
        }
    }

    @Override
    public final boolean a(int i, int j, int j2, int j3, int j4) {
        switch (this.kind) {
            case 4:
                return ld0.b(i, j, j2, j3, j4);
            default:
                return nz.c(i, j, j2, j3, j4);
        }
    }
}
