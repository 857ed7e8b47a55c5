/*
 * accept stores a received Long into the fragment's dbStartId. apply ignores its argument and
 * returns the HistoryManager's headCount. Each method casts the target to a different type, so one
 * instance can serve only one of them.
 */
package app.backstack;

import app.history.HistoryManager;

public final class PositionListener implements ic.c_2, ic.d_2 {
    public final Object target;

    public PositionListener(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        BackstackFragment backstackFragment = (BackstackFragment) this.target;
        Long position = (Long) obj;
        int loaderId = BackstackFragment.LOADER_ID;
        od.k_2.f(backstackFragment, "this$0");
        od.k_2.e(position, "pos");
        backstackFragment.dbStartId = position;
    }

    @Override
    public final Object apply(Object obj) {
        HistoryManager historyManager = (HistoryManager) this.target;
        return historyManager.headCount;
    }
}
