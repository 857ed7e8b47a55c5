/*
 * Stores and reads cached User rows and BackstackEntry rows in SQLite through Room's RoomDatabase
 * on behalf of ProfileDao. The constructor builds insertion and update adapters and four shared
 * DELETE statements once, and all later calls reuse them. Reads take a pooled RoomSQLiteQuery, run
 * it through DBUtil.query, map the cursor and release the query in finally. The multi-step
 * operations (both reset, both updateOrAdd, clearTables and get by curID) run the superclass
 * bodies inside one transaction so their statements commit or roll back together. The clear and
 * delete operations are returned as RxJava Completables that touch the database only when
 * subscribed.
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

public final class ProfileDao_Impl extends ProfileDao {
  /**
   * The one database every adapter and statement is bound to; each write below begins and ends a
   * transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityInsertionAdapter __insertionAdapterOfBackstackEntry;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  /**
   * Each SharedSQLiteStatement keeps one compiled DELETE that is acquired, bound and released per
   * call, so the SQL is not recompiled on every delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

  private final SharedSQLiteStatement __preparedStmtOfClearTraces;

  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<DB_Data.User>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that conflicts with a table constraint instead of failing the
        // batch, so a conflicting user keeps its stored values and changes must go through the
        // update adapter.
        return "INSERT OR IGNORE INTO `User`(`picture`,`name`,`id`,`tag`,`isMutual`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.User value) {
        // Null strings are bound with bindNull rather than bindString, so a missing picture, name
        // or tag is stored as SQL NULL.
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
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; the read path in get(List) maps any nonzero
        // value back to true.
        _tmp = value.isMutual() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<DB_Data.BackstackEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound stack_id of 0 into NULL, so 0 means "no id given" instead of a
        // literal key. OR ABORT makes a conflicting row throw, and trace's transaction then
        // discards the whole list.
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
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<DB_Data.User>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips an update that would break a constraint instead of throwing.
        return "UPDATE OR IGNORE `User` SET `picture` = ?,`name` = ?,`id` = ?,`tag` = ?,`isMutual` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.User value) {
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
        final int _tmp;
        _tmp = value.isMutual() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The WHERE slot gets the same id as the SET slot, so rows are matched by id and the id
        // itself never changes; a user with no stored row updates nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Drops every entry above curID in one multistack. For example, with stack_ids 3, 4 and 5
        // and curID 3, entries 4 and 5 go and 3 stays.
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
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same cut as above, limited to entries that also carry the given mask, so other masks in
        // the multistack survive.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes a single entry by its stack_id; an unknown id deletes nothing.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insert(List<DB_Data.User> users) {
    __db.assertNotSuspendingTransaction();
    // The list is written in one transaction, so an exception part way through leaves none of
    // these rows inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void trace(List<DB_Data.BackstackEntry> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflict here throws because of OR ABORT; setTransactionSuccessful is then skipped and
      // endTransaction rolls back every entry in the list.
      __insertionAdapterOfBackstackEntry.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(List<DB_Data.User> user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per user inside this transaction.
      __updateAdapterOfUser.handleMultiple(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final long curID, final List<DB_Data.User> others,
      final int multystackID) {
    // The superclass body may issue several reads and writes; the insert, update and trace
    // transactions it triggers nest inside this one, so a failure anywhere rolls back the whole
    // reset.
    __db.beginTransaction();
    try {
      super.reset(curID, others, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final long curID, final List<DB_Data.User> others, final int mask,
      final int multystackID) {
    // Same wrapping as the other reset, for the mask-restricted variant.
    __db.beginTransaction();
    try {
      super.reset(curID, others, mask, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(final List<DB_Data.User> curID, final int multystackID) {
    // Wrapping in a transaction makes the superclass's combined update and insert steps atomic.
    __db.beginTransaction();
    try {
      super.updateOrAdd(curID, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(final List<DB_Data.User> others, final int mask,
      final int multystackID) {
    __db.beginTransaction();
    try {
      super.updateOrAdd(others, mask, multystackID);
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
  public List<DB_Data.User> get(final long curID, final int multystackID) {
    // Running the read inside a transaction lets the superclass's several queries see one
    // consistent state of both tables.
    __db.beginTransaction();
    try {
      List<DB_Data.User> _result = super.get(curID, multystackID);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable clearTraceFrom(final long curID, final int multystackID) {
    // fromCallable defers the work: binding and the DELETE run only when the Completable is
    // subscribed, on the subscriber's thread, and each subscription runs the delete again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, curID);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, multystackID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Release happens after the transaction ends and also runs on failure, so the shared
          // statement always returns to its slot.
          __preparedStmtOfClearTraceFrom.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable clearTraces() {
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
  public Completable clearTraceFrom(final long curID, final int mask, final int multystackID) {
    // Same deferred pattern with the extra mask argument bound in position 2.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, curID);
        _argIndex = 2;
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
    // Deferred like the other deletes; nothing is removed until subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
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
  protected List<Long> getCurrentStack(final long curID, final int mask, final int multystackID) {
    // Returns the refIDs of entries above curID that have this mask and multistack. With no ORDER
    // BY, SQL gives no guaranteed row order.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, curID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mask);
    _argIndex = 3;
    _statement.bindLong(_argIndex, multystackID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The list is presized from the row count; a NULL refID is kept as a null element rather
      // than skipped.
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
  protected List<Long> getCurrentStack(final long curID, final int multystackID) {
    // Same as the masked variant but across every mask in the multistack.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, curID);
    _argIndex = 2;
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
    // Yields the largest stack_id, not a row count. An empty table, or a NULL top value, makes the
    // callable return null, which RxJava turns into an empty Maybe.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    // The query is acquired once here rather than per subscription, so every subscription reuses
    // it; it goes back to the pool only in finalize, when the callable is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  protected List<DB_Data.User> get(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM User WHERE id IN (");
    // One placeholder is appended per id. For example, ids [7, 9] give "IN (?,?)" bound to 7 and
    // 9. An empty list gives "IN ()", which SQLite accepts and matches no rows.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, and NULL never equals a stored id, so that slot matches
      // nothing.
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
      // Column positions are looked up by name because SELECT * fixes no order; a missing column
      // throws here before any row is read.
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
      final List<DB_Data.User> _result = new ArrayList<DB_Data.User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        _item_1 = _cursor.getString(_cursorIndexOfName);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final DB_Data.User _item_2;
        // The constructor takes only name and id; picture, tag and isMutual are filled in
        // afterwards through setters and the field.
        _item_2 = new DB_Data.User(_item_1,_tmpId);
        final String _tmpPicture;
        _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
        _item_2.setPicture(_tmpPicture);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item_2.tag = _tmpTag;
        final boolean _tmpIsMutual;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
        _tmpIsMutual = _tmp != 0;
        _item_2.setMutual(_tmpIsMutual);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
