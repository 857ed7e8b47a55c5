/*
 * Adapts an l_2 function to three interfaces by forwarding each argument to its invoke after
 * passing the function and a label to k_2.f. Only accept reads classId: id 0 casts the argument to
 * Throwable first, and every other id forwards it as is. apply always casts the result to List,
 * and test always casts it to Boolean.
 */
package app.rules.functional;

import java.util.List;

import app.effects.EffectsFragment;
import app.raltemex.FavoritesFeedFragment;
import app.ui.handlers.EditorActivity2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;

public final class LambdaAdapterSixth implements c_2, e_2, d_2 {

    public final l_2 function;
    public final int classId;

    public LambdaAdapterSixth(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        if (id != 0) {
            l_2 function1Lambda;
            Object argument;
            // Id 1 differs from other nonzero ids only by the static read. For example, id 3 falls
            // into the first branch.
            if (id != 1) {
                function1Lambda = this.function;
                argument = object;
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(argument);
            } else {
                // the static read only makes sure the owner class is initialized
                int requestCode = EditorActivity2.REQUEST_CODE;
                function1Lambda = this.function;
                argument = object;
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(argument);
            }
        } else {
            l_2 function1Lambda = this.function;
            // A non-Throwable argument for id 0 throws ClassCastException before the function
            // runs.
            Throwable throwable = (Throwable) object;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(throwable);
        }
    }

    @Override
    public final Object apply(Object object) {
        int defaultPage = EffectsFragment.DEFAULT_PAGE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        List list = (List) function1Lambda.invoke(object);
        return list;
    }

    @Override
    public final boolean test(Object object) {
        int none = FavoritesFeedFragment.NONE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        // A null result throws NullPointerException on unboxing.
        return (boolean) result;
    }
}
