/*
 * Stores and queries back-stack rows in the BackstackEntry table, each row holding a stack_id
 * position, a refID, and tree and subTree numbers. Each insert and delete method, and the two that
 * defer to the base class, runs inside a transaction on __db that is marked successful only after
 * the work finishes, so an exception rolls it back. The fixed DELETE statements are built once in
 * the constructor and acquired, bound and released on each call. The SELECT readers build a fresh
 * statement per call, bind it and copy the cursor into a result.
 */
package ru.obravo.data.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import n.u.c;
import n.u.h_2;
import n.u.j;
import n.u.l_2;
import n.u.o.b;
import n.w.a.a;
import n.w.a.f;
import n.w.a.g.e;

public final class BackStackDao_Impl extends BackStackDao {
  /**
   * Database handle that every transaction, assertion and cursor query in this class goes through.
   */
  public final h_2 __db;

  /**
   * Writes each BackstackEntry with the INSERT below; the stack_id placeholder goes through
   * nullif, so an entry whose stack_id is 0 is sent as NULL instead of 0.
   */
  public final c<BackstackEntry> __insertionAdapterOfBackstackEntry;

  public final l_2 __preparedStmtOfRemoveEntry;

  public final l_2 __preparedStmtOfClearBackStackTable;

  public final l_2 __preparedStmtOfClearTraceFrom;

  public final l_2 __preparedStmtOfClearTraceFrom_1;

  public final l_2 __preparedStmtOfDeleteTraceEntry;

  public BackStackDao_Impl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackstackEntry = new c<BackstackEntry>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw; inside trace that skips
        // setTransactionSuccessful, so the whole list is rolled back, not just the failing row.
        return "INSERT OR ABORT INTO `BackstackEntry` (`stack_id`,`refID`,`tree`,`subTree`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Binding indexes 1 to 4 follow the INSERT's column order: stack_id, refID, tree, subTree.
      @Override
      public void bind(f statement, BackstackEntry value) {
        ((e) statement).f.bindLong(1, value.getStack_id());
        ((e) statement).f.bindLong(2, value.getRefID());
        ((e) statement).f.bindLong(3, value.getTree());
        ((e) statement).f.bindLong(4, value.getSubTree());
      }
    };
    // Each DELETE is created once and reused; every caller acquires it, binds placeholders in SQL
    // order, and releases it in a finally block after the transaction ends.
    this.__preparedStmtOfRemoveEntry = new l_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND refID = ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearBackStackTable = new l_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom = new l_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom_1 = new l_2(__db) {
      @Override
      public String createQuery() {
        // Same as the tree-only delete but also narrows the rows to one subTree.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTraceEntry = new l_2(__db) {
      @Override
      public String createQuery() {
        // Matches on refID alone, so rows at any position and in any tree are removed.
        final String _query = "DELETE FROM BackstackEntry WHERE refID = ?";
        return _query;
      }
    };
  }

  @Override
  public void trace(final List<BackstackEntry> list) {
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction, so either every entry is stored or, on a
    // failure, none are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackstackEntry.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeEntry(final long refId, final long stack_id, final short tree) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfRemoveEntry.acquire();
    // Arguments are bound in placeholder order, not parameter order: removeEntry(42, 5, 1) binds
    // 5, 42, 1 and deletes rows after position 5 whose refID is 42 in tree 1.
    int _argIndex = 1;
    ((e) _stmt).f.bindLong(_argIndex, stack_id);
    _argIndex = 2;
    ((e) _stmt).f.bindLong(_argIndex, refId);
    _argIndex = 3;
    ((e) _stmt).f.bindLong(_argIndex, tree);
    __db.beginTransaction();
    try {
      ((n.w.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block, so the statement goes back even when the delete throws.
      __preparedStmtOfRemoveEntry.release(_stmt);
    }
  }

  @Override
  public void clearBackStackTable() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfClearBackStackTable.acquire();
    __db.beginTransaction();
    try {
      ((n.w.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBackStackTable.release(_stmt);
    }
  }

  @Override
  public void clearTraceFrom(final long stack_id, final short tree) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfClearTraceFrom.acquire();
    int _argIndex = 1;
    ((e) _stmt).f.bindLong(_argIndex, stack_id);
    _argIndex = 2;
    ((e) _stmt).f.bindLong(_argIndex, tree);
    __db.beginTransaction();
    try {
      ((n.w.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTraceFrom.release(_stmt);
    }
  }

  @Override
  public void clearTraceFrom(final long stack_id, final short tree, final short subTree) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
    int _argIndex = 1;
    ((e) _stmt).f.bindLong(_argIndex, stack_id);
    // subTree takes index 2 and tree index 3 to match "subTree = ? AND tree = ?", although the
    // parameters list tree first.
    _argIndex = 2;
    ((e) _stmt).f.bindLong(_argIndex, subTree);
    _argIndex = 3;
    ((e) _stmt).f.bindLong(_argIndex, tree);
    __db.beginTransaction();
    try {
      ((n.w.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTraceFrom_1.release(_stmt);
    }
  }

  @Override
  public void deleteTraceEntry(final long stack_id) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
    // Although the parameter is named stack_id, it fills the refID placeholder.
    int _argIndex = 1;
    ((e) _stmt).f.bindLong(_argIndex, stack_id);
    __db.beginTransaction();
    try {
      ((n.w.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTraceEntry.release(_stmt);
    }
  }

  @Override
  public void clearTraces(final List<Short> list) {
    // The base-class logic runs wholly inside one transaction, so its steps commit together or all
    // roll back if it throws.
    __db.beginTransaction();
    try {
      super.clearTraces(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void dropTraceTable() {
    __db.beginTransaction();
    try {
      // As in clearTraces, the inherited work is wrapped in a single transaction.
      super.dropTraceTable();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAutoIncrementKey(final a sqlite) {
    __db.assertNotSuspendingTransaction();
    // Runs whatever query the caller passes and reads the first column of the first row as an int;
    // with no rows the result is 0.
    final Cursor _cursor = b.a(__db, sqlite, false, null);
    try {
      int _result;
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
  public List<Long> getCurrentStack(final long stack_id, final short tree) {
    // Only rows whose stack_id is strictly greater than the argument match; with no ORDER BY, the
    // refIDs come back in whatever order the database yields.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
    final j _statement = j.d(_sql, 2);
    int _argIndex = 1;
    _statement.i(_argIndex, stack_id);
    _argIndex = 2;
    _statement.i(_argIndex, tree);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.a(__db, _statement, false, null);
    try {
      // The list is presized from the cursor's row count; a NULL refID becomes a null element
      // rather than being skipped.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
      // Closing in finally releases the cursor even if reading a row throws.
      _cursor.close();
      _statement.p();
    }
  }

  @Override
  public List<Long> getCurrentStack(final long stack_id, final short tree, final short subTree) {
    // Like the two-argument version but also filtered by subTree, bound ahead of tree.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
    final j _statement = j.d(_sql, 3);
    int _argIndex = 1;
    _statement.i(_argIndex, stack_id);
    _argIndex = 2;
    _statement.i(_argIndex, subTree);
    _argIndex = 3;
    _statement.i(_argIndex, tree);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.a(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
      _statement.p();
    }
  }

  @Override
  public long getBackStackCount() {
    // Returns the largest stack_id, not a row count: with stack_ids 2, 5 and 9 it returns 9, and
    // an empty table gives 0.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    final j _statement = j.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b.a(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.p();
    }
  }
}
