/*
 * Shared Room statement that deletes every BackstackEntry row;
 * BackstackDaoImpl.clearBackStackTable acquires, runs and releases it.
 */
package app.backstack;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllEntries extends SharedSQLiteStatement {
    public DeleteAllEntries(RoomDatabase room_database) {
        super(room_database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM BackstackEntry";
    }
}
