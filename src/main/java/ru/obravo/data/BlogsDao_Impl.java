/*
 * Stores blog profiles, post elements and a navigation trace table (BackstackEntry) in a Room
 * database, and reads them back. The constructor builds each insert and update adapter, and each
 * reusable delete statement, once against the same database. The batch methods run those adapters
 * inside one transaction. The overridden superclass operations (reset, updateOrAdd, clearTables,
 * get) wrap the superclass call in one transaction, so its steps commit or roll back together. The
 * trace deletions and the top-key lookup return RxJava Completable or Maybe values, and their SQL
 * runs only on subscription.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlogsDao_Impl extends BlogsDao {
  // Every adapter, shared statement and query in this class runs against this database, so all
  // their transactions nest on the same connection.
  private final RoomDatabase __db;

  // One converter instance turns a profile's preview list into the text of the preview column when
  // writing and back into a list when reading. Insert, update and get(ids) all use it, so the
  // stored format stays consistent.
  private final BlogsDao.ShowcaseTypeConverter __showcaseTypeConverter = new BlogsDao.ShowcaseTypeConverter();

  private final EntityInsertionAdapter __insertionAdapterOfProfileExtended;

  private final EntityInsertionAdapter __insertionAdapterOfBackstackEntry;

  private final EntityInsertionAdapter __insertionAdapterOfElement;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProfileExtended;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfElement;

  // Each shared statement is compiled once and handed out by acquire(). Every acquire() below is
  // paired with a release() in a finally block, so the statement is returned even when execution
  // throws.
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

  private final SharedSQLiteStatement __preparedStmtOfClearTraces;

  // Variant of the stack-trimming delete that also filters on mask.
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  public BlogsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileExtended = new EntityInsertionAdapter<DB_Data.ProfileExtended>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a profile whose row conflicts with a constraint, such as an existing
        // key, and keeps the stored row unchanged. Refreshing an existing profile therefore needs
        // the update adapter. The column order here fixes the placeholder numbers bound below.
        return "INSERT OR IGNORE INTO `ProfileExtended`(`picture`,`name`,`id`,`tag`,`isMutual`,`cover`,`following`,`subscribers`,`preview`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.ProfileExtended value) {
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
        // The boolean is stored as 1 or 0. get(ids) turns any nonzero value back into true.
        final int _tmp;
        _tmp = value.isMutual() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCover());
        }
        // Column 8 is named subscribers but takes getFollowers(). get(ids) reads it back through
        // setFollowers(), so the value round-trips.
        stmt.bindLong(7, value.getFollowing());
        stmt.bindLong(8, value.getFollowers());
        // The preview list goes through the converter. A null result is bound as SQL NULL instead
        // of being passed to bindString.
        final String _tmp_1 = __showcaseTypeConverter.fromPreview(value.preview);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<DB_Data.BackstackEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a stack_id of 0 into NULL, so SQLite assigns the next key. For
        // example, new BackstackEntry(42, 0, 1) leaves stack_id at 0 and gets a fresh id, while a
        // nonzero stack_id is stored as given. OR ABORT makes a key clash throw instead of
        // skipping the row.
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
    this.__insertionAdapterOfElement = new EntityInsertionAdapter<DB_Data.Element>(__db) {
      @Override
      public String createQuery() {
        // There are 18 placeholders. The image_ratio column takes getSuggestedHeight(), and the
        // comments column takes the text field, so column names and entity fields differ here.
        return "INSERT OR IGNORE INTO `Element`(`picture`,`name`,`id`,`tag`,`image_ratio`,`pictureOriginal`,`type`,`date`,`comments`,`reaction_cnt`,`myLike`,`myFav`,`comments_cnt`,`content`,`owner_picture`,`owner_name`,`owner_id`,`owner_tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.Element value) {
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
        // Bound as a double, so fractional values survive.
        stmt.bindDouble(5, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPictureOriginal());
        }
        stmt.bindLong(7, value.getType());
        if (value.date == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.date);
        }
        // The text field fills the column named comments.
        if (value.text == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.text);
        }
        stmt.bindLong(10, value.getReaction_cnt());
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.comments_cnt);
        if (value.content == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.content);
        }
        // The owner is flattened into four owner_ columns. When there is no owner, all four are
        // bound NULL, so no placeholder is left unbound.
        final InternalData.SimpleElement _tmpOwner = value.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getPicture() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpOwner.getPicture());
          }
          if (_tmpOwner.getName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpOwner.getName());
          }
          stmt.bindLong(17, _tmpOwner.getId());
          // The owner (a SimpleElement) keeps no tag, so owner_tag is left NULL.
          stmt.bindNull(18);
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__updateAdapterOfProfileExtended = new EntityDeletionOrUpdateAdapter<DB_Data.ProfileExtended>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the row is picked by id. OR IGNORE makes a
        // row that would break a constraint keep its old values without raising an error.
        return "UPDATE OR IGNORE `ProfileExtended` SET `picture` = ?,`name` = ?,`id` = ?,`tag` = ?,`isMutual` = ?,`cover` = ?,`following` = ?,`subscribers` = ?,`preview` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.ProfileExtended value) {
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
        if (value.getCover() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCover());
        }
        stmt.bindLong(7, value.getFollowing());
        stmt.bindLong(8, value.getFollowers());
        final String _tmp_1 = __showcaseTypeConverter.fromPreview(value.preview);
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // Placeholder 10 is the WHERE id, bound to the same id as column 3. The update therefore
        // touches only the row with the entity's own id, and it changes nothing if no such row
        // exists.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__updateAdapterOfElement = new EntityDeletionOrUpdateAdapter<DB_Data.Element>(__db) {
      @Override
      public String createQuery() {
        // Same 18 columns and bindings as the element insert, plus a 19th placeholder for the
        // WHERE id.
        return "UPDATE OR IGNORE `Element` SET `picture` = ?,`name` = ?,`id` = ?,`tag` = ?,`image_ratio` = ?,`pictureOriginal` = ?,`type` = ?,`date` = ?,`comments` = ?,`reaction_cnt` = ?,`myLike` = ?,`myFav` = ?,`comments_cnt` = ?,`content` = ?,`owner_picture` = ?,`owner_name` = ?,`owner_id` = ?,`owner_tag` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DB_Data.Element value) {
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
        stmt.bindDouble(5, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPictureOriginal());
        }
        stmt.bindLong(7, value.getType());
        if (value.date == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.date);
        }
        if (value.text == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.text);
        }
        stmt.bindLong(10, value.getReaction_cnt());
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.comments_cnt);
        if (value.content == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.content);
        }
        final InternalData.SimpleElement _tmpOwner = value.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getPicture() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpOwner.getPicture());
          }
          if (_tmpOwner.getName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpOwner.getName());
          }
          stmt.bindLong(17, _tmpOwner.getId());
          // The owner (a SimpleElement) keeps no tag, so owner_tag is left NULL.
          stmt.bindNull(18);
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The WHERE id matches the id written in column 3, so an element cannot be moved to
        // another key through this update.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the entries of one multystack whose key is strictly greater than stamp. An entry
        // whose stack_id equals stamp stays.
        return "DELETE FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
      }
    };
    this.__preparedStmtOfClearTraces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every trace entry of every multystack.
        return "DELETE FROM BackstackEntry";
      }
    };
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same as the stamp and multystack delete, but only rows whose mask also matches are
        // removed.
        return "DELETE FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
      }
    };
    this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the one entry whose key equals the given id. An unknown id deletes nothing and
        // raises no error.
        return "DELETE FROM BackstackEntry WHERE stack_id = ?";
      }
    };
  }

  @Override
  protected void insert(List<DB_Data.ProfileExtended> authors) {
    // Room's check that this blocking call is not made from inside a suspending transaction. The
    // transaction makes the batch all-or-nothing: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileExtended.insert(authors);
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
      // With OR ABORT, one entry whose stack_id already exists throws here and rolls back the
      // whole list.
      __insertionAdapterOfBackstackEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertElements(List<DB_Data.Element> elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElement.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void update(List<DB_Data.ProfileExtended> authors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per profile. Profiles with no matching id are passed
      // over without error.
      __updateAdapterOfProfileExtended.handleMultiple(authors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void updateElements(List<DB_Data.Element> elements) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfElement.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(long startStamp, List<DB_Data.ProfileExtended> authors,
      int multystackID) {
    // Unlike the batch methods, these wrappers start the transaction without the
    // suspending-transaction check. Any database work the superclass does inside the call joins
    // this outer transaction, so it commits only if the whole superclass call returns normally.
    __db.beginTransaction();
    try {
      super.reset(startStamp, authors, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(long startStamp, List<DB_Data.ProfileExtended> authors, int mask,
      int multystackID) {
    __db.beginTransaction();
    try {
      // Same wrapping as the three-argument reset, with mask passed through to the superclass.
      super.reset(startStamp, authors, mask, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(List<DB_Data.ProfileExtended> authors, int multystackID) {
    __db.beginTransaction();
    try {
      // Runs the superclass's combined update-or-insert as one unit. A failure part way through
      // leaves neither the updates nor the inserts committed.
      super.updateOrAdd(authors, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(List<DB_Data.ProfileExtended> authors, int mask, int multystackID) {
    __db.beginTransaction();
    try {
      super.updateOrAdd(authors, mask, multystackID);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTables() {
    __db.beginTransaction();
    try {
      // Whatever tables the superclass clears are cleared together or not at all.
      super.clearTables();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateOrAdd(List<DB_Data.ProfileExtended> authors, int multystackID,
      List<DB_Data.Element> elements) {
    __db.beginTransaction();
    try {
      // Profiles and elements are written in one transaction, so a reader never sees one list
      // stored without the other.
      super.updateOrAdd(authors, multystackID, elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DB_Data.ProfileExtended> get(long timestamp, int count, int mask) {
    __db.beginTransaction();
    try {
      // The result is returned only after setTransactionSuccessful, and endTransaction still runs
      // in finally. Every read the superclass makes inside get() shares one transaction.
      List<DB_Data.ProfileExtended> _result = super.get(timestamp, count, mask);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable clearTraceFrom(final long stamp, final int multystackID) {
    // fromCallable defers all work until subscription, and each subscription runs the delete
    // again. The callable returns null, which Completable treats as plain completion.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
        int _argIndex = 1;
        // Binding order follows the placeholders: 1 is stamp, 2 is multystackID.
        _stmt.bindLong(_argIndex, stamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, multystackID);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction on both the success and the failure
          // path, so the next call can acquire it again.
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
        // No arguments are bound because the statement has no placeholders.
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
  public Completable clearTraceFrom(final long stamp, final int mask, final int multystackID) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
        int _argIndex = 1;
        // Placeholders are bound in order: 1 stamp, 2 mask, 3 multystackID.
        _stmt.bindLong(_argIndex, stamp);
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
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
        int _argIndex = 1;
        // The single placeholder is the stack_id to delete.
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
  protected List<Long> getCurrentStack(long startStamp, int multystackID) {
    // Selects the refIDs of one multystack's entries whose key is greater than startStamp. This is
    // the same row set the two-argument clearTraceFrom deletes.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, multystackID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The list is presized from the cursor's row count. A NULL refID becomes a null element
      // instead of being read as 0.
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
      // The cursor is closed before the query object is released back to Room's pool, on both the
      // normal and the failure path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected List<Long> getCurrentStack(long startStamp, int mask, int multystackID) {
    // Same as the two-argument stack read, but limited to entries with the given mask.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startStamp);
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
    // Returns the largest stack_id, not a row count. For example, with keys 3, 7 and 9 stored it
    // emits 9. An empty table yields null, and Maybe.fromCallable then completes without a value.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    // The query is acquired when the method is called, not when it is subscribed. Every
    // subscription reuses it, and it goes back to the pool only in finalize() below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // moveToFirst() is false when the table is empty, which leads to the null result.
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DB_Data.ProfileExtended> get(List<Long> ids) {
    // Builds one placeholder per id. For example, ids [4, 9] give "... IN (?,?)", with 4 bound at
    // 1 and 9 at 2.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ProfileExtended WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, and comparing NULL inside IN never matches, so it adds no row.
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
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfIsMutual = CursorUtil.getColumnIndexOrThrow(_cursor, "isMutual");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFollowing = CursorUtil.getColumnIndexOrThrow(_cursor, "following");
      final int _cursorIndexOfSubscribers = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribers");
      final int _cursorIndexOfPreview = CursorUtil.getColumnIndexOrThrow(_cursor, "preview");
      // Rows come back in the cursor's order, not in the order of ids. A repeated id still yields
      // its row only once.
      final List<DB_Data.ProfileExtended> _result = new ArrayList<DB_Data.ProfileExtended>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final DB_Data.ProfileExtended _item_1;
        // The constructor takes only name and id. Every other column is applied through setters or
        // fields afterwards.
        _item_1 = new DB_Data.ProfileExtended(_tmpName,_tmpId);
        _item_1.setPicture(_cursor.getString(_cursorIndexOfPicture));
        _item_1.tag = _cursor.getString(_cursorIndexOfTag);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMutual);
        final boolean _tmpIsMutual;
        // Any nonzero stored value counts as mutual, matching the 1 or 0 written by the adapters.
        _tmpIsMutual = _tmp != 0;
        _item_1.setMutual(_tmpIsMutual);
        _item_1.setCover(_cursor.getString(_cursorIndexOfCover));
        _item_1.setFollowing(_cursor.getInt(_cursorIndexOfFollowing));
        // The subscribers column fills the followers property, mirroring how it was written.
        _item_1.setFollowers(_cursor.getInt(_cursorIndexOfSubscribers));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPreview);
        // The converter rebuilds the preview list from the stored text.
        _item_1.preview = __showcaseTypeConverter.toPreview(_tmp_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
