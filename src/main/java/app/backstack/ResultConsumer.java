/*
 * Passes each result it receives, unchanged, to the fragment's showData, together with the flag
 * fixed at construction.
 */
package app.backstack;

public final class ResultConsumer implements ic.c_2 {
    public final boolean flag;
    public final BackstackFragment fragment;

    public ResultConsumer(BackstackFragment fragment, boolean flag) {
        this.flag = flag;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        boolean flag = this.flag;
        BackstackFragment backstackFragment = this.fragment;
        int loaderId = BackstackFragment.LOADER_ID;
        od.k_2.f(backstackFragment, "this$0");
        backstackFragment.showData(obj, flag);
    }
}
