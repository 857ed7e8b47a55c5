/*
 * Asks the given database's backstack accessor for its back-stack count and returns it boxed as a
 * Long, so it can run as a Callable.
 */
package app.backstack;

import ru.obravo.data.db.DB;

import java.util.concurrent.Callable;

public final class BackStackCountCallable implements Callable {
    public final DB db;

    public BackStackCountCallable(DB db) {
        this.db = db;
    }

    @Override
    public final Object call() {
        DB db_ = this.db;
        return Long.valueOf(db_.backstack().getBackStackCount());
    }
}
