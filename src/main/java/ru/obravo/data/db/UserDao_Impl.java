/*
 * Stores several views of a user in one SQLite `User` table and keeps back-stack trace entries in
 * a `BackstackEntry` table, through Room's adapters, shared statements and pooled queries. Each
 * user type (SimpleElement, Blog, Profile, _User, DbSpecificData.User) has its own insert and
 * update adapter. Each adapter writes only its own subset of columns of the row keyed by `id`, so
 * different views of one user share one row and partly overwrite it. Trace entries are appended
 * with `stack_id` left NULL by the insert, and are later read or deleted by comparing `stack_id`
 * with a cut-off inside a `tree` and, optionally, a `subTree`. Every write runs in a transaction
 * on the single database in `__db`. Methods that delegate to the superclass wrap the whole
 * superclass call in one transaction, so its steps commit or roll back together.
 */
package ru.obravo.data.db;

import android.database.Cursor;

import app.backstack.BackstackTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.obravo.data.InternalData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Answers UserDao's abstract queries with fixed SQL and wraps its concrete methods in
 * transactions. All adapters and shared statements are built once in the constructor and reused
 * for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
   // Database that every adapter, shared statement and query here runs against. Its
   // begin/setSuccessful/end calls are what make each public write all-or-nothing.
   private final RoomDatabase __db;

   // Turns a Blog's showcase list into the single string kept in the `showcase` column, and back
   // again. Both Blog adapters and readBlogs use it, so changing either direction changes what
   // readBlogs gets back for rows written earlier.
   private final DB.SimpleElementConverter __simpleElementConverter = new DB.SimpleElementConverter();

   // The insertion adapters all use INSERT OR IGNORE. A row whose `id` is already stored keeps its
   // old values and the new ones are dropped without an error, so refreshing an existing user
   // needs the update adapters instead.
   private final EntityInsertionAdapter<InternalData.SimpleElement> __insertionAdapterOfSimpleElementAsUser;

   private final EntityInsertionAdapter<InternalData.Blog> __insertionAdapterOfBlogAsUser;

   private final EntityInsertionAdapter<InternalData.Profile> __insertionAdapterOfProfileAsUser;

   private final EntityInsertionAdapter<InternalData._User> __insertionAdapterOf_UserAsUser;

   // The only insert adapter that fills all eight user columns. Its showcase is already a string,
   // so the converter is not used.
   private final EntityInsertionAdapter<DbSpecificData.User> __insertionAdapterOfUser;

   // Uses INSERT OR ABORT, unlike the user adapters. A constraint failure throws, and inside
   // trace's transaction that undoes the whole batch.
   private final EntityInsertionAdapter<BackstackTrace.TraceEntry> __insertionAdapterOfBackstackEntry;

   // The update adapters are UPDATE OR IGNORE keyed on `id`. Columns missing from an adapter's SET
   // list keep their stored values, and a row whose update would break a constraint is skipped
   // without an error.
   private final EntityDeletionOrUpdateAdapter<InternalData.SimpleElement> __updateAdapterOfSimpleElementAsUser;

   private final EntityDeletionOrUpdateAdapter<InternalData.Blog> __updateAdapterOfBlogAsUser;

   private final EntityDeletionOrUpdateAdapter<InternalData.Profile> __updateAdapterOfProfileAsUser;

   private final EntityDeletionOrUpdateAdapter<InternalData._User> __updateAdapterOf_UserAsUser;

   private final EntityDeletionOrUpdateAdapter<DbSpecificData.User> __updateAdapterOfUser;

   // Shared statements are acquired and released around each call, so one compiled statement is
   // reused instead of being prepared again every time.
   private final SharedSQLiteStatement __preparedStmtOfUpdateUserMutual;

   private final SharedSQLiteStatement __preparedStmtOfClearTable;

   private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

   private final SharedSQLiteStatement __preparedStmtOfClearBackStackTable;

   private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

   // The `_1` statement backs the three-argument clearTraceFrom, which adds a `subTree` filter to
   // the two-argument form.
   private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

   private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

   public UserDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // Placeholders are numbered in the order of the column list in createQuery. Reordering one
      // side without the other writes values into the wrong columns.
      this.__insertionAdapterOfSimpleElementAsUser = new EntityInsertionAdapter<InternalData.SimpleElement>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.SimpleElement value) {
            stmt.bindLong(1, value.getId());
            // Absent strings are bound through bindNull, so the column holds SQL NULL and the
            // readers below turn it back into a null field.
            if (value.getPicture() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getName());
            }
         }

         @Override
         public String createQuery() {
            // Names only `id`, `picture` and `name`. On a fresh insert, every other `User` column
            // gets whatever the table defines for a column left out of an INSERT.
            return "INSERT OR IGNORE INTO `User` (`id`,`picture`,`name`) VALUES (?,?,?)";
         }
      };
      this.__insertionAdapterOfBlogAsUser = new EntityInsertionAdapter<InternalData.Blog>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.Blog value) {
            if (value.getCover() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getCover());
            }
            // The showcase list is flattened by the shared converter. If the converter returns
            // null, the column is stored as NULL.
            final String _tmp = __simpleElementConverter.fromShowcase(value.getShowcase());
            if (_tmp == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp);
            }
            // Booleans are stored as 1 or 0. Readers map any non-zero value back to true.
            final int _tmp_1 = value.isMutual() ? 1 : 0;
            stmt.bindLong(3, _tmp_1);
            stmt.bindLong(4, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getName());
            }
         }

         @Override
         public String createQuery() {
            // Six columns: everything except `followers` and `following`, which a new row gets
            // from the table's definition.
            return "INSERT OR IGNORE INTO `User` (`cover`,`showcase`,`isMutual`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfProfileAsUser = new EntityInsertionAdapter<InternalData.Profile>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.Profile value) {
            if (value.getCover() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getCover());
            }
            // `followers` and `following` are bound as plain numbers with no null branch.
            stmt.bindLong(2, value.getFollowers());
            stmt.bindLong(3, value.getFollowing());
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(4, _tmp);
            stmt.bindLong(5, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getName());
            }
         }

         @Override
         public String createQuery() {
            // Seven columns: everything except `showcase`.
            return "INSERT OR IGNORE INTO `User` (`cover`,`followers`,`following`,`isMutual`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOf_UserAsUser = new EntityInsertionAdapter<InternalData._User>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData._User value) {
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(1, _tmp);
            stmt.bindLong(2, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getName());
            }
         }

         @Override
         public String createQuery() {
            // Four columns: `isMutual` plus the three shared by every user view.
            return "INSERT OR IGNORE INTO `User` (`isMutual`,`id`,`picture`,`name`) VALUES (?,?,?,?)";
         }
      };
      this.__insertionAdapterOfUser = new EntityInsertionAdapter<DbSpecificData.User>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final DbSpecificData.User value) {
            // Here showcase arrives as a string and is stored as given, without the converter the
            // Blog adapters use.
            if (value.getShowcase() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getShowcase());
            }
            if (value.getCover() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getCover());
            }
            stmt.bindLong(3, value.getFollowers());
            stmt.bindLong(4, value.getFollowing());
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(5, _tmp);
            stmt.bindLong(6, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getName());
            }
         }

         @Override
         public String createQuery() {
            return "INSERT OR IGNORE INTO `User` (`showcase`,`cover`,`followers`,`following`,`isMutual`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<BackstackTrace.TraceEntry>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final BackstackTrace.TraceEntry value) {
            // `traceId` is written into the `refID` column, which is the value getCurrentStack
            // later returns.
            stmt.bindLong(1, value.traceId);
            stmt.bindLong(2, value.tree);
            stmt.bindLong(3, value.subTree);
            // A 0 is always bound here, and `nullif(?, 0)` turns it into NULL. So `stack_id` is
            // never taken from the entry; the value it ends up with comes from how the table
            // treats a NULL in that column.
            stmt.bindLong(4, 0);
         }

        @Override
        public String createQuery() {
            // OR ABORT: a conflicting entry stops the statement with an exception instead of being
            // skipped silently.
            return "INSERT OR ABORT INTO `BackstackEntry` (`refID`,`tree`,`subTree`,`stack_id`) VALUES (?,?,?,nullif(?, 0))";
        }
      };
      this.__updateAdapterOfSimpleElementAsUser = new EntityDeletionOrUpdateAdapter<InternalData.SimpleElement>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.SimpleElement value) {
            // `id` is bound twice: once in SET and once, at the last placeholder, in WHERE. Both
            // take the same value, so the row keeps its key. `cover`, `showcase`, `followers`,
            // `following` and `isMutual` are not in SET and keep their stored values.
            stmt.bindLong(1, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getName());
            }
            // This last placeholder feeds the WHERE clause and picks the row to change.
            stmt.bindLong(4, value.getId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR IGNORE `User` SET `id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfBlogAsUser = new EntityDeletionOrUpdateAdapter<InternalData.Blog>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.Blog value) {
            if (value.getCover() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getCover());
            }
            // Same conversion as the Blog insert, so updated and inserted rows hold showcase in
            // one format.
            final String _tmp = __simpleElementConverter.fromShowcase(value.getShowcase());
            if (_tmp == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, _tmp);
            }
            final int _tmp_1 = value.isMutual() ? 1 : 0;
            stmt.bindLong(3, _tmp_1);
            stmt.bindLong(4, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getName());
            }
            // WHERE placeholder. After six SET values, the key goes at index 7.
            stmt.bindLong(7, value.getId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR IGNORE `User` SET `cover` = ?,`showcase` = ?,`isMutual` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfProfileAsUser = new EntityDeletionOrUpdateAdapter<InternalData.Profile>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData.Profile value) {
            if (value.getCover() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getCover());
            }
            stmt.bindLong(2, value.getFollowers());
            stmt.bindLong(3, value.getFollowing());
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(4, _tmp);
            stmt.bindLong(5, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getName());
            }
            // WHERE placeholder at index 8. This update leaves only `showcase` untouched.
            stmt.bindLong(8, value.getId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR IGNORE `User` SET `cover` = ?,`followers` = ?,`following` = ?,`isMutual` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOf_UserAsUser = new EntityDeletionOrUpdateAdapter<InternalData._User>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final InternalData._User value) {
            // Changes `isMutual`, `picture` and `name` only. Cover, showcase and counters keep
            // their stored values.
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(1, _tmp);
            stmt.bindLong(2, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getName());
            }
            stmt.bindLong(5, value.getId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR IGNORE `User` SET `isMutual` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<DbSpecificData.User>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement stmt, final DbSpecificData.User value) {
            if (value.getShowcase() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getShowcase());
            }
            if (value.getCover() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getCover());
            }
            stmt.bindLong(3, value.getFollowers());
            stmt.bindLong(4, value.getFollowing());
            final int _tmp = value.isMutual() ? 1 : 0;
            stmt.bindLong(5, _tmp);
            stmt.bindLong(6, value.getId());
            if (value.getPicture() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getPicture());
            }
            if (value.getName() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getName());
            }
            // WHERE placeholder at index 9. Every user column is overwritten, showcase with the
            // raw string.
            stmt.bindLong(9, value.getId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR IGNORE `User` SET `showcase` = ?,`cover` = ?,`followers` = ?,`following` = ?,`isMutual` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
         }
      };
      this.__preparedStmtOfUpdateUserMutual = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Touches only `isMutual` on the row with the given `id`. An unknown id changes
            // nothing.
            return "UPDATE User SET isMutual = ? WHERE id == ?";
        }
      };
      this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Deletes every user row. The BackstackEntry table is not touched.
            return "DELETE FROM User";
        }
      };
      this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Needs all three matches: entries after the given `stack_id` that also carry the
            // given `refID` and `tree`.
            return "DELETE FROM BackstackEntry WHERE stack_id > ? AND refID = ? AND tree = ?";
        }
      };
      this.__preparedStmtOfClearBackStackTable = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            return "DELETE FROM BackstackEntry";
        }
      };
      this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Cuts a tree's trace back to a point: every entry of that tree with a larger
            // `stack_id` goes, whatever its `subTree`.
            return "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
        }
      };
      this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Same cut as the tree-only form, narrowed to one `subTree` as well.
            return "DELETE FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
        }
      };
      this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            // Removes rows by `stack_id`, the column the trace insert leaves to the table, not by
            // `refID`.
            return "DELETE FROM BackstackEntry WHERE stack_id = ?";
        }
      };
   }

   // Room has no converters to supply from outside, since the showcase converter is created
   // directly as a field.
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   // Runs a query the caller builds and returns the first column of its first row as an int, or 0
   // when there is no row. The query object belongs to the caller and is not released here. Only
   // the cursor is closed.
   @Override
   public int clearAutoIncrementKey(final SupportSQLiteQuery query) {
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(query, null);
      try {
         final int _result;
         if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
         } else {
            _result = 0;
         }
         return _result;
      } finally {
         _cursor.close();
      }
   }

   // Deletes all trace entries in one transaction. Like every shared-statement write here, it
   // acquires the statement before the transaction and releases it in finally after
   // endTransaction. If execution throws, setTransactionSuccessful is skipped, endTransaction
   // rolls back, and the statement still goes back for reuse.
   @Override
   public void clearBackStackTable() {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearBackStackTable.acquire();
      __db.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         __preparedStmtOfClearBackStackTable.release(_stmt);
      }
   }

   // Removes every user row with the same acquire, execute, release pattern.
   @Override
   public void clearTable() {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
      __db.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         __preparedStmtOfClearTable.release(_stmt);
      }
   }

   // The first argument is compared with `stack_id`. Example: tree 2 holds entries with `stack_id`
   // 4, 5 and 6; clearTraceFrom(4, 2) deletes 5 and 6, keeps 4, and leaves every other tree alone.
   @Override
   public void clearTraceFrom(final long subId, final short tree) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, subId);
      _argIndex = 2;
      // The short `tree` is widened to long for binding and compared numerically with the stored
      // column.
      _stmt.bindLong(_argIndex, tree);
      __db.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         __preparedStmtOfClearTraceFrom.release(_stmt);
      }
   }

   // The superclass does the clearing. Wrapping it here makes every statement it runs commit
   // together, or none if it throws. Unlike the single-statement methods, this one does not call
   // assertNotSuspendingTransaction first.
   @Override
   public void clearTraces(final List<Short> trees) {
      __db.beginTransaction();
      try {
         super.clearTraces(trees);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Deletes the rows whose `stack_id` equals the argument. The comparison is with `stack_id`, not
   // with `refID`, where trace stores TraceEntry.traceId.
   @Override
   public void deleteTraceEntry(final long traceId) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, traceId);
      __db.beginTransaction();
      try {
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
         __preparedStmtOfDeleteTraceEntry.release(_stmt);
      }
   }

   // Runs the superclass's table drop inside one transaction, so a failure part way rolls back
   // whatever it had already done.
   @Override
   public void dropTraceTable() {
      __db.beginTransaction();
      try {
         super.dropTraceTable();
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Returns the largest `stack_id`, not a row count, or 0 when the table is empty. Example:
   // stored ids 3, 7 and 5 give 7; after deleting 7 the result is 5, even though two rows remain.
   @Override
   public long getBackStackCount() {
      final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
      // A pooled query with zero arguments. It is released in finally, next to the cursor, so it
      // returns to the pool even if reading throws.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
         final long _result;
         if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
         } else {
            _result = 0;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   // COUNT over `id` counts rows whose `id` is not NULL. The aggregate always yields one row, so
   // the 0 branch is only a fallback.
   @Override
   public int getCount() {
      final String _sql = "SELECT COUNT(id) FROM User";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
         final int _result;
         if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
         } else {
            _result = 0;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   // Returns the `refID` of every entry in `tree` whose `stack_id` is greater than `id`. Example:
   // tree 1 holds (`stack_id` 2, `refID` 10), (3, 11) and (4, 12); getCurrentStack(2, 1) yields 11
   // and 12. There is no ORDER BY, so the list follows whatever order SQLite returns.
   @Override
   public List<Long> getCurrentStack(final long id, final short tree) {
      final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      _argIndex = 2;
      _statement.bindLong(_argIndex, tree);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
         // The list is sized from the cursor's row count before reading, so it does not grow while
         // being filled.
         final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
         while(_cursor.moveToNext()) {
            final Long _item;
            // A NULL `refID` is kept as a null element rather than skipped, so the list size
            // equals the number of matching rows.
            if (_cursor.isNull(0)) {
               _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   // Inserts the whole list in one transaction. Ids already present are skipped by OR IGNORE, and
   // any exception rolls back the rows already inserted by this call.
   @Override
   public void insert(final List<? extends DbSpecificData.User> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfUser.insert(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Same pattern for Blogs. Existing rows are skipped, so their followers and following stay as
   // stored.
   @Override
   public void insertBlogs(final List<? extends InternalData.Blog> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfBlogAsUser.insert(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Same pattern for Profiles. A newly created row gets no showcase value from this call.
   @Override
   public void insertProfiles(final List<? extends InternalData.Profile> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfProfileAsUser.insert(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Inserts only `id`, `picture` and `name` per element, in one transaction.
   @Override
   public void insertSimpleUsers(final List<? extends InternalData.SimpleElement> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfSimpleElementAsUser.insert(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Inserts `isMutual`, `id`, `picture` and `name` per element, in one transaction.
   @Override
   public void insertUsers(final List<? extends InternalData._User> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOf_UserAsUser.insert(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Returns the superclass's result only after marking the transaction successful, so it commits
   // with endTransaction. If the superclass throws, nothing commits and the exception propagates.
   @Override
   public boolean prepare() {
      __db.beginTransaction();
      try {
         final boolean _result = super.prepare();
         __db.setTransactionSuccessful();
         return _result;
      } finally {
         __db.endTransaction();
      }
   }

   // Builds an IN list with one placeholder per id; for example, three ids give "IN (?,?,?)",
   // bound at indexes 1 to 3. A null id is bound as NULL and matches no row. Ids with no row are
   // simply missing, so the result can be shorter than `ids`, and its order is not tied to the
   // order of `ids`.
   @Override
   public List<InternalData.Blog> readBlogs(final List<Long> ids) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name, isMutual, cover, showcase FROM User WHERE id IN (");
      final int _inputSize = ids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // The argument count equals the list size, because the SQL has no fixed placeholders before
      // the IN list.
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Long _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
        // Column indexes are looked up by name and throw if a name is missing, so the SELECT list
        // and these names must change together.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfShowcase = CursorUtil.getColumnIndexOrThrow(_cursor, "showcase");
        final List<InternalData.Blog> _result = new ArrayList<InternalData.Blog>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final InternalData.Blog _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpPicture;
          if (_cursor.isNull(_cursorIndexOfPicture)) {
            _tmpPicture = null;
          } else {
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          // Any non-zero stored value reads back as true.
          _tmpIsMutual = _tmp != 0;
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          List<InternalData.SimpleElement> _tmpShowcase;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfShowcase)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfShowcase);
          }
          // A NULL column is still handed to the converter as null. The resulting list is whatever
          // toShowcase returns for null.
          _tmpShowcase = __simpleElementConverter.toShowcase(_tmp_1);
          // Constructor arguments go in the order id, picture, name, isMutual, cover, showcase.
          _item_1 = new InternalData.Blog(_tmpId,_tmpPicture,_tmpName,_tmpIsMutual,_tmpCover,_tmpShowcase);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   // Reads one row by `id` and returns null when there is none. If several rows matched, only the
   // first would be used.
   @Override
   public InternalData.Profile readProfile(final long id) {
      final String _sql = "SELECT id, picture, name, isMutual, cover, followers, following FROM User WHERE id = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
        final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
        final InternalData.Profile _result;
        if (_cursor.moveToFirst()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          final int _tmpFollowers;
          _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
          final int _tmpFollowing;
          _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
          // The Profile constructor takes only id, cover and the two counters. Picture, name and
          // mutual are set through setters afterwards, so those three depend on the setters, not
          // on the constructor.
          _result = new InternalData.Profile(_tmpId,_tmpCover,_tmpFollowers,_tmpFollowing);
          final String _tmpPicture;
          if (_cursor.isNull(_cursorIndexOfPicture)) {
            _tmpPicture = null;
          } else {
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
          }
          _result.setPicture(_tmpPicture);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _result.setName(_tmpName);
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          _result.setMutual(_tmpIsMutual);
        } else {
          // No matching row gives null, not an empty Profile, so callers must check for it.
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   // Same IN-list construction as readBlogs, but each Profile is built and then filled through
   // setters.
   @Override
   public List<InternalData.Profile> readProfiles(final List<Long> ids) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name, isMutual, cover, followers, following  FROM User WHERE id IN (");
      final int _inputSize = ids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Long _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
        final int _cursorIndexOfFollowers = CursorUtil.getColumnIndexOrThrow(_cursor, "followers");
        final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
        final List<InternalData.Profile> _result = new ArrayList<InternalData.Profile>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final InternalData.Profile _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpCover;
          if (_cursor.isNull(_cursorIndexOfCover)) {
            _tmpCover = null;
          } else {
            _tmpCover = _cursor.getString(_cursorIndexOfCover);
          }
          final int _tmpFollowers;
          _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
          final int _tmpFollowing;
          _tmpFollowing = _cursor.getInt(_cursorIndexOfFollowing);
          _item_1 = new InternalData.Profile(_tmpId,_tmpCover,_tmpFollowers,_tmpFollowing);
          final String _tmpPicture;
          if (_cursor.isNull(_cursorIndexOfPicture)) {
            _tmpPicture = null;
          } else {
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
          }
          _item_1.setPicture(_tmpPicture);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _item_1.setName(_tmpName);
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          _item_1.setMutual(_tmpIsMutual);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   // Selects only `id`, `picture` and `name` for each listed id. Other columns are never read.
   @Override
   public List<InternalData.SimpleElement> readSimpleUser(final List<Long> ids) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name FROM User WHERE id IN (");
      final int _inputSize = ids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Long _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final List<InternalData.SimpleElement> _result = new ArrayList<InternalData.SimpleElement>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final InternalData.SimpleElement _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpPicture;
          if (_cursor.isNull(_cursorIndexOfPicture)) {
            _tmpPicture = null;
          } else {
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          // The whole element comes from the constructor; no setters are needed.
          _item_1 = new InternalData.SimpleElement(_tmpId,_tmpPicture,_tmpName);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   // Reads `id`, `picture`, `name` and `isMutual` for each listed id, with missing ids absent from
   // the result.
   @Override
   public List<InternalData._User> readUsers(final List<Long> ids) {
      final StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name, isMutual FROM User WHERE id IN (");
      final int _inputSize = ids.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (Long _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
        final List<InternalData._User> _result = new ArrayList<InternalData._User>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final InternalData._User _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpPicture;
          if (_cursor.isNull(_cursorIndexOfPicture)) {
            _tmpPicture = null;
          } else {
            _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final boolean _tmpIsMutual;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
          _tmpIsMutual = _tmp != 0;
          _item_1 = new InternalData._User(_tmpId,_tmpPicture,_tmpName,_tmpIsMutual);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   // Binds in SQL order: `stackId` against `stack_id`, `id` against `refID`, `tree` last. Example:
   // removeEntry(3, 42, 1) deletes entries of tree 1 with `refID` 42 and `stack_id` above 3.
   @Override
   public void removeEntry(final long stackId, final long id, final short tree) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, stackId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, tree);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfRemoveEntry.release(_stmt);
      }
   }

   // The superclass's reset runs entirely inside this one transaction, so its steps commit
   // together or, on an exception, none do.
   @Override
   public void reset(final long lastID, final List<? extends DbSpecificData.User> users,
      final short tree, final short subTree) {
      __db.beginTransaction();
      try {
         super.reset(lastID, users, tree, subTree);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Inserts every entry in one transaction. Because the insert uses OR ABORT, one failing entry
   // throws and rolls back all entries already added by this call.
   @Override
   public void trace(final List<BackstackTrace.TraceEntry> entries) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __insertionAdapterOfBackstackEntry.insert(entries);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // handleMultiple runs the UPDATE once per element, matching on `id`. An element with no stored
   // row changes nothing, and one that would break a constraint is skipped by OR IGNORE.
   @Override
   public void update(final List<? extends DbSpecificData.User> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOfUser.handleMultiple(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Updates every column except `followers` and `following`, one Blog at a time, within one
   // transaction.
   @Override
   public void updateBlogs(final List<? extends InternalData.Blog> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOfBlogAsUser.handleMultiple(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Updates every column except `showcase`, within one transaction.
   @Override
   public void updateProfiles(final List<? extends InternalData.Profile> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOfProfileAsUser.handleMultiple(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Updates only `id`, `picture` and `name` per element. All other stored fields survive.
   @Override
   public void updateSimpleUsers(final List<? extends InternalData.SimpleElement> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOfSimpleElementAsUser.handleMultiple(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // The boolean is bound as 1 or 0 at index 1 and the id at index 2, following the SET-then-WHERE
   // order of the SQL.
   @Override
   public void updateUserMutual(final long id, final boolean mutual) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserMutual.acquire();
      int _argIndex = 1;
      final int _tmp = mutual ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfUpdateUserMutual.release(_stmt);
      }
   }

   // Updates `isMutual`, `picture` and `name` per element, within one transaction.
   @Override
   public void updateUsers(final List<? extends InternalData._User> users) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
         __updateAdapterOf_UserAsUser.handleMultiple(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // The superclass's write for full users, together with `tree` and `subTree`, runs as one
   // transaction so its statements commit together.
   @Override
   public void write(final List<? extends DbSpecificData.User> users, final short tree,
      final short subTree) {
      __db.beginTransaction();
      try {
         super.write(users, tree, subTree);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Same wrapping for Blogs: the superclass's steps commit together or are rolled back if it
   // throws.
   @Override
   public void writeBlogs(final List<? extends InternalData.Blog> users, final short tree,
      final short subTree) {
      __db.beginTransaction();
      try {
         super.writeBlogs(users, tree, subTree);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Same wrapping for Profiles.
   @Override
   public void writeProfiles(final List<? extends InternalData.Profile> users, final short tree,
      final short subTree) {
      __db.beginTransaction();
      try {
         super.writeProfiles(users, tree, subTree);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Superclass call for full users without `tree` or `subTree` arguments, run in one transaction.
   @Override
   public void writeSilent(final List<? extends DbSpecificData.User> users) {
      __db.beginTransaction();
      try {
         super.writeSilent(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Superclass call for simple elements without `tree` or `subTree` arguments, run in one
   // transaction.
   @Override
   public void writeSimpleUsersSilent(final List<? extends InternalData.SimpleElement> users) {
      __db.beginTransaction();
      try {
         super.writeSimpleUsersSilent(users);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // Same wrapping for _User lists with `tree` and `subTree`.
   @Override
   public void writeUsers(final List<? extends InternalData._User> users, final short tree,
      final short subTree) {
      __db.beginTransaction();
      try {
         super.writeUsers(users, tree, subTree);
         __db.setTransactionSuccessful();
      } finally {
         __db.endTransaction();
      }
   }

   // The SQL names `subTree` before `tree`, so `subTree` is bound at index 2 and `tree` at 3, the
   // reverse of the parameter order. Keep the two orders matched if either one changes.
   @Override
   public void clearTraceFrom(final long stackId, final short tree, final short subTree) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, stackId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, subTree);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, tree);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfClearTraceFrom_1.release(_stmt);
      }
   }

   // Same filter as the two-argument form plus `subTree`, bound in the same reversed order as the
   // three-argument clearTraceFrom.
   @Override
   public List<Long> getCurrentStack(final long id, final short tree, final short subTree) {
      final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, id);
      _argIndex = 2;
      _statement.bindLong(_argIndex, subTree);
      _argIndex = 3;
      _statement.bindLong(_argIndex, tree);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = __db.query(_statement, null);
      try {
         final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
         while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
               _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   // The superclass read runs inside one transaction, so every query it makes shares that
   // transaction. The list is returned after the transaction is marked successful.
   @Override
   public List<InternalData._User> readUsers(final long lastID, final short tree, final short st) {
      __db.beginTransaction();
      try {
         final List<InternalData._User> _result = super.readUsers(lastID, tree, st);
         __db.setTransactionSuccessful();
         return _result;
      } finally {
         __db.endTransaction();
      }
   }

   // Same wrapping for the Blog read with `lastID`, `tree` and `st`.
   @Override
   public List<InternalData.Blog> readBlogs(final long lastID, final short tree, final short st) {
      __db.beginTransaction();
      try {
         final List<InternalData.Blog> _result = super.readBlogs(lastID, tree, st);
         __db.setTransactionSuccessful();
         return _result;
      } finally {
         __db.endTransaction();
      }
   }

   @Override
   public List<InternalData.Profile> readProfiles(final long lastID, final short tree,
      final short st) {
      // Same wrapping for the Profile read. If the superclass throws, nothing is returned and the
      // transaction is ended without being marked successful.
      __db.beginTransaction();
      try {
         final List<InternalData.Profile> _result = super.readProfiles(lastID, tree, st);
         __db.setTransactionSuccessful();
         return _result;
      } finally {
         __db.endTransaction();
      }
   }
}
