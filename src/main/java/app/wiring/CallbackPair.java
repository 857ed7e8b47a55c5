/*
 * Holds two values and passes them to static helpers, cast to the types each interface method
 * needs. a returns the map built by uk.b. invoke passes both values, plus the callback argument,
 * to km.w.
 */
package app.wiring;

import app.core.Dispatcher;

import com.yandex.mobile.ads.impl.bd1;
import com.yandex.mobile.ads.impl.h60;
import com.yandex.mobile.ads.impl.i8_2;
import com.yandex.mobile.ads.impl.km;
import com.yandex.mobile.ads.impl.ok;
import com.yandex.mobile.ads.impl.po0;
import com.yandex.mobile.ads.impl.uk;

import java.util.Map;

// Shared callback; the types of the two held values depend on which interface is used.
public final class CallbackPair implements Dispatcher.Callback, h60.a_2, bd1 {

    public final Object first;
    public final Object second;

    public CallbackPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Map a() {
        // first must be a uk and second an ok, or the casts throw ClassCastException.
        return uk.b((uk) first, (ok) second);
    }

    @Override
    public final void invoke(Object value) {
        // The incoming value must be an i8_2.
        km.w((i8_2.a_2) first, (po0) second, (i8_2) value);
    }
}
