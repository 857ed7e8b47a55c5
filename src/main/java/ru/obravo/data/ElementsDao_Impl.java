/*
 * Keeps Element records and BackstackEntry rows in SQLite through Room, and reads them back as
 * full Element objects or lighter PictureElement projections. Elements are written by an insert
 * that skips rows breaking a table constraint and by an update matched on id. Both writes flatten
 * an optional owner into four owner_ columns, and both readers rebuild the owner from those
 * columns. Each composite ElementsDao operation overridden here runs inside one transaction, so
 * its reads and writes commit or roll back together. Trace deletes return Completables and
 * single-value lookups return Maybes, which run only on subscription; list queries run at once on
 * the caller's thread.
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
public final class ElementsDao_Impl extends ElementsDao {
    // Every adapter and shared statement below is built on this database, and every transaction
    // opened in this class begins and ends on it.
    private final RoomDatabase __db;

    // Used only by insert(). It writes the 18 Element columns with INSERT OR IGNORE.
    private final EntityInsertionAdapter<DB_Data.Element> __insertionAdapterOfElement;

    // Used only by trace(). It writes one BackstackEntry row per list item.
    private final EntityInsertionAdapter<DB_Data.BackstackEntry> __insertionAdapterOfBackstackEntry;

    // Used only by update(). It rewrites all 18 columns of the row whose id matches the element's
    // id.
    private final EntityDeletionOrUpdateAdapter<DB_Data.Element> __updateAdapterOfElement;

    // The delete statements are compiled on first use and reused afterwards. Each call acquires
    // one, binds it and releases it in a finally block, so an exception never leaves it held.
    private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

    private final SharedSQLiteStatement __preparedStmtOfClearTraces;

    // This one has the same shape as the statement behind clearTraceFrom(pos, multystackID), plus
    // a mask filter, and backs the three-argument overload.
    private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

    private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

    public ElementsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The bind indices must follow the column order in createQuery: index 1 is picture, and so
        // on up to index 18, owner_tag. Reordering either side silently stores values in the wrong
        // columns.
        this.__insertionAdapterOfElement = new EntityInsertionAdapter<DB_Data.Element>(__db) {
            @Override
            public String createQuery() {
                // Because of OR IGNORE, a row that breaks a constraint of the table is skipped
                // without an error. An existing stored row is neither replaced nor changed, so
                // changing stored values needs update() instead.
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
                // The image_ratio column holds getSuggestedHeight(). The readers put it back
                // through setSuggestedHeight as a float.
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
                // The column named comments carries the text field, not the comment count;
                // comments_cnt has its own column at index 13.
                if (value.text == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.text);
                }
                stmt.bindLong(10, value.getReaction_cnt());
                final int _tmp;
                // Booleans are stored as 1 or 0. The readers treat any non-zero value as true.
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
                // A null owner writes NULL into all four owner columns. That all-NULL pattern is
                // exactly what the readers test to restore a null owner.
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
                    // owner_id is bound as a number even when the owner's picture and name are
                    // null. A present owner therefore always leaves a non-NULL owner_id and is
                    // rebuilt on read. For example, an owner with id 5 and no picture or name
                    // comes back as a SimpleElement with id 5.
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
        // The four fields are bound in column order. stack_id goes through the nullif in the query
        // text.
        this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<DB_Data.BackstackEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a stack_id of 0 into NULL, which lets SQLite assign the value
                // when stack_id is an integer primary key; any other stack_id is stored as given.
                // With OR ABORT, a constraint violation throws instead of being skipped, so inside
                // trace() it rolls back the whole list.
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
        this.__updateAdapterOfElement = new EntityDeletionOrUpdateAdapter<DB_Data.Element>(__db) {
            @Override
            public String createQuery() {
                // The query binds the same 18 values as the insert, plus a 19th for the WHERE. id
                // is set from and matched against the same value, so an update never moves a row
                // to another id. An element whose id has no row changes nothing, and OR IGNORE
                // skips an update that would break a constraint.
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
                // Index 19 is the WHERE key. It must stay the last index, matching the trailing
                // placeholder in the query.
                stmt.bindLong(19, value.getId());
            }
        };
        this.__preparedStmtOfClearTraceFrom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes the entries above pos within one multystackID, which are exactly the
                // rows getCurrentStack(pos, multystackID) selects. For example, entries with
                // stack_ids 1 to 5 and pos 3 lose 4 and 5, while entry 3 stays because the
                // comparison is strict.
                return "DELETE FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
            }
        };
        this.__preparedStmtOfClearTraces = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties BackstackEntry for every multystackID and mask. Element rows are left in
                // place.
                return "DELETE FROM BackstackEntry";
            }
        };
        this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes the same rows as the statement above, narrowed to one mask. It pairs
                // with getCurrentStack(pos, mask, multystackID).
                return "DELETE FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
            }
        };
        this.__preparedStmtOfDeleteTraceEntry = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on stack_id alone, so mask and multystackID play no part.
                return "DELETE FROM BackstackEntry WHERE stack_id = ?";
            }
        };
    }

    @Override
    protected void insert(List<DB_Data.Element> el) {
        // The whole list is inserted in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // written. Conflicting rows do not throw here, because the insert uses OR IGNORE.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfElement.insert(el);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void trace(List<DB_Data.BackstackEntry> values) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBackstackEntry.insert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    protected void update(List<DB_Data.Element> elements) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per element, and the transaction commits all of
            // them together. Elements without a matching row leave nothing changed and raise no
            // error.
            __updateAdapterOfElement.handleMultiple(elements);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reset(long refID, List<DB_Data.Element> el, int mask) {
        __db.beginTransaction();
        try {
            super.reset(refID, el, mask);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reset(long refID, List<DB_Data.Element> el, int mask, int multystackID) {
        __db.beginTransaction();
        try {
            super.reset(refID, el, mask, multystackID);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateOrAdd(List<DB_Data.Element> elements, int mask) {
        __db.beginTransaction();
        try {
            super.updateOrAdd(elements, mask);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateOrAdd(List<DB_Data.Element> elements, int mask, int multystackID) {
        __db.beginTransaction();
        try {
            super.updateOrAdd(elements, mask, multystackID);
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
    public List<InternalData.PictureElement> get(long refID, int mask, int multystackID) {
        __db.beginTransaction();
        try {
            List<InternalData.PictureElement> _result = super.get(refID, mask, multystackID);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DB_Data.Element> getRaw(long refID, int mask, int multystackID) {
        __db.beginTransaction();
        try {
            List<DB_Data.Element> _result = super.getRaw(refID, mask, multystackID);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable clearTraceFrom(final long pos, final int multystackID) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // acquire hands out the shared compiled statement, or a new one when the shared
                // one is in use. The release in finally returns it even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, pos);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, multystackID);
                __db.beginTransaction();
                try {
                    // The number of deleted rows is discarded, so a delete that matches nothing
                    // still completes normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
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
    public Completable clearTraceFrom(final long pos, final int mask, final int multystackID) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, pos);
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
    public Completable deleteTraceEntry(final long stack_id) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, stack_id);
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
    protected List<Long> getCurrentStack(long pos, int multystackID) {
        final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND multystackID = ?";
        // The query object comes from a pool sized for two arguments. It is released in finally,
        // after the cursor is closed, so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pos);
        _argIndex = 2;
        _statement.bindLong(_argIndex, multystackID);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A NULL refID becomes a null entry rather than 0, so callers that unbox the list
                // must handle null.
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
    protected List<Long> getCurrentStack(long pos, int mask, int multystackID) {
        final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND mask = ? AND multystackID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pos);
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
        final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
        // The statement is acquired when this method is called, not at subscription. It is
        // released only in finalize, once the callable is collected, so every subscription re-runs
        // the same query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // A NULL stack_id in the top row also yields null, and so an empty Maybe.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    protected List<InternalData.PictureElement> get(List<Long> refs) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT picture, pictureOriginal, name, id, image_ratio, type FROM Element WHERE id IN (");
        final int _inputSize = refs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : refs) {
            // A null ref is bound as NULL, and id IN (NULL) matches no row, so a null ref is
            // simply dropped.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfPictureOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureOriginal");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSuggestedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ratio");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final List<InternalData.PictureElement> _result = new ArrayList<InternalData.PictureElement>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final InternalData.PictureElement _item_1;
                // Each row starts from a PictureElement built with fixed constructor arguments.
                // The six setters then overwrite the fields the query selects; anything the
                // constructor sets that no selected column covers keeps its constructor value.
                _item_1 = new InternalData.PictureElement(0, "", "", false, 0x37);
                final String _tmpPicture;
                _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                _item_1.setPicture(_tmpPicture);
                final String _tmpPictureOriginal;
                _tmpPictureOriginal = _cursor.getString(_cursorIndexOfPictureOriginal);
                _item_1.setPictureOriginal(_tmpPictureOriginal);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item_1.setName(_tmpName);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item_1.setId(_tmpId);
                final float _tmpSuggestedHeight;
                // image_ratio was written with bindDouble but is read back as a float.
                _tmpSuggestedHeight = _cursor.getFloat(_cursorIndexOfSuggestedHeight);
                _item_1.setSuggestedHeight(_tmpSuggestedHeight);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item_1.setType(_tmpType);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    protected List<DB_Data.Element> getRaw(List<Long> refs) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Element WHERE id IN (");
        final int _inputSize = refs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : refs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfSuggestedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ratio");
            final int _cursorIndexOfPictureOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureOriginal");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final int _cursorIndexOfReactionCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_cnt");
            final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
            final int _cursorIndexOfMyFav = CursorUtil.getColumnIndexOrThrow(_cursor, "myFav");
            final int _cursorIndexOfCommentsCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_cnt");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfOwnerPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_picture");
            final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_name");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
            final int _cursorIndexOfOwnerTag = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_tag");
            final List<DB_Data.Element> _result = new ArrayList<DB_Data.Element>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DB_Data.Element _item_1;
                final InternalData.SimpleElement _tmpOwner;
                // A SimpleElement is built when at least one owner column is non-NULL; all four
                // NULL gives a null owner, mirroring what the insert writes for a missing owner.
                // owner_tag takes part in this test, but its value is never copied into the owner.
                if (! (_cursor.isNull(_cursorIndexOfOwnerPicture) && _cursor.isNull(_cursorIndexOfOwnerName) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfOwnerTag))) {
                    _tmpOwner = new InternalData.SimpleElement(0, "", "");
                    _tmpOwner.setPicture(_cursor.getString(_cursorIndexOfOwnerPicture));
                    _tmpOwner.setName(_cursor.getString(_cursorIndexOfOwnerName));
                    _tmpOwner.setId(_cursor.getLong(_cursorIndexOfOwnerId));
                } else {
                    _tmpOwner = null;
                }
                _item_1 = new DB_Data.Element();
                _item_1.setPicture(_cursor.getString(_cursorIndexOfPicture));
                _item_1.setName(_cursor.getString(_cursorIndexOfName));
                _item_1.setId(_cursor.getLong(_cursorIndexOfId));
                _item_1.tag = _cursor.getString(_cursorIndexOfTag);
                _item_1.setSuggestedHeight(_cursor.getFloat(_cursorIndexOfSuggestedHeight));
                _item_1.setPictureOriginal(_cursor.getString(_cursorIndexOfPictureOriginal));
                _item_1.setType(_cursor.getInt(_cursorIndexOfType));
                _item_1.date = _cursor.getString(_cursorIndexOfDate);
                _item_1.text = _cursor.getString(_cursorIndexOfText);
                _item_1.setReaction_cnt(_cursor.getInt(_cursorIndexOfReactionCnt));
                final boolean _tmpMyLike;
                // Any non-zero stored value reads as true, not just 1.
                _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike) != 0;
                _item_1.setMyLike(_tmpMyLike);
                final boolean _tmpMyFav;
                _tmpMyFav = _cursor.getInt(_cursorIndexOfMyFav) != 0;
                _item_1.setMyFav(_tmpMyFav);
                _item_1.comments_cnt = _cursor.getInt(_cursorIndexOfCommentsCnt);
                _item_1.content = _cursor.getString(_cursorIndexOfContent);
                _item_1.setOwner(_tmpOwner);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Maybe<DB_Data.Element> get(long id) {
        final String _sql = "SELECT * FROM Element WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return Maybe.fromCallable(new Callable<DB_Data.Element>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public DB_Data.Element call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
                    final int _cursorIndexOfSuggestedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_ratio");
                    final int _cursorIndexOfPictureOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureOriginal");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
                    final int _cursorIndexOfReactionCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_cnt");
                    final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
                    final int _cursorIndexOfMyFav = CursorUtil.getColumnIndexOrThrow(_cursor, "myFav");
                    final int _cursorIndexOfCommentsCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "comments_cnt");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfOwnerPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_picture");
                    final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_name");
                    final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
                    final int _cursorIndexOfOwnerTag = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_tag");
                    final DB_Data.Element _result;
                    // Only the first row is read, and it is mapped the same way as a row in
                    // getRaw(refs), including the owner rule.
                    if(_cursor.moveToFirst()) {
                        final InternalData.SimpleElement _tmpOwner;
                        if (! (_cursor.isNull(_cursorIndexOfOwnerPicture) && _cursor.isNull(_cursorIndexOfOwnerName) && _cursor.isNull(_cursorIndexOfOwnerId) && _cursor.isNull(_cursorIndexOfOwnerTag))) {
                            _tmpOwner = new InternalData.SimpleElement(0, "", "");
                            _tmpOwner.setPicture(_cursor.getString(_cursorIndexOfOwnerPicture));
                            _tmpOwner.setName(_cursor.getString(_cursorIndexOfOwnerName));
                            _tmpOwner.setId(_cursor.getLong(_cursorIndexOfOwnerId));
                        } else {
                            _tmpOwner = null;
                        }
                        _result = new DB_Data.Element();
                        _result.setPicture(_cursor.getString(_cursorIndexOfPicture));
                        _result.setName(_cursor.getString(_cursorIndexOfName));
                        _result.setId(_cursor.getLong(_cursorIndexOfId));
                        _result.tag = _cursor.getString(_cursorIndexOfTag);
                        _result.setSuggestedHeight(_cursor.getFloat(_cursorIndexOfSuggestedHeight));
                        _result.setPictureOriginal(_cursor.getString(_cursorIndexOfPictureOriginal));
                        _result.setType(_cursor.getInt(_cursorIndexOfType));
                        _result.date = _cursor.getString(_cursorIndexOfDate);
                        _result.text = _cursor.getString(_cursorIndexOfText);
                        _result.setReaction_cnt(_cursor.getInt(_cursorIndexOfReactionCnt));
                        final boolean _tmpMyLike;
                        _tmpMyLike = _cursor.getInt(_cursorIndexOfMyLike) != 0;
                        _result.setMyLike(_tmpMyLike);
                        final boolean _tmpMyFav;
                        _tmpMyFav = _cursor.getInt(_cursorIndexOfMyFav) != 0;
                        _result.setMyFav(_tmpMyFav);
                        _result.comments_cnt = _cursor.getInt(_cursorIndexOfCommentsCnt);
                        _result.content = _cursor.getString(_cursorIndexOfContent);
                        _result.setOwner(_tmpOwner);
                    } else {
                        // A null result makes Maybe.fromCallable complete without a value instead
                        // of emitting null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
