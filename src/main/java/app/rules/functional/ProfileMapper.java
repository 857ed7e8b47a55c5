/*
 * Adapts one function object as a consumer of errors, a mapper to InternalData.Profile and a
 * boolean predicate, passing each argument to it unchanged. Only test reads kind, and its three
 * branches all pass the argument the same way.
 */
package app.rules.functional;

import app.effects.EffectsFragment;
import profile.BaseFragment;
import ru.obravo.App;
import ru.obravo.data.InternalData;

public final class ProfileMapper implements ic.c_2, ic.e_2, ic.d_2 {
    public final int kind;
    public final nd.l_2 callback;

    public ProfileMapper(nd.l_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        nd.l_2 callback = this.callback;
        // For any kind, the argument must be a Throwable; anything else throws ClassCastException
        // before the function runs.
        Throwable error = (Throwable) obj;
        od.k_2.f(callback, "$tmp0");
        callback.invoke(error);
    }

    @Override
    public final Object apply(Object obj) {
        nd.l_2 callback = this.callback;
        int id = BaseFragment.ID;
        od.k_2.f(callback, "$tmp0");
        // A non-null result of any type other than InternalData.Profile throws ClassCastException
        // here.
        return (InternalData.Profile) callback.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 1: {
                nd.l_2 callback = this.callback;
                String tag = App.TAG;
                od.k_2.f(callback, "$tmp0");
                // A null or non-Boolean result throws an exception rather than counting as false.
                return ((Boolean) callback.invoke(obj)).booleanValue();
            }
            case 2: {
                nd.l_2 callback = this.callback;
                int id = EffectsFragment.ID;
                od.k_2.f(callback, "$tmp0");
                return ((Boolean) callback.invoke(obj)).booleanValue();
            }
            default: {
                nd.l_2 callback = this.callback;
                od.k_2.f(callback, "$tmp0");
                return ((Boolean) callback.invoke(obj)).booleanValue();
            }
        }
    }
}
