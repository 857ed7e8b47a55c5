/*
 * Implements the asset and backstack queries on top of a Room database. The constructor builds the
 * insert, update and delete statements once. Each list writer runs inside its own transaction, and
 * the public composite methods run the base-class logic inside one more transaction so that its
 * nested writes succeed or roll back together. Read methods either query at once and return lists,
 * or return Maybe and Completable values whose work runs only when they are subscribed.
 */
package ru.obravo.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AssetsDao_Impl extends AssetsDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<DB_Data.Asset> __insertionAdapterOfAsset;
  private final EntityInsertionAdapter<DB_Data.BackstackEntry> __insertionAdapterOfBackstackEntry;
  private final EntityDeletionOrUpdateAdapter<DB_Data.Asset> __updateAdapterOfAsset;
  /**
   * Compiled statements that acquire hands out and release takes back, so each delete is prepared
   * once and reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;
  private final SharedSQLiteStatement __preparedStmtOfClearTraces;
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;
  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  public AssetsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A row whose id already exists is skipped without error, so this adapter only adds new
    // assets; existing ones are changed by the update adapter.
    this.__insertionAdapterOfAsset = new EntityInsertionAdapter<DB_Data.Asset>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Asset`(`picture`,`name`,`id`,`tag`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.Asset value) {
        // Nullable strings are bound as SQL NULL, while id and type are always bound as numbers,
        // in the column order of the query.
        if (value.getPicture() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
        if (value.tag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tag);
        }
        stmt.bindLong(5, value.type);
      }
    };
    // nullif turns a stack_id of 0 into NULL, so an entry whose stack_id field is 0 is inserted
    // with NULL there instead of 0; OR ABORT makes a constraint conflict throw, and the
    // surrounding transaction then ends without success and rolls back.
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<DB_Data.BackstackEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `BackstackEntry`(`stack_id`,`refID`,`mask`,`multystackID`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.BackstackEntry value) {
        stmt.bindLong(1, value.stack_id);
        stmt.bindLong(2, value.refID);
        stmt.bindLong(3, value.mask);
        stmt.bindLong(4, value.multystackID);
      }
    };
    // The id is bound twice, as the new value and as the WHERE key, so an update never moves a row
    // to another id; an element with no stored row changes nothing.
    this.__updateAdapterOfAsset = new EntityDeletionOrUpdateAdapter<DB_Data.Asset>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `Asset` SET `picture` = ?,`name` = ?,`id` = ?,`tag` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.Asset value) {
        if (value.getPicture() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
        if (value.tag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.tag);
        }
        stmt.bindLong(5, value.type);
        stmt.bindLong(6, value.getId());
      }
    };
    // Removes the entries of one multystack whose stack_id is strictly above the given one: with
    // stack id 5, entries 6 and up go and 5 stays.
    this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry";
        return _query;
      }
    };
    // Same as the previous delete, but also limited to one mask.
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
        return _query;
      }
    };
    // Removes the single entry with the given stack_id, whatever its multystack.
    this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insert(List<DB_Data.Asset> elements) {
    // Room's check against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: without setTransactionSuccessful,
    // endTransaction in finally rolls back every row written so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAsset.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void trace(List<DB_Data.BackstackEntry> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackstackEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(List<DB_Data.Asset> elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element.
      __updateAdapterOfAsset.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(long stackFrom, List<DB_Data.Asset> elements, int multystackID) {
    // Starting a transaction here turns the update, insert and trace transactions begun inside the
    // base-class method into nested ones, so they commit together when this outer one succeeds,
    // and an exception from any of them rolls all of them back.
    __db.beginTransaction();
    try {
      super.reset(stackFrom,elements,multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(long stackFrom, List<DB_Data.Asset> list, int mask, int multystackID) {
    __db.beginTransaction();
    try {
      super.reset(stackFrom,list,mask,multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(List<DB_Data.Asset> list, int multystackID) {
    // Uses the same outer transaction as reset, so the rows and their backstack entries are stored
    // together or not at all.
    __db.beginTransaction();
    try {
      super.updateOrAdd(list,multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(List<DB_Data.Asset> list, int mask, int multystackID) {
    __db.beginTransaction();
    try {
      super.updateOrAdd(list,mask,multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTables() {
    __db.beginTransaction();
    try {
      super.clearTables();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DB_Data.Asset> getList(long stackFrom, int multystackID) {
    // Reading the stack ids and then the assets inside one transaction keeps both queries on the
    // same state of the tables.
    __db.beginTransaction();
    try {
      List<DB_Data.Asset> _result = super.getList(stackFrom,multystackID);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable clearTraceFrom(final long stack_id, final int multystackID) {
    // Nothing is deleted until the Completable is subscribed; each subscription acquires the
    // shared statement, binds the arguments and runs the delete in its own transaction.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
        _stmt.bindLong(1, stack_id);
        int _argIndex = 2;
        _stmt.bindLong(_argIndex, multystackID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement goes back to the pool in finally, so a failing delete does not leave it
          // acquired.
          __preparedStmtOfClearTraceFrom.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearTraces() {
    // Once subscribed, deletes every backstack entry; asset rows stay.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraces.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearTraces.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearTraceFrom(final long stack_id, final int mask, final int multystackID) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
        _stmt.bindLong(1, stack_id);
        int _argIndex = 2;
        _stmt.bindLong(_argIndex, mask);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, multystackID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearTraceFrom_1.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable deleteTraceEntry(final long id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteTraceEntry.release(_stmt);
        }
      }
    });
  }

  @Override
  protected List<Long> getCurrentStack(long stackFrom, int multystackID) {
    // Returns the refID of every matching entry, keeping NULL values as null elements. No ORDER BY
    // is given, so the list follows SQLite's result order.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stackFrom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, multystackID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getCount sizes the list to the exact number of rows.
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
      // The cursor and the pooled query are released even if reading throws.
      _statement.release();
    }
  }

  @Override
  protected List<Long> getCurrentStack(long stackFrom, int mask, int multystackID) {
    // Same lookup as the previous method with a mask filter added: stackFrom 2, mask 1 and
    // multystackID 0 return the refIDs of entries numbered 3 and up that carry mask 1 in
    // multystack 0.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stackFrom);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mask);
    _argIndex = 3;
    _statement.bindLong(_argIndex, multystackID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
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

  @Override
  public Maybe<Long> getBackStackCount() {
    // The result is the highest stack_id present rather than a row count: with stack ids 3, 7 and
    // 9 it emits 9. On an empty table the callable returns null, which Maybe.fromCallable turns
    // into completion without a value.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is bound when this method runs but executed on each subscription, so one Maybe can
    // be subscribed several times.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query may only be released once no subscriber can run it again, so it is
      // released when the callable object is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<DB_Data.Asset> get(long id) {
    // Looks up one asset by primary key; no row gives a null result, so the Maybe completes empty.
    final String _sql = "SELECT * FROM Asset WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<DB_Data.Asset>() {
      @Override
      public DB_Data.Asset call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, so the mapping does not depend on the column order of
          // SELECT *; a missing column throws.
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final DB_Data.Asset _result;
          if(_cursor.moveToFirst()) {
            _result = new DB_Data.Asset();
            _result.setPicture(_cursor.getString(_cursorIndexOfPicture));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.tag = _cursor.getString(_cursorIndexOfTag);
            _result.type = _cursor.getInt(_cursorIndexOfType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  protected List<DB_Data.Asset> get(List<Long> ids) {
    // Builds one placeholder per id, so three ids give IN (?,?,?). An empty list gives IN (),
    // which SQLite accepts and which matches no row.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Asset WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, which matches no row under IN.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Rows come back in SQLite's order, not the order of the ids, and each stored asset appears
      // once however often its id is listed; callers reorder the result with keepOrder.
      final List<DB_Data.Asset> _result = new ArrayList<DB_Data.Asset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DB_Data.Asset _item_1;
        _item_1 = new DB_Data.Asset();
        // getString returns null for NULL picture, name and tag columns.
        _item_1.setPicture(_cursor.getString(_cursorIndexOfPicture));
        _item_1.setName(_cursor.getString(_cursorIndexOfName));
        _item_1.setId(_cursor.getLong(_cursorIndexOfId));
        _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        _item_1.type = _cursor.getInt(_cursorIndexOfType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
