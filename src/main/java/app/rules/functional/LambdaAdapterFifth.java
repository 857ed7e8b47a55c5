/*
 * Adapts one stored target to two interfaces, with the final classId choosing each branch. accept
 * sends ids 0, 1 and 4 to invoke on an l_2 target after k_2.f, and id 1 first casts the argument
 * to Throwable. Every other id builds a ReleaseTask from a StickerBrush target and passes it to
 * c0_2.b.j. test has two branches that end in the same Boolean call.
 */
package app.rules.functional;

import androidx.lifecycle.c0_2;

import app.backstack.BackstackFragment;
import app.macros.ReleaseTask;
import app.macros.StickerBrush;
import app.ui.handlers.EditorActivity2;
import ic.c_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import ru.obravo.social.other.SplashScreen;
import th.EditorEvent;

public final class LambdaAdapterFifth implements c_2, e_2 {

    public final Object target;
    public final int classId;

    public LambdaAdapterFifth(int classId, Object object) {
        this.classId = classId;
        this.target = object;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        if (id != 0) {
            l_2 function1Lambda;
            int caseOne = 1;
            if (id != caseOne) {
                int caseFour = 4;
                if (id != caseFour) {
                    // Reached for any id other than 0, 1 and 4, such as 2 or 3. The EditorEvent
                    // cast only checks the argument's type, since the event itself is not passed
                    // on.
                    StickerBrush stickerBrush = (StickerBrush) this.target;
                    EditorEvent editorEvent = (EditorEvent) object;
                    // getClass() dereferences stickerBrush, so a null target throws
                    // NullPointerException here before the ReleaseTask is built.
                    stickerBrush.getClass();
                    ReleaseTask releaseTask = new ReleaseTask(stickerBrush);
                    c0_2.b.j(releaseTask);
                } else {
                    // the static read only makes sure the owner class is initialized
                    int splashValue = SplashScreen.SPLASH_VALUE;
                    function1Lambda = (l_2) this.target;
                    String paramName = "$tmp0";
                    k_2.f(function1Lambda, paramName);
                    function1Lambda.invoke(object);
                }
            } else {
                function1Lambda = (l_2) this.target;
                // A non-Throwable argument for id 1 fails here with ClassCastException before
                // anything is invoked.
                Throwable throwable = (Throwable) object;
                int loaderId = BackstackFragment.LOADER_ID;
                String paramName = "$tmp0";
                k_2.f(function1Lambda, paramName);
                function1Lambda.invoke(throwable);
            }
        } else {
            l_2 function1Lambda = (l_2) this.target;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            function1Lambda.invoke(object);
        }
    }

    @Override
    public final boolean test(Object object) {
        int id = this.classId;
        int caseTwo = 2;
        // Id 2 differs from the other ids only in the static field read before the call. Both
        // paths unbox the result, so a null Boolean throws NullPointerException and a non-Boolean
        // throws ClassCastException.
        if (id != caseTwo) {
            l_2 function1Lambda = (l_2) this.target;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            Boolean result = (Boolean) function1Lambda.invoke(object);
            return (boolean) result;
        }
        int requestCode = EditorActivity2.REQUEST_CODE;
        l_2 function1Lambda = (l_2) this.target;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        return (boolean) result;
    }
}
