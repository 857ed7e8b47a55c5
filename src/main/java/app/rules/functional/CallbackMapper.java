/*
 * Wraps one function object behind consumer, mapper and predicate interfaces and passes each
 * call's argument to it unchanged. The kind value picks a branch in accept and test, but every
 * branch passes the argument the same way. Behaviour therefore differs only by which interface the
 * caller uses.
 */
package app.rules.functional;

import app.effects.EffectsFragment;
import app.ui.handlers.EditorActivity2;
import profile.BaseFragment;
import ru.obravo.App;

public final class CallbackMapper implements ic.c_2, ic.d_2, ic.e_2 {
    /**
     * In accept, kinds 0 and 3 and every other value behave identically. In test, kind 2 and the
     * default branch also behave the same.
     */
    public final int kind;
    public final nd.l_2 callback;

    public CallbackMapper(nd.l_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                nd.l_2 callback = this.callback;
                od.k_2.f(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            case 3: {
                nd.l_2 callback = this.callback;
                od.k_2.f(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
            default: {
                nd.l_2 callback = this.callback;
                int id = EditorActivity2.ID;
                od.k_2.f(callback, "$tmp0");
                callback.invoke(obj);
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        nd.l_2 callback = this.callback;
        String tag = App.TAG;
        od.k_2.f(callback, "$tmp0");
        // The function's result is cast to bd.n, and kind is not consulted. A non-null result of
        // any other type throws ClassCastException.
        return (bd.n) callback.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 2: {
                nd.l_2 callback = this.callback;
                int id = EffectsFragment.ID;
                od.k_2.f(callback, "$tmp0");
                // The function must return a non-null Boolean. A null result throws
                // NullPointerException on unboxing instead of being treated as false.
                return ((Boolean) callback.invoke(obj)).booleanValue();
            }
            default: {
                nd.l_2 callback = this.callback;
                int id = BaseFragment.ID;
                od.k_2.f(callback, "$tmp0");
                return ((Boolean) callback.invoke(obj)).booleanValue();
            }
        }
    }
}
