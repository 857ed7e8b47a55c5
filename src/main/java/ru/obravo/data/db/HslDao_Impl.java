/*
 * Stores and reads two tables through Room: HslElementDb rows, written from
 * DbSpecificData.HslElementDb and read back as ElementContent2, and BackstackEntry rows, each
 * tying a refID to a tree and subTree under a stack_id that orders them. The constructor builds
 * the insert and update adapters and one reusable statement per delete query. Each
 * single-statement write runs in its own transaction, binding its arguments first and releasing
 * the statement afterwards. Methods that delegate to HslDao's own logic (both resets, write,
 * writeSilent, clearTraces, dropTraceTable, prepare) only add a surrounding transaction, so
 * whatever that logic does on this database commits or rolls back as one unit. Read methods query,
 * map the cursor into objects and close it in finally.
 */
package ru.obravo.data.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.backstack.BackstackTrace;

import ru.obravo.data.InternalData.ElementContent2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HslDao_Impl extends HslDao {
  // Database that every adapter and statement below is bound to; it also supplies the transactions
  // and queries used by each method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbSpecificData.HslElementDb> __insertionAdapterOfHslElementDb;

  private final EntityInsertionAdapter<BackstackTrace.TraceEntry> __insertionAdapterOfBackstackEntry;

  private final EntityDeletionOrUpdateAdapter<DbSpecificData.HslElementDb> __updateAdapterOfHslElementDb;

  // Each SharedSQLiteStatement holds one compiled DELETE that is acquired, bound, run and released
  // on each call, so repeated calls reuse it instead of recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

  private final SharedSQLiteStatement __preparedStmtOfClearBackStackTable;

  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

  // Variant of the ranged trace delete that also filters on subTree; the three-argument
  // clearTraceFrom uses it.
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  public HslDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHslElementDb = new EntityInsertionAdapter<DbSpecificData.HslElementDb>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a constraint of the table, such as a duplicate key, is
        // skipped and the existing row kept, instead of failing the batch. The 17 placeholders
        // follow the column list in order, and bind must fill them at the same indexes.
        return "INSERT OR IGNORE INTO `HslElementDb` (`color`,`tags`,`commentsCount`,`comments`,`content`,`date_added`,`resource_blend_mode`,`myLike`,`type`,`reaction_cnt`,`myFav`,`suggestedHeight`,`pictureOriginal`,`_bindedUserId`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.HslElementDb value) {
        stmt.bindLong(1, value.getColor());
        if (value.getTags() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTags());
        }
        stmt.bindLong(3, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResource_blend_mode());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; myFav at index 11 follows the
        // same rule.
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getType());
        stmt.bindLong(10, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        // suggestedHeight is the only floating-point column and is bound as a double.
        stmt.bindDouble(12, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPictureOriginal());
        }
        stmt.bindLong(14, value.get_bindedUserId());
        stmt.bindLong(15, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getName());
        }
      }
    };
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<BackstackTrace.TraceEntry>(__db) {
      @Override
      public String createQuery() {
        // The fourth value passes through nullif(?, 0): with 0 bound it yields NULL, so stack_id
        // is inserted as NULL and its stored value comes from the table's column definition, not
        // from the entry.
        return "INSERT OR ABORT INTO `BackstackEntry` (`refID`,`tree`,`subTree`,`stack_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackstackTrace.TraceEntry value) {
        // traceId is stored as refID; the entry supplies no stack_id, which is why index 4 is
        // always bound to 0.
        stmt.bindLong(1, value.traceId);
        stmt.bindLong(2, value.tree);
        stmt.bindLong(3, value.subTree);
        stmt.bindLong(4, 0);
      }
    };
    this.__updateAdapterOfHslElementDb = new EntityDeletionOrUpdateAdapter<DbSpecificData.HslElementDb>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips any row whose update breaks a constraint. The row is located by its
        // current id, and id is rewritten with that same value, so the key never changes here.
        return "UPDATE OR IGNORE `HslElementDb` SET `color` = ?,`tags` = ?,`commentsCount` = ?,`comments` = ?,`content` = ?,`date_added` = ?,`resource_blend_mode` = ?,`myLike` = ?,`type` = ?,`reaction_cnt` = ?,`myFav` = ?,`suggestedHeight` = ?,`pictureOriginal` = ?,`_bindedUserId` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.HslElementDb value) {
        stmt.bindLong(1, value.getColor());
        if (value.getTags() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTags());
        }
        stmt.bindLong(3, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResource_blend_mode());
        }
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getType());
        stmt.bindLong(10, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        stmt.bindDouble(12, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPictureOriginal());
        }
        stmt.bindLong(14, value.get_bindedUserId());
        stmt.bindLong(15, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getName());
        }
        // Index 18 fills the WHERE clause; it matches the id bound at 15, since both come from
        // getId().
        stmt.bindLong(18, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every HslElementDb row; BackstackEntry is left untouched.
        final String _query = "DELETE FROM HslElementDb";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes entries for one refID and tree that lie above a given stack_id; rows at or below
        // it stay. Placeholders are stack_id, refID, tree, in that order.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND refID = ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearBackStackTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Cuts a tree's trace back to the given stack_id: with ids 2, 3 and 4 in tree 1 and 2
        // bound, rows 3 and 4 are deleted and row 2 stays.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same cut narrowed to one subTree; placeholders are stack_id, subTree, tree, in that
        // order.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the entry whose stack_id equals the bound value exactly.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id = ?";
        return _query;
      }
    };
  }

  // Empty because every column maps to a long, double or string, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<? extends DbSpecificData.HslElementDb> elements) {
    // Room's guard against running this blocking call inside a suspending transaction. The whole
    // batch shares one transaction: if any row throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back the rows already inserted.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHslElementDb.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void trace(final List<BackstackTrace.TraceEntry> elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a constraint failure on any entry throws, and the enclosing transaction
      // then discards every entry of this list.
      __insertionAdapterOfBackstackEntry.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends DbSpecificData.HslElementDb> elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per element; an element with no matching id changes
      // nothing.
      __updateAdapterOfHslElementDb.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns for reuse even when the delete throws.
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

  @Override
  public void removeEntry(final long i, final long refId, final short tree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
    // Arguments are bound before the transaction opens, at the indexes of the shared query's
    // placeholders.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, i);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, refId);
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

  @Override
  public long getBackStackCount() {
    // Returns the highest stack_id, not a row count: ids 1, 2 and 7 give 7. An empty table gives
    // 0.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    // No bind arguments; the pooled query is released in finally together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getCurrentStack(long id, short tree) {
    // No ORDER BY, so the refIDs come back in whatever order SQLite returns the rows.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tree);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // getCount sizes the list up front; a NULL refID is kept as a null element instead of being
      // skipped.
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

  @Override
  public void reset(final List<? extends DbSpecificData.HslElementDb> elements) {
    // The base-class reset runs wholly inside this transaction; if it throws, nothing it wrote is
    // kept. Transactions opened by DAO methods it calls nest inside this one.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.reset(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public void clearTraces(final List<Short> nums) {
    // Whatever the base clearTraces deletes for the given nums commits as one unit or not at all.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.clearTraces(nums);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void write(final List<? extends DbSpecificData.HslElementDb> elements, final short tree,
      final short subTree) {
    // The base write for this tree and subTree runs in one transaction, so a failure part way
    // through leaves the tables as they were.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.write(elements, tree, subTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTraceFrom(final long i, final short tree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, i);
    _argIndex = 2;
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

  @Override
  public void dropTraceTable() {
    // The base dropTraceTable logic is committed only if it returns without throwing.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.dropTraceTable();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTraceFrom(final long i, final short tree, final short subTree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, i);
    _argIndex = 2;
    // subTree is bound before tree because the query's placeholders run stack_id, subTree, tree,
    // which differs from the parameter order.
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

  @Override
  public void writeSilent(final List<? extends DbSpecificData.HslElementDb> elements) {
    // The base writeSilent runs inside one transaction, committed only when it completes normally.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.writeSilent(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final long i, final List<? extends DbSpecificData.HslElementDb> elements,
      final short tree, final short subTree) {
    // Wraps the four-argument base reset so its steps for this stack position, tree and subTree
    // commit together.
    __db.beginTransaction();
    try {
      HslDao_Impl.super.reset(i, elements, tree, subTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAutoIncrementKey(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(query, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public boolean prepare() {
    // The base result is captured before the commit and returned after endTransaction runs in
    // finally; an exception skips the commit and nothing is returned.
    __db.beginTransaction();
    try {
      final boolean _result = HslDao_Impl.super.prepare();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ElementContent2> readContent() {
    // Reads six of the seventeen columns; the rest of each row is not loaded.
    final String _sql = "SELECT id, picture, type, content, name, color FROM HslElementDb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are looked up once by name, throwing if a column is missing, so the loop
      // reads by index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final List<ElementContent2> _result = new ArrayList<ElementContent2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElementContent2 _item;
        final String _tmpContent;
        // content, name and picture stay null when stored as NULL; color, id and type are read as
        // plain numbers.
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        // name, content and color go through the constructor in that order; id, picture and type
        // are set afterwards through setters.
        _item = new ElementContent2(_tmpName,_tmpContent,_tmpColor);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        _item.setPicture(_tmpPicture);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteTraceEntry(final long i) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, i);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTraceEntry.release(_stmt);
    }
  }

  @Override
  public List<Long> getCurrentStack(long id, short tree, short subTree) {
    // Same as the two-argument getCurrentStack but limited to one subTree; binding order is again
    // stack_id, subTree, tree.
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
}
