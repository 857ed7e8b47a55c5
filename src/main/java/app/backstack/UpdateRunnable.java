/*
 * A Runnable that calls the fragment's refreshData$default with false and 2 each time it runs, so
 * a refresh can be scheduled without holding the fragment elsewhere.
 */
package app.backstack;

public final class UpdateRunnable implements ic.a_2 {
    public final BackstackFragment fragment;

    public UpdateRunnable(BackstackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BackstackFragment backstackFragment = this.fragment;
        int loaderId = BackstackFragment.LOADER_ID;
        od.k_2.f(backstackFragment, "this$0");
        BackstackFragment.refreshData$default(backstackFragment, false, 2);
    }
}
