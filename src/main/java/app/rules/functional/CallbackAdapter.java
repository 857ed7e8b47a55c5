/*
 * Adapts one stored function object to three single-method callback interfaces, so the same
 * wrapped function can act as a consumer, a mapper or a predicate. The kind chosen at construction
 * only changes how accept and test cast the argument. Every path passes its argument to the
 * wrapped function and then returns, casts or drops the result.
 */
package app.rules.functional;

import java.util.List;

import app.effects.EffectsFragment;
import app.raltemex.SearchFeedFragment;
import app.ui.handlers.EditorActivity2;
import ru.obravo.App;

public final class CallbackAdapter implements ic.c_2, ic.e_2, ic.d_2 {
    /**
     * Fixed at construction and read by accept and test. Any value without its own case falls
     * through to the default branch.
     */
    public final int kind;
    public final nd.l_2 callback;

    public CallbackAdapter(nd.l_2 callback, int i) {
        this.kind = i;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                nd.l_2 callback = this.callback;
                // Kind 0 expects an error object, so anything that is not a Throwable fails here
                // with ClassCastException before the callback runs.
                Throwable error = (Throwable) obj;
                od.k_2.f(callback, "$tmp0");
                callback.invoke(error);
                return;
            }
            case 2: {
                nd.l_2 callback = this.callback;
                int id = EffectsFragment.ID;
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
        int id = SearchFeedFragment.ID;
        od.k_2.f(callback, "$tmp0");
        // Kind is ignored here. The callback's result is cast to List, so a callback that returns
        // any other non-null type throws ClassCastException.
        return (List) callback.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 1: {
                nd.l_2 callback = this.callback;
                String tag = App.TAG;
                od.k_2.f(callback, "$tmp0");
                // Because the Boolean result is unboxed, a null result throws NullPointerException
                // and a non-Boolean result throws ClassCastException; neither case counts as
                // false.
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
