/*
 * Room insertion adapter that writes each TraceEntry as a BackstackEntry row, copying traceId into
 * refID along with tree and subTree; OR ABORT makes a conflicting row throw.
 */
package app.backstack;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EntryInserter extends EntityInsertionAdapter {
    public EntryInserter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `BackstackEntry` (`refID`,`tree`,`subTree`,`stack_id`) VALUES (?,?,?,nullif(?, 0))";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        BackstackTrace.TraceEntry traceEntry = (BackstackTrace.TraceEntry) obj;
        supportSQLiteStatement.bindLong(1, traceEntry.traceId);
        supportSQLiteStatement.bindLong(2, traceEntry.tree);
        supportSQLiteStatement.bindLong(3, traceEntry.subTree);
        // Binding 0 means nullif(?, 0) always inserts NULL for stack_id, so no stack_id from the
        // entry is ever written.
        supportSQLiteStatement.bindLong(4, 0);
    }
}
