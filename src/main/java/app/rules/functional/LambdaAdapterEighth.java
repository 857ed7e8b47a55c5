/*
 * Adapts one stored target to three interfaces. The final classId picks the branch in each method.
 * Most branches pass target and a label to k_2.f, forward the argument to invoke on target, and
 * cast the result. The exception is accept: for any id other than 1, it hands an EditorEvent to an
 * ImageScene instead.
 */
package app.rules.functional;

import java.util.List;

import app.effects.EffectsFragment;
import app.raltemex.RecentFeedFragment;
import app.macros.ImageScene;
import app.ui.handlers.EditorActivity2;
import app.reactive.s_2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import th.EditorEvent;

public final class LambdaAdapterEighth implements d_2, c_2, e_2 {

    /**
     * Held as Object because its runtime type depends on the branch: an ImageScene for accept
     * unless classId is 1, and an l_2 everywhere else.
     */
    public final Object target;
    public final int classId;

    public LambdaAdapterEighth(int classId, Object object) {
        this.classId = classId;
        this.target = object;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        int caseOne = 1;
        // Only id 1 reaches the l_2 path. Any other id, including 0, casts target to ImageScene
        // and the argument to EditorEvent, and throws ClassCastException on a mismatch.
        if (id != caseOne) {
            ImageScene imageScene = (ImageScene) this.target;
            EditorEvent editorEvent = (EditorEvent) object;
            imageScene.handleEvent(editorEvent);
            return;
        }
        l_2 function1Lambda = (l_2) this.target;
        // the static read only makes sure the owner class is initialized
        int requestCode = EditorActivity2.REQUEST_CODE;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        function1Lambda.invoke(object);
    }

    @Override
    public final Object apply(Object object) {
        int id = this.classId;
        l_2 function1Lambda = (l_2) this.target;
        // Id 0 expects an s_2 result and uses its own label for k_2.f. Id 3 and every other id
        // both return a List and differ only in the static field read first.
        if (id != 0) {
            if (id != 3) {
                int defaultPage = EffectsFragment.DEFAULT_PAGE;
            } else {
                int none = RecentFeedFragment.NONE;
            }
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            List list = (List) function1Lambda.invoke(object);
            return list;
        }
        String paramName = "$onRequestSucessDb";
        k_2.f(function1Lambda, paramName);
        s_2 singleSource = (s_2) function1Lambda.invoke(object);
        return singleSource;
    }

    @Override
    public final boolean test(Object object) {
        l_2 function1Lambda = (l_2) this.target;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        // Unboxing a null result throws NullPointerException, and a non-Boolean result fails the
        // cast.
        return (boolean) result;
    }
}
