/*
 * Adapts an l_2 function to three interfaces by forwarding each argument to its invoke after
 * passing the function and a label to k_2.f. accept and apply ignore classId. test reads it only
 * to choose which static field is read before the same Boolean call.
 */
package app.rules.functional;

import java.util.List;

import app.effects.EffectsFragment;
import app.raltemex.SearchFeedFragment;
import app.ui.handlers.EditorActivity2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;

public final class LambdaAdapterNinth implements c_2, e_2, d_2 {

    /**
     * Set once in the constructor and shared by all three methods.
     */
    public final l_2 function;
    public final int classId;

    public LambdaAdapterNinth(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        function1Lambda.invoke(object);
    }

    @Override
    public final Object apply(Object object) {
        // the static read only makes sure the owner class is initialized
        int defaultPage = EffectsFragment.DEFAULT_PAGE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        // A result that is not a List throws ClassCastException here.
        List list = (List) function1Lambda.invoke(object);
        return list;
    }

    @Override
    public final boolean test(Object object) {
        int id = this.classId;
        if (id != 1) {
            int none = SearchFeedFragment.NONE;
            l_2 function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            Boolean result = (Boolean) function1Lambda.invoke(object);
            // A null from invoke throws NullPointerException when unboxed. Id 1 and all other ids
            // treat the result the same way.
            return (boolean) result;
        }
        int requestCode = EditorActivity2.REQUEST_CODE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        return (boolean) result;
    }
}
