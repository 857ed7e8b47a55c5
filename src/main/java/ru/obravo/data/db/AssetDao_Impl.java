/*
 * Implements AssetDao on a Room database for two tables: Asset rows and BackstackEntry rows. Asset
 * data goes in through an insert-or-ignore adapter and an update-by-id adapter, and comes back out
 * by mapping cursor columns onto DbSpecificData.Asset. BackstackEntry rows are built from
 * BackstackTrace.TraceEntry objects, read back as refID lists and pruned through shared prepared
 * deletes filtered by stack_id, tree, subTree and refID. Overrides that call super run the
 * inherited logic inside one transaction, so its steps commit together or roll back together. Each
 * acquired query or shared statement is released in a finally block, even when execution throws.
 */
package ru.obravo.data.db;

import app.backstack.BackstackTrace;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AssetDao_Impl extends AssetDao {
  /**
   * Database that every query, statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * OR IGNORE makes a row that hits a constraint conflict be skipped without an error, so a batch
   * insert does not stop partway.
   */
  private final EntityInsertionAdapter<DbSpecificData.Asset> __insertionAdapterOfAsset;

  /**
   * OR ABORT makes a conflicting row throw, which ends the insert instead of skipping the row.
   */
  private final EntityInsertionAdapter<BackstackTrace.TraceEntry> __insertionAdapterOfBackstackEntry;

  /**
   * Rewrites all five Asset columns of the row whose id matches the bound object's id.
   */
  private final EntityDeletionOrUpdateAdapter<DbSpecificData.Asset> __updateAdapterOfAsset;

  /**
   * Shared statements are compiled once and reused; each user acquires one and must release it
   * after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Deletes back-stack rows of one refID and tree whose stack_id is above a given value.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

  private final SharedSQLiteStatement __preparedStmtOfClearBackStackTable;

  /**
   * The two clearTraceFrom overloads each need their own statement, because one also filters on
   * subTree.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

  /**
   * Removes the single back-stack row with an exact stack_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  public AssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAsset = new EntityInsertionAdapter<DbSpecificData.Asset>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order here must match the bind indexes 1 to 5 below.
        return "INSERT OR IGNORE INTO `Asset` (`type`,`itemsCount`,`id`,`picture`,`name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.Asset value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getItemsCount());
        stmt.bindLong(3, value.getId());
        // A null picture or name is stored as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (value.getPicture() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<BackstackTrace.TraceEntry>(__db) {
      @Override
      public String createQuery() {
        // The fourth value is always bound as 0, and nullif turns it into NULL, so the entry never
        // supplies its own stack_id.
        return "INSERT OR ABORT INTO `BackstackEntry` (`refID`,`tree`,`subTree`,`stack_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackstackTrace.TraceEntry value) {
        // The entry's traceId is stored in the refID column.
        stmt.bindLong(1, value.traceId);
        stmt.bindLong(2, value.tree);
        stmt.bindLong(3, value.subTree);
        stmt.bindLong(4, 0);
      }
    };
    this.__updateAdapterOfAsset = new EntityDeletionOrUpdateAdapter<DbSpecificData.Asset>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder selects the row, and the third writes the same id back, so the key
        // is left unchanged.
        return "UPDATE OR IGNORE `Asset` SET `type` = ?,`itemsCount` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.Asset value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getItemsCount());
        stmt.bindLong(3, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // The WHERE id uses the same getId value as parameter 3.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Asset";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is stack_id threshold, then refID, then tree, matching the binds in
        // removeEntry.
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
        // Deletes every row of a tree whose stack_id is above the threshold, whatever its subTree.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is stack_id threshold, subTree, tree, which is the order the binds in
        // the three-argument clearTraceFrom follow.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the inherited write in one transaction, so a failure in any of its steps rolls back all
   * of them.
   */
  @Override
  public void write(List<? extends DbSpecificData.Asset> asset, short tree, short subTree) {
    __db.beginTransaction();
    try {
      super.write(asset, tree, subTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds one placeholder per id. For example, ids [4, 7] give "WHERE id IN (?,?)" with 4 bound
   * at index 1 and 7 at index 2. A null element is bound as NULL, and no row can match it.
   */
  @Override
  public List<DbSpecificData.Asset> readAsset(List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM Asset WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the query has no other parameters.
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
      // Column indexes are looked up once before the loop. A missing column throws instead of
      // reading the wrong field.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsCount");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The list capacity is set to the cursor's row count, so filling it needs no resizing.
      final List<DbSpecificData.Asset> _result = new ArrayList<DbSpecificData.Asset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpecificData.Asset _tmpItem_1;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpItemsCount;
        _tmpItemsCount = _cursor.getInt(_cursorIndexOfItemsCount);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The constructor takes only id, type and itemsCount; picture and name are applied
        // afterward through setters, with null kept for NULL columns.
        _tmpItem_1 = new DbSpecificData.Asset(_tmpId,_tmpType,_tmpItemsCount);
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        _tmpItem_1.setPicture(_tmpPicture);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpItem_1.setName(_tmpName);
        _result.add(_tmpItem_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the whole list in one transaction through the OR IGNORE adapter, so rows that conflict
   * are dropped and the rest still commit.
   */
  @Override
  public void insert(List<? extends DbSpecificData.Asset> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAsset.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The inherited read runs inside a transaction, so its queries see one consistent state.
   */
  @Override
  public List<DbSpecificData.Asset> readAssets(long stackId, short tree, short subTree) {
    __db.beginTransaction();
    try {
      List<DbSpecificData.Asset> _result = super.readAssets(stackId, tree, subTree);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Transaction wrapper around the inherited writeSilent.
   */
  @Override
  public void writeSilent(List<? extends DbSpecificData.Asset> asset) {
    __db.beginTransaction();
    try {
      super.writeSilent(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * COUNT(id) counts rows with a non-null id. The else branch returns 0 if the cursor has no row.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(id) FROM Asset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * handleMultiple runs the update once per item inside one transaction. Items with no matching id
   * change nothing, and the affected-row count is not returned.
   */
  @Override
  public void update(List<? extends DbSpecificData.Asset> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAsset.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited reset in one transaction, so its clearing and rewriting either both commit
   * or both roll back.
   */
  @Override
  public void reset(long stackId, List<? extends DbSpecificData.Asset> assets, short tree,
      short subTree) {
    __db.beginTransaction();
    try {
      super.reset(stackId, assets, tree, subTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The inherited result is returned only after the transaction is marked successful. If super
   * throws, nothing commits.
   */
  @Override
  public boolean prepare() {
    __db.beginTransaction();
    try {
      boolean _result = super.prepare();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released only after endTransaction, so it
   * is not handed to another caller mid-use.
   */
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

  /**
   * Maps only the first matching row, and returns null when no row has this id.
   */
  @Override
  public DbSpecificData.Asset readAsset(long id) {
    final String _sql = "SELECT * FROM Asset WHERE id = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfItemsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsCount");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final DbSpecificData.Asset _result;
      if(_cursor.moveToFirst()) {
        final DbSpecificData.Asset _tmpResult_1;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpItemsCount;
        _tmpItemsCount = _cursor.getInt(_cursorIndexOfItemsCount);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpResult_1 = new DbSpecificData.Asset(_tmpId,_tmpType,_tmpItemsCount);
        final String _tmpPicture;
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        }
        _tmpResult_1.setPicture(_tmpPicture);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _tmpResult_1.setName(_tmpName);
        _result = _tmpResult_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the parameter names, timeStamp is compared against stack_id and stackId against refID.
   * For example, (10, 42, 1) deletes rows with refID 42, tree 1 and stack_id greater than 10.
   */
  @Override
  public void removeEntry(long timeStamp, long stackId, short tree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stackId);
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

  /**
   * Empties BackstackEntry entirely in one transaction and leaves Asset untouched.
   */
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

  /**
   * Runs the inherited per-tree clearing in one transaction, so either all listed trees are
   * cleared or none are.
   */
  @Override
  public void clearTraces(List<Short> trees) {
    __db.beginTransaction();
    try {
      super.clearTraces(trees);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns refIDs of a tree whose stack_id is above stackId. The SQL has no ORDER BY, so row
   * order is not fixed by the query, and a NULL refID becomes a null element.
   */
  @Override
  public List<Long> getCurrentStack(long stackId, short tree) {
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stackId);
    _argIndex = 2;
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

  /**
   * Removes every row of the tree with stack_id greater than clickTimeStamp. The row equal to it
   * is kept, because the comparison is strict.
   */
  @Override
  public void clearTraceFrom(long clickTimeStamp, short tree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, clickTimeStamp);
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

  /**
   * Transaction wrapper around the inherited dropTraceTable.
   */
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

  /**
   * Same strict stack_id cut as the two-argument overload, limited to one subTree. The bind order
   * subTree then tree follows the placeholder order of the SQL.
   */
  @Override
  public void clearTraceFrom(long clickTimeStamp, short tree, short subTree) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, clickTimeStamp);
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

  /**
   * Deletes only the row whose stack_id equals fromStamp, not the rows after it.
   */
  @Override
  public void deleteTraceEntry(long fromStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fromStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTraceEntry.release(_stmt);
    }
  }

  /**
   * All entries go in one transaction. Because the insert uses OR ABORT, a conflicting entry
   * throws before setTransactionSuccessful, and endTransaction then rolls back every entry in the
   * list.
   */
  @Override
  public void trace(List<BackstackTrace.TraceEntry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackstackEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Three-filter form of getCurrentStack, adding a subTree match to the stack_id and tree filters.
   */
  @Override
  public List<Long> getCurrentStack(long stackId, short tree, short subTree) {
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
    final int _argCount = 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stackId);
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

  /**
   * Runs the caller's query and returns the first column of its first row as an int, or 0 when
   * there is no row. Only the cursor is closed, because this method did not acquire the query.
   */
  @Override
  public int clearAutoIncrementKey(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(query, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the largest stack_id, not a row count. For example, stack_ids 3, 5 and 9 give 9, and
   * an empty table gives 0 through the else branch.
   */
  @Override
  public long getBackStackCount() {
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
