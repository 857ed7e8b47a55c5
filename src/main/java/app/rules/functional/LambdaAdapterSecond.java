/*
 * Adapts an l_2 function to four interfaces. Each method forwards its argument to invoke after
 * handing the function and a label to k_2.f. classId matters only in accept and apply. In accept,
 * id 0 casts the argument to Throwable. In apply, id 5 casts the result to List and every other id
 * casts it to n. onSuccess and test always take one path.
 */
package app.rules.functional;

import java.util.List;

import bd.n;
import e6.f_2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import ru.obravo.editor.EditorActivity;
import ru.obravo.editor.SaveActivityCC;
import ru.obravo.social.lists.SingleFeedItemFr;
import ru.obravo.social.other.SplashScreen;

public final class LambdaAdapterSecond
implements c_2,
e_2,
f_2,
d_2 {
    public final l_2 function;
    public final int classId;

    public LambdaAdapterSecond(l_2 function1Lambda, int classId) {
        this.classId = classId;
        this.function = function1Lambda;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        int caseTwo = 2;
        // Id 2 and any other nonzero id make the same call, differing only in the static field
        // read first. Only id 0 requires a Throwable argument.
        if (id != 0) {
            l_2 function1Lambda = this.function;
            if (id != caseTwo) {
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(object);
            } else {
                // the static read only makes sure the owner class is initialized
                int initialIndex = SaveActivityCC.initialIndex;
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(object);
            }
        } else {
            l_2 function1Lambda = this.function;
            Throwable throwable = (Throwable) object;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(throwable);
        }
    }

    @Override
    public final Object apply(Object object) {
        int id = this.classId;
        l_2 function1Lambda = this.function;
        int caseFive = 5;
        String paramName = "$tmp0";
        // Only id 5 yields a List. For example, id 0 reads SplashScreen.SPLASH_VALUE and returns
        // the result as n, throwing ClassCastException if it is not one.
        if (id != caseFive) {
            int splashValue = SplashScreen.SPLASH_VALUE;
            k_2.f(function1Lambda, paramName);
            n result = (n) function1Lambda.invoke(object);
            return result;
        }
        int defaultValue = SingleFeedItemFr.defaultValue;
        k_2.f(function1Lambda, paramName);
        List list = (List) function1Lambda.invoke(object);
        return list;
    }

    @Override
    public final void onSuccess(Object object) {
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        function1Lambda.invoke(object);
    }

    @Override
    public final boolean test(Object object) {
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        int initialIndex = EditorActivity.initialIndex;
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        // Unboxing a null result throws NullPointerException.
        return (boolean) result;
    }
}
