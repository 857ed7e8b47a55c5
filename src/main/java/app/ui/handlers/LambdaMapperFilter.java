/*
 * Holds an untyped payload and exposes it through accept, apply and test, with the variant fixed
 * at construction. apply, test, and accept with variant 0 or 3 cast the payload to a function and
 * call it: apply returns the result cast to List, test unboxes it to a boolean, and accept drops
 * it. Any other accept variant treats the payload as an ImageScene and passes it the argument as
 * an EditorEvent.
 */
package app.ui.handlers;

import java.util.List;

import ic.c_2;
import ic.d_2;
import ic.e_2;

import nd.l_2;

import app.effects.EffectsFragment;
import app.raltemex.FavoritesFeedFragment;
import app.macros.ImageScene;

import ru.obravo.social.other.SubsListFr;

import app.events.EditorEvent;

import od.k_2;

public final class LambdaMapperFilter implements c_2, e_2, d_2 {
    public final int variant;
    public final Object payload;

    public LambdaMapperFilter(int i, Object obj) {
        this.variant = i;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                l_2 function1Lambda = (l_2) this.payload;
                k_2.f(function1Lambda, "$tmp0");
                function1Lambda.invoke(obj);
                return;
            case 3:
                l_2 function1Lambda2 = (l_2) this.payload;
                int i = EffectsFragment.DEFAULT_PAGE;
                k_2.f(function1Lambda2, "$tmp0");
                function1Lambda2.invoke(obj);
                return;
            default:
                ((ImageScene) this.payload).handleEvent((EditorEvent) obj);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        l_2 function1Lambda = (l_2) this.payload;
        int i = FavoritesFeedFragment.NONE;
        k_2.f(function1Lambda, "$tmp0");
        // A non-List result throws ClassCastException; null passes through unchanged.
        return (List) function1Lambda.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.variant) {
            case 1:
                l_2 function1Lambda = (l_2) this.payload;
                k_2.f(function1Lambda, "$tmp0");
                return ((Boolean) function1Lambda.invoke(obj)).booleanValue();
            default:
                l_2 function1Lambda2 = (l_2) this.payload;
                int i = SubsListFr.initialPage;
                k_2.f(function1Lambda2, "$tmp0");
                return ((Boolean) function1Lambda2.invoke(obj)).booleanValue();
        }
    }
}
