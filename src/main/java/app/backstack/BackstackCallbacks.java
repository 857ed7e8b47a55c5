/*
 * Routes three callback interfaces through one stored target, whose expected type depends on the
 * callback used. invoke casts it to i8_2.a_2 and passes it with its argument to km.j. apply treats
 * it as a BackStackDb and drops that database's trace table. saveState hands the bundle to a
 * StateSaverHolder's delegate.
 */
package app.backstack;

import android.os.Bundle;

import app.bundle.StateSaver;
import app.state.StateSaverHolder;

import com.miderel.base.db.BackStackDb;
import com.yandex.mobile.ads.impl.h60;
import com.yandex.mobile.ads.impl.i8_2;
import com.yandex.mobile.ads.impl.km;

import ic.d_2;

public final class BackstackCallbacks implements d_2, StateSaver, h60.a_2 {
    /**
     * Each callback casts this to a different type, so it must match the callback that will be
     * called; a mismatch throws ClassCastException at call time.
     */
    public final Object target;

    public BackstackCallbacks(Object obj) {
        target = obj;
    }
    
    @Override
    public void invoke(Object object) {
        km.j((i8_2.a_2) target, (i8_2) object);
    }

    @Override // ic.d_2
    public final Object apply(Object obj) {
        BackStackDb db = (BackStackDb) target;
        db.backstack().dropTraceTable();
        return bd.n.a;
    }

    @Override
    public final void saveState(Bundle bundle) {
        ((StateSaverHolder) target).delegate.saveState(bundle);
    }
}
