/*
 * The one stored object is used in two ways. a() returns it as a List unchanged. accept treats it
 * as the fragment and, when a database inflate fails, logs the error message.
 */
package app.backstack;

import java.util.List;

public final class ListSupplier implements ic.c_2, ca.b_2.g {
    public final Object target;

    public ListSupplier(Object target) {
        this.target = target;
    }

    @Override
    public final List a() {
        List list = (List) this.target;
        od.k_2.f(list, "$list");
        return list;
    }

    @Override
    public final void accept(Object obj) {
        BackstackFragment backstackFragment = (BackstackFragment) this.target;
        Throwable th = (Throwable) obj;
        int loaderId = BackstackFragment.LOADER_ID;
        od.k_2.f(backstackFragment, "this$0");
        od.k_2.f(th, "err");
        a3.h_2.g(od.k_2.k(th.getMessage(), "onInflateFromDb: "));
        // Recovery after the logged failure: the fragment starts a load with a new ReloadTask and
        // true.
        backstackFragment.load(new ReloadTask(backstackFragment), true);
    }
}
