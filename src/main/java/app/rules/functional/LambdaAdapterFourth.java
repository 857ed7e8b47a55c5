/*
 * Adapts an l_2 function to two interfaces, with the final classId picking a branch in each.
 * accept always forwards its argument to invoke after k_2.f; the id only changes which static
 * field is read first. apply casts invoke's result to List for nonzero ids. For id 0, apply
 * instead casts the argument to ListEntry and returns the raw result.
 */
package app.rules.functional;

import app.feed.BaseFragment;
import app.effects.EffectsHelper;
import ic.c_2;
import ic.d_2;
import java.util.List;
import nd.l_2;
import od.k_2;
import ru.obravo.other.PicAlbumsFr;
import ru.obravo.social.other.SplashScreen;
import app.ui.handlers.EditorActivity2;

public final class LambdaAdapterFourth implements d_2, c_2 {

    public final l_2 function;
    public final int classId;

    public LambdaAdapterFourth(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        l_2 function1Lambda;
        int caseOne = 1;
        if (id != caseOne) {
            int caseTwo = 2;
            if (id != caseTwo) {
                function1Lambda = this.function;
                Object argument = object;
                // the static read only makes sure the owner class is initialized
                int splashValue = SplashScreen.SPLASH_VALUE;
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
            int requestCode = EditorActivity2.REQUEST_CODE;
            function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(object);
        }
    }

    @Override
    public final Object apply(Object object) {
        int id = this.classId;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        // Id 3, id 4 and every other nonzero id share the List path and differ only in the static
        // field read. For example, id 4 reads EffectsHelper.DEFAULT_SORT, then casts the result to
        // List.
        if (id != 0) {
            if (id != 3) {
                if (id != 4) {
                    int defaultLimit = BaseFragment.DEFAULT_LIMIT;
                } else {
                    int defaultSort = EffectsHelper.DEFAULT_SORT;
                }
            } else {
                int defaultType = PicAlbumsFr.defaultType;
            }
            k_2.f(function1Lambda, paramName);
            List list = (List) function1Lambda.invoke(object);
            return list;
        }
        // Id 0 labels the function differently and also passes the ListEntry with its own label to
        // k_2.e. The result is returned without a cast, so any type can come back.
        ListEntry listEntry = (ListEntry) object;
        k_2.f(function1Lambda, "$transform");
        k_2.e(listEntry, "it");
        return function1Lambda.invoke(listEntry);
    }
}
