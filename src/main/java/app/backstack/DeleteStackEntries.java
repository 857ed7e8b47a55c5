/*
 * Reusable delete removing every BackstackEntry row at exactly one stack_id, bound and run by
 * BackstackDaoImpl.deleteTraceEntry.
 */
package app.backstack;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStackEntries extends SharedSQLiteStatement {
    public DeleteStackEntries(RoomDatabase room_database) {
        super(room_database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM BackstackEntry WHERE stack_id = ?";
    }
}
