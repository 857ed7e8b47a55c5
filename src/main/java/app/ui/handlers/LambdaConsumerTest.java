/*
 * Lets one stored function be called in two ways: accept hands it the argument and ignores the
 * result, and test hands it the argument and unboxes the result to a boolean. The variant only
 * chooses between two test branches that make the same call, and accept never reads it.
 */
package app.ui.handlers;

import ic.c_2;
import ic.e_2;

import nd.l_2;

import od.k_2;

import ru.obravo.editor.EditorActivity;
import ru.obravo.social.other.SplashScreen;

public final class LambdaConsumerTest implements c_2, e_2 {
    public final int variant;
    public final l_2 function;

    public LambdaConsumerTest(l_2 function1Lambda, int i) {
        this.variant = i;
        this.function = function1Lambda;
    }

    @Override
    public final void accept(Object obj) {
        l_2 function1Lambda = this.function;
        int i = EditorActivity.initialIndex;
        k_2.f(function1Lambda, "$tmp0");
        function1Lambda.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.variant) {
            case 1:
                l_2 function1Lambda = this.function;
                k_2.f(function1Lambda, "$tmp0");
                // Throws if the function returns null or anything other than a Boolean.
                return ((Boolean) function1Lambda.invoke(obj)).booleanValue();
            default:
                l_2 function1Lambda2 = this.function;
                int i = SplashScreen.initialState;
                k_2.f(function1Lambda2, "$tmp0");
                return ((Boolean) function1Lambda2.invoke(obj)).booleanValue();
        }
    }
}
