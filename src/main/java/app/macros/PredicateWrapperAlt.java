/*
 * Routes both test and accept through one Function1: test returns the function's result unboxed as
 * a Boolean, and accept invokes it and ignores the result.
 */
package app.macros;

import kotlin.jvm.functions.Function1;

import ru.obravo.social.lists.SearchFrByTypeMain;
import ru.obravo.social.other.SplashScreen;

public final class PredicateWrapperAlt implements ic.e_2, ic.c_2 {
    public final int kind;
    public final Function1 predicate;

    public PredicateWrapperAlt(Function1 function, int kind) {
        this.kind = kind;
        this.predicate = function;
    }

    /**
     * accept ignores kind and invokes the function exactly once.
     */
    @Override
    public final void accept(Object obj) {
        Function1 c = this.predicate;
        int loaded = SplashScreen.databaseLoaded;
        c.invoke(obj);
    }

    @Override
    public final boolean test(Object obj) {
        // Both kinds return the result of the same call. A null result throws NullPointerException
        // on unboxing.
        switch (this.kind) {
            case 0:
                Function1 c = this.predicate;
                return ((Boolean) c.invoke(obj)).booleanValue();
            default:
                Function1 c2 = this.predicate;
                int type = SearchFrByTypeMain.defaultType;
                return ((Boolean) c2.invoke(obj)).booleanValue();
        }
    }
}
