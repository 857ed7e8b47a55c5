/*
 * Reusable delete of rows matching a refID and tree whose stack_id exceeds the bound value;
 * BackstackDaoImpl.removeEntry binds stack_id, refID, tree in that order.
 */
package app.backstack;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEntry extends SharedSQLiteStatement {
    public DeleteEntry(RoomDatabase database_) {
        super(database_);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM BackstackEntry WHERE stack_id > ? AND refID = ? AND tree = ?";
    }
}
