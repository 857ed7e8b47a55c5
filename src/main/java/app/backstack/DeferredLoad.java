/*
 * A Callable that fetches the trace for one fixed id. It reads the fragment's tree and subTree
 * when call runs, not when the object is built, so it sees their values at that moment.
 */
package app.backstack;

import java.util.concurrent.Callable;

public final class DeferredLoad implements Callable {
    public final BackstackFragment fragment;
    public final long traceId;

    public DeferredLoad(BackstackFragment fragment, long traceId) {
        this.fragment = fragment;
        this.traceId = traceId;
    }

    @Override
    public final Object call() {
        BackstackFragment backstackFragment = this.fragment;
        long id = this.traceId;
        int loaderId = BackstackFragment.LOADER_ID;
        od.k_2.f(backstackFragment, "this$0");
        return backstackFragment.fetchTrace(id, backstackFragment.tree, backstackFragment.subTree);
    }
}
