/*
 * Lets one stored function be called either as accept, which discards its result, or as test,
 * which returns that result unboxed to a boolean. test switches on the variant across five labels
 * (0, 1, 3, 4 and default). Every branch invokes the same function in the same way, so the result
 * is the same for any variant.
 */
package app.ui.handlers;

import ic.c_2;
import ic.e_2;

import nd.l_2;

import app.feed.BaseFragment;
import app.effects.EffectsListFr;

import ru.obravo.editor.main.HslFiltersInstrumentsFr;
import ru.obravo.other.PicAlbumsFr;

import od.k_2;

public final class LambdaFilterAction implements e_2, c_2 {
    public final int variant;
    public final l_2 function;

    public LambdaFilterAction(l_2 function1Lambda, int i) {
        this.variant = i;
        this.function = function1Lambda;
    }

    @Override
    public final void accept(Object obj) {
        l_2 function1Lambda = this.function;
        int i = HslFiltersInstrumentsFr.defaultIndex;
        k_2.f(function1Lambda, "$tmp0");
        function1Lambda.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        // Although the default label sits between cases 1 and 3, Java still sends 3 and 4 to their
        // own labels; only 2 and unlisted values reach default.
        switch (this.variant) {
            case 0:
                l_2 function1Lambda = this.function;
                k_2.f(function1Lambda, "$tmp0");
                return ((Boolean) function1Lambda.invoke(obj)).booleanValue();
            case 1:
                l_2 function1Lambda2 = this.function;
                k_2.f(function1Lambda2, "$tmp0");
                return ((Boolean) function1Lambda2.invoke(obj)).booleanValue();
            default:
                l_2 function1Lambda3 = this.function;
                int i = BaseFragment.initialPosition;
                k_2.f(function1Lambda3, "$tmp0");
                return ((Boolean) function1Lambda3.invoke(obj)).booleanValue();
            case 3:
                l_2 function1Lambda4 = this.function;
                int i2 = PicAlbumsFr.defaultType;
                k_2.f(function1Lambda4, "$tmp0");
                return ((Boolean) function1Lambda4.invoke(obj)).booleanValue();
            case 4:
                l_2 function1Lambda5 = this.function;
                int i3 = EffectsListFr.initialPosition;
                k_2.f(function1Lambda5, "$tmp0");
                return ((Boolean) function1Lambda5.invoke(obj)).booleanValue();
        }
    }
}
