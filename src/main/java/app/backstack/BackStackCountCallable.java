package app.backstack;

import com.miderel.base.db.BackStackDb;

import java.util.concurrent.Callable;

public final class BackStackCountCallable implements Callable {
    public final BackStackDb db;

    public BackStackCountCallable(BackStackDb db) {
        this.db = db;
    }

    @Override
    public final Object call() {
        BackStackDb db_ = this.db;
        // Boxes the DAO's getBackStackCount result as a Long for Callable callers. The query runs
        // on whichever thread invokes call().
        return Long.valueOf(db_.backstack().getBackStackCount());
    }
}
