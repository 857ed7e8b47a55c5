/*
 * Reusable delete for every row of one tree whose stack_id is strictly above the bound value, used
 * by the two-argument clearTraceFrom.
 */
package app.backstack;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteTreeEntries extends SharedSQLiteStatement {
    public DeleteTreeEntries(RoomDatabase room_database) {
        super(room_database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
    }
}
