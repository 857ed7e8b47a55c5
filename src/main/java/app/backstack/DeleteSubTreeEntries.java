/*
 * Reusable delete for rows of one tree and subTree above a stack_id; placeholders are stack_id,
 * subTree, tree, as the three-argument clearTraceFrom binds them.
 */
package app.backstack;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteSubTreeEntries extends SharedSQLiteStatement {
    public DeleteSubTreeEntries(RoomDatabase room_database) {
        super(room_database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
    }
}
