/*
 * Implements back-stack storage over the Room table BackstackEntry, whose rows carry refID, tree,
 * subTree and stack_id. Each write acquires one of the shared prepared statements held in the
 * fields, binds arguments, runs it inside a transaction, then ends the transaction and releases
 * the statement in finally. Each read acquires a RoomSQLiteQuery, walks the cursor and releases
 * both. clearTraces and dropTraceTable instead wrap the inherited BackstackTrace logic in a
 * transaction, and they are the only methods that skip assertNotSuspendingTransaction.
 */
package app.backstack;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BackstackDaoImpl extends BackstackTrace {
    public final RoomDatabase database;
    public final EntryInserter entryInserter;
    public final DeleteEntry deleteEntry;

    /**
     * Each holds one reusable SQL statement; every acquire here is paired with a release in
     * finally so the shared statement returns to its holder even when the update throws.
     */
    public final DeleteAllEntries deleteAll;
    public final DeleteTreeEntries deleteTree;
    public final DeleteSubTreeEntries deleteSubTree;
    public final DeleteStackEntries deleteStack;

    public BackstackDaoImpl(RoomDatabase database) {
        this.database = database;
        entryInserter = new EntryInserter(database);
        deleteEntry = new DeleteEntry(database);
        deleteAll = new DeleteAllEntries(database);
        deleteTree = new DeleteTreeEntries(database);
        deleteSubTree = new DeleteSubTreeEntries(database);
        deleteStack = new DeleteStackEntries(database);
    }

    /**
     * Runs the caller's query and returns the first column of the first row as an int, or 0 when
     * the cursor has no rows; the cursor is closed on both the normal and the throwing path.
     */
    @Override
    public int clearAutoIncrementKey(SupportSQLiteQuery sqlQuery) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(sqlQuery, null);
        try {
            int result = 0;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
            return result;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    /**
     * Deletes every BackstackEntry row in one transaction.
     */
    @Override
    public void clearBackStackTable() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteAll.acquire();
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Reached only if the delete did not throw; otherwise endTransaction in finally rolls
            // the delete back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAll.release(acquire);
        }
    }

    /**
     * Deletes rows of tree key whose stack_id is strictly above id; rows at id itself stay. For id
     * 5 and key 2, tree-2 rows at stack_id 6 and 7 go, the one at 5 remains.
     */
    @Override
    public void clearTraceFrom(long id, short key) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteTree.acquire();
        acquire.bindLong(1, id);
        acquire.bindLong(2, key);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteTree.release(acquire);
        }
    }

    /**
     * Wraps the inherited implementation in a transaction, so whatever it writes commits together,
     * or is rolled back if it throws before setTransactionSuccessful.
     */
    @Override
    public void clearTraces(List<Short> list) {
        database.beginTransaction();
        try {
            super.clearTraces(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes all rows whose stack_id equals id exactly, across every tree and subTree.
     */
    @Override
    public void deleteTraceEntry(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteStack.acquire();
        acquire.bindLong(1, id);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStack.release(acquire);
        }
    }

    /**
     * Same transaction wrapping as clearTraces, around the inherited table drop.
     */
    @Override
    public void dropTraceTable() {
        database.beginTransaction();
        try {
            super.dropTraceTable();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the largest stack_id rather than a row count, and 0 when the table is empty; rows at
     * stack_id 1, 2 and 5 give 5, not 3.
     */
    @Override
    public long getBackStackCount() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(acquire, null);
        try {
            long count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getLong(0);
            }
            // The finally block still closes the cursor and releases the query after this return
            // value is computed.
            return count;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    /**
     * Returns the refIDs of tree s with stack_id above id; a NULL refID becomes a null element,
     * and with no ORDER BY the order is whatever SQLite yields.
     */
    @Override
    public List<Long> getCurrentStack(long id, short s) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?", 2);
        acquire.bindLong(1, id);
        acquire.bindLong(2, s);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(acquire, null);
        try {
            // Capacity is presized from the cursor's row count so the list does not grow while
            // filling.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            cursor.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            cursor.close();
            acquire.release();
            throw th;
        }
    }

    /**
     * Argument order differs from placeholder order: id binds stack_id, ref_id binds refID, key
     * binds tree. removeEntry(42, 3, 1) deletes rows with refID 42 in tree 1 whose stack_id is
     * above 3.
     */
    @Override
    public void removeEntry(long ref_id, long id, short key) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteEntry.acquire();
        acquire.bindLong(1, id);
        acquire.bindLong(2, ref_id);
        acquire.bindLong(3, key);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteEntry.release(acquire);
        }
    }

    /**
     * Inserts the whole list in one transaction; the insert is OR ABORT, so a constraint failure
     * throws, setTransactionSuccessful is skipped and the batch is rolled back.
     */
    @Override
    public void trace(List<BackstackTrace.TraceEntry> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            entryInserter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Narrows the two-argument form to one subtree: subKey binds the subTree placeholder and key
     * the tree placeholder.
     */
    @Override
    public void clearTraceFrom(long id, short key, short subKey) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteSubTree.acquire();
        acquire.bindLong(1, id);
        acquire.bindLong(2, subKey);
        acquire.bindLong(3, key);
        database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteSubTree.release(acquire);
        }
    }

    /**
     * Same as the two-argument form but also filtered by subTree; note subTree binds second and s
     * third, matching the SQL rather than the parameter list.
     */
    @Override
    public List<Long> getCurrentStack(long id, short s, short subTree) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT refID FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?", 3);
        acquire.bindLong(1, id);
        acquire.bindLong(2, subTree);
        acquire.bindLong(3, s);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(acquire, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            cursor.close();
            acquire.release();
            return arrayList;
        } catch (Throwable th) {
            cursor.close();
            acquire.release();
            throw th;
        }
    }
}
