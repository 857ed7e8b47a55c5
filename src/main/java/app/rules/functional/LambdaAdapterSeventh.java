/*
 * Adapts an l_2 function to three interfaces. Each method passes the function and a label to
 * k_2.f, then forwards its argument to invoke. accept and test use classId only to choose a static
 * field to read first. apply also changes behaviour: nonzero ids cast the result to List, while id
 * 0 casts the argument to ListEntry and returns the result uncast.
 */
package app.rules.functional;

import java.util.List;

import app.effects.EffectsFragment;
import app.raltemex.RecentFeedFragment;
import app.ui.handlers.EditorActivity2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import ru.obravo.social.other.SubsListFr;

public final class LambdaAdapterSeventh implements d_2, e_2, c_2 {

    public final l_2 function;
    public final int classId;

    public LambdaAdapterSeventh(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        int caseTwo = 2;
        // Both branches make the same call; id 2 just skips the static read.
        if (id != caseTwo) {
            // the static read only makes sure the owner class is initialized
            int defaultPage = EffectsFragment.DEFAULT_PAGE;
            l_2 function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(object);
        } else {
            l_2 function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(object);
        }
    }

    @Override
    public final Object apply(Object object) {
        int id = this.classId;
        String paramName = "$tmp0";
        l_2 function1Lambda = this.function;
        if (id != 0) {
            int defaultPosition = SubsListFr.DEFAULT_POSITION;
            k_2.f(function1Lambda, paramName);
            Object argument = object;
            List list = (List) function1Lambda.invoke(argument);
            return list;
        }
        // Id 0 also hands the ListEntry to k_2.e under its own label. An argument of another type
        // throws ClassCastException before either call.
        ListEntry listEntry = (ListEntry) object;
        k_2.f(function1Lambda, "$transform");
        k_2.e(listEntry, "it");
        return function1Lambda.invoke(listEntry);
    }

    @Override
    public final boolean test(Object object) {
        int id = this.classId;
        // Id 1 and the other ids differ only in the static field read. In every case a null
        // Boolean throws NullPointerException when unboxed.
        if (id != 1) {
            int none = RecentFeedFragment.NONE;
            l_2 function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            Boolean result = (Boolean) function1Lambda.invoke(object);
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
