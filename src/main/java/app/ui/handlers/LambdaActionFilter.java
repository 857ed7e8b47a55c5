/*
 * Lets one stored function be called in two ways: accept passes the argument to it and drops the
 * result, and test passes the argument and returns the result as a boolean. The variant is fixed
 * at construction, but both branches of accept and all three branches of test make the same call,
 * so the outcome does not depend on it.
 */
package app.ui.handlers;

import ic.c_2;
import ic.e_2;

import nd.l_2;

import app.feed.BaseSearchFragment;

import ru.obravo.editor.EditorActivity;
import ru.obravo.editor.main.HslFiltersInstrumentsFr;
import ru.obravo.social.other.SplashScreen;

import od.k_2;

public final class LambdaActionFilter implements c_2, e_2 {
    public final int variant;
    public final l_2 function;

    /**
     * Takes the function first and the variant second, the reverse of the argument order used by
     * the click listeners.
     */
    public LambdaActionFilter(l_2 function1Lambda, int i) {
        this.variant = i;
        this.function = function1Lambda;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                l_2 function1Lambda = this.function;
                int i = EditorActivity.initialIndex;
                k_2.f(function1Lambda, "$tmp0");
                function1Lambda.invoke(obj);
                return;
            default:
                l_2 function1Lambda2 = this.function;
                k_2.f(function1Lambda2, "$tmp0");
                function1Lambda2.invoke(obj);
                return;
        }
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.variant) {
            case 2:
                l_2 function1Lambda = this.function;
                int i = HslFiltersInstrumentsFr.defaultIndex;
                k_2.f(function1Lambda, "$tmp0");
                // The function must return a Boolean: a null result throws NullPointerException on
                // unboxing, and any other type throws ClassCastException.
                return ((Boolean) function1Lambda.invoke(obj)).booleanValue();
            case 3:
                l_2 function1Lambda2 = this.function;
                int i2 = SplashScreen.initialState;
                k_2.f(function1Lambda2, "$tmp0");
                return ((Boolean) function1Lambda2.invoke(obj)).booleanValue();
            default:
                l_2 function1Lambda3 = this.function;
                int i3 = BaseSearchFragment.DEFAULT_ZERO;
                k_2.f(function1Lambda3, "$tmp0");
                return ((Boolean) function1Lambda3.invoke(obj)).booleanValue();
        }
    }
}
