/*
 * Adapts an l_2 function to three interfaces. Each method passes the function and a label to
 * k_2.f, then forwards its argument to invoke. Only accept reads classId: id 0 casts the argument
 * to Throwable, while ids 1, 2 and all others forward it unchanged after reading different static
 * fields. apply casts the result to List, and test casts it to Boolean.
 */
package app.rules.functional;

import java.util.List;

import app.feed.BaseSearchFragment;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import ru.obravo.editor.EditorActivity;
import ru.obravo.editor.main.HslFiltersInstrumentsFr;
import ru.obravo.social.other.SplashScreen;

public final class LambdaAdapterThird implements c_2, e_2, d_2 {

    public final l_2 function;
    public final int classId;

    public LambdaAdapterThird(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        // For example, id 5 fails both inner checks and reads HslFiltersInstrumentsFr.NONE before
        // the call, while id 2 reads no static field first.
        if (id != 0) {
            l_2 function1Lambda;
            int caseOne = 1;
            if (id != caseOne) {
                int caseTwo = 2;
                if (id != caseTwo) {
                    function1Lambda = this.function;
                    Object argument = object;
                    // the static read only makes sure the owner class is initialized
                    int none = HslFiltersInstrumentsFr.NONE;
                    String paramName = "$tmp0";
                    k_2.f(function1Lambda, paramName);
                    function1Lambda.invoke(argument);
                } else {
                    function1Lambda = this.function;
                    String paramName = "$tmp0";
                    k_2.f(function1Lambda, paramName);
                    function1Lambda.invoke(object);
                }
            } else {
                int initialIndex = EditorActivity.initialIndex;
                function1Lambda = this.function;
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(object);
            }
        } else {
            l_2 function1Lambda = this.function;
            // Id 0 requires a Throwable argument, so any other type throws ClassCastException
            // here.
            Throwable throwable = (Throwable) object;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(throwable);
        }
    }

    @Override
    public final Object apply(Object object) {
        int defaultZero = BaseSearchFragment.DEFAULT_ZERO;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        // A result of another type throws ClassCastException at this cast.
        List list = (List) function1Lambda.invoke(object);
        return list;
    }

    @Override
    public final boolean test(Object object) {
        int splashValue = SplashScreen.SPLASH_VALUE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        // A null Boolean throws NullPointerException when unboxed.
        return (boolean) result;
    }
}
