/*
 * Wraps an l_2 function and a classId, both fixed at construction, so one object can stand in for
 * three interfaces. Every method passes function and a label to k_2.f, then forwards its argument
 * to invoke. classId only changes three things: which static field is read first, whether the
 * argument is cast to Throwable, and which result type apply casts to.
 */
package app.rules.functional;

import app.picture.FileImageSource;
import app.ui.handlers.EditorActivity2;
import app.reactive.s_2;
import ic.c_2;
import ic.d_2;
import ic.e_2;
import nd.l_2;
import od.k_2;
import ru.obravo.App;
import ru.obravo.social.main.UpdatesFr;
import ru.obravo.social.profile.VisualProfileEditor;

public final class LambdaAdapterFirst implements c_2, d_2, e_2 {

    /**
     * Set once in the constructor and read by every method before it is passed to k_2.f.
     */
    public final l_2 function;
    public final int classId;

    public LambdaAdapterFirst(l_2 function_, int classId) {
        this.classId = classId;
        this.function = function_;
    }

    @Override
    public final void accept(Object object) {
        int id = this.classId;
        // Id 0 casts the argument to Throwable. Ids 1, 3 and every other value forward it uncast.
        // For example, id 2 fails every check and lands in the innermost first branch.
        if (id != 0) {
            l_2 function1Lambda;
            int caseOne = 1;
            if (id != caseOne) {
                int caseThree = 3;
                if (id != caseThree) {
                    function1Lambda = this.function;
                    Object argument = object;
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
                function1Lambda = this.function;
                // the static read only makes sure the owner class is initialized
                String sessionId = App.sessionId;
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
        // Id 2 returns a FileImageSource. Any other id, including 0, returns an s_2. A result of
        // another type throws ClassCastException at the cast.
        if (id != 2) {
            int defaultCount = VisualProfileEditor.DEFAULT_COUNT;
            l_2 function1Lambda = this.function;
            String paramName = "$tmp0";
            k_2.f(function1Lambda, paramName);
            s_2 singleSource = (s_2) function1Lambda.invoke(object);
            return singleSource;
        }
        int requestCode = EditorActivity2.REQUEST_CODE;
        l_2 function1Lambda = this.function;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        FileImageSource fileImageSource = (FileImageSource) function1Lambda.invoke(object);
        return fileImageSource;
    }

    @Override
    public final boolean test(Object object) {
        l_2 function1Lambda = this.function;
        int none = UpdatesFr.NONE;
        String paramName = "$tmp0";
        k_2.f(function1Lambda, paramName);
        Boolean result = (Boolean) function1Lambda.invoke(object);
        // A null from invoke makes the unboxing throw NullPointerException, and a non-Boolean
        // result fails the cast.
        return (boolean) result;
    }
}
