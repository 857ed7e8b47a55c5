/*
 * Reads and writes two SQLite tables through Room. ElementDb holds element rows that arrive as
 * ElementContent, _Element or ElementDb objects, and BackstackEntry holds trace entries keyed by
 * stack_id and grouped by tree and subTree. The constructor builds each insert adapter, update
 * adapter and delete statement once against the shared RoomDatabase, and the methods reuse them on
 * every call. Each method that issues its own INSERT, UPDATE or DELETE runs it inside a
 * transaction that commits only once setTransactionSuccessful is reached, so an exception rolls
 * the write back. Methods that call the superclass wrap its whole body in one transaction, and
 * reads return 0, null or an empty list when nothing matches.
 */
package ru.obravo.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.backstack.BackstackTrace;

import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.obravo.api.MiscApi;
import ru.obravo.data.InternalData;

/**
 * Holds one prebuilt adapter or statement for each SQL shape it runs, all tied to the single
 * database passed to the constructor, so the SQL text for each operation lives in exactly one
 * place.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ElementsDao_Impl extends ElementsDao {
  // Every query, transaction and adapter in this class goes through this database, so transactions
  // opened here also enclose the work done by superclass methods called inside them.
  private final RoomDatabase __db;

  // Writes only the six columns ElementContent carries; a newly inserted row gets the table's
  // defaults for every other ElementDb column.
  private final EntityInsertionAdapter<InternalData.ElementContent> __insertionAdapterOfElementContentAsElementDb;

  // Writes all sixteen ElementDb columns from an _Element, including the tags and comments strings
  // exactly as the getters return them.
  private final EntityInsertionAdapter<MiscApi._Element> __insertionAdapterOf_ElementAsElementDb;

  // Same sixteen-column insert as the _Element adapter, fed from ElementDb objects instead; the
  // two bind methods must keep the same index-to-column order.
  private final EntityInsertionAdapter<DbSpecificData.ElementDb> __insertionAdapterOfElementDb;

  // Appends trace entries to BackstackEntry; unlike the ElementDb inserts, a conflict here fails
  // the call instead of being skipped.
  private final EntityInsertionAdapter<BackstackTrace.TraceEntry> __insertionAdapterOfBackstackEntry;

  // Rewrites only the six ElementContent columns of the row whose id matches, leaving the
  // card-related columns untouched.
  private final EntityDeletionOrUpdateAdapter<InternalData.ElementContent> __updateAdapterOfElementContentAsElementDb;

  private final EntityDeletionOrUpdateAdapter<MiscApi._Element> __updateAdapterOf_ElementAsElementDb;

  // Rewrites the picture and reaction columns of a row while keeping its tags, comments, content,
  // date_added, resource_blend_mode and commentsCount.
  private final EntityDeletionOrUpdateAdapter<InternalData.PictureElement> __updateAdapterOfPictureElementAsElementDb;

  private final EntityDeletionOrUpdateAdapter<DbSpecificData.ElementDb> __updateAdapterOfElementDb;

  // Empties ElementDb; BackstackEntry is cleared separately by the statement below.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Deletes entries of one tree that point at one refID and come after a given stack_id.
  private final SharedSQLiteStatement __preparedStmtOfRemoveEntry;

  private final SharedSQLiteStatement __preparedStmtOfClearBackStackTable;

  // Two statements share the name clearTraceFrom; this one cuts a whole tree, while the _1 variant
  // below also filters on subTree.
  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom;

  private final SharedSQLiteStatement __preparedStmtOfClearTraceFrom_1;

  // Deletes exactly one trace entry by its stack_id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTraceEntry;

  // The converters are used only in readPostedCards, to turn the stored tags and comments strings
  // into the values PostedCard's setters take.
  private final DB.TagsConvertor __tagsConvertor = new DB.TagsConvertor();

  private final DB.CommentConverter __commentConverter = new DB.CommentConverter();

  // Builds every adapter and shared statement once, so later calls only bind values and run them;
  // each createQuery text must keep its placeholder count in step with the matching bind method.
  public ElementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfElementContentAsElementDb = new EntityInsertionAdapter<InternalData.ElementContent>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a uniqueness or other constraint,
        // with no exception, so inserting an element that already exists leaves the stored row as
        // it was.
        return "INSERT OR IGNORE INTO `ElementDb` (`type`,`content`,`resource_blend_mode`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InternalData.ElementContent value) {
        // Placeholder indexes follow the column list above: type is 1 and id is 4, and each
        // nullable string is bound as SQL NULL rather than skipped, because every placeholder
        // needs a value.
        stmt.bindLong(1, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResource_blend_mode());
        }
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
    };
    this.__insertionAdapterOf_ElementAsElementDb = new EntityInsertionAdapter<MiscApi._Element>(__db) {
      @Override
      public String createQuery() {
        // Sixteen columns and sixteen placeholders; the bind method below fills indexes 1 to 16 in
        // exactly this order.
        return "INSERT OR IGNORE INTO `ElementDb` (`tags`,`commentsCount`,`comments`,`content`,`date_added`,`resource_blend_mode`,`myLike`,`type`,`reaction_cnt`,`myFav`,`suggestedHeight`,`pictureOriginal`,`_bindedUserId`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MiscApi._Element value) {
        if (value.getTags() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTags());
        }
        stmt.bindLong(2, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource_blend_mode());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers turn them back with a nonzero test, so any
        // nonzero value read back counts as true.
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // suggestedHeight is widened to double for binding and read back with getFloat in the
        // readers.
        stmt.bindDouble(11, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictureOriginal());
        }
        stmt.bindLong(13, value.get_bindedUserId());
        stmt.bindLong(14, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
      }
    };
    this.__insertionAdapterOfElementDb = new EntityInsertionAdapter<DbSpecificData.ElementDb>(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the _Element insert, so rows written from either source share one layout in
        // ElementDb.
        return "INSERT OR IGNORE INTO `ElementDb` (`tags`,`commentsCount`,`comments`,`content`,`date_added`,`resource_blend_mode`,`myLike`,`type`,`reaction_cnt`,`myFav`,`suggestedHeight`,`pictureOriginal`,`_bindedUserId`,`id`,`picture`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.ElementDb value) {
        if (value.getTags() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTags());
        }
        stmt.bindLong(2, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource_blend_mode());
        }
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindDouble(11, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictureOriginal());
        }
        stmt.bindLong(13, value.get_bindedUserId());
        stmt.bindLong(14, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
      }
    };
    this.__insertionAdapterOfBackstackEntry = new EntityInsertionAdapter<BackstackTrace.TraceEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns the bound 0 into NULL, so stack_id is not taken from the entry and is left
        // for the database to fill; OR ABORT makes any other conflict throw.
        return "INSERT OR ABORT INTO `BackstackEntry` (`refID`,`tree`,`subTree`,`stack_id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BackstackTrace.TraceEntry value) {
        stmt.bindLong(1, value.traceId);
        stmt.bindLong(2, value.tree);
        stmt.bindLong(3, value.subTree);
        // Always binds 0, which nullif in the SQL turns into NULL, whatever stack_id the entry
        // object holds.
        stmt.bindLong(4, 0);
      }
    };
    this.__updateAdapterOfElementContentAsElementDb = new EntityDeletionOrUpdateAdapter<InternalData.ElementContent>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the old id in the WHERE clause and id is also set in the SET list,
        // so both placeholders get the same value and the id does not change.
        return "UPDATE OR IGNORE `ElementDb` SET `type` = ?,`content` = ?,`resource_blend_mode` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InternalData.ElementContent value) {
        // Indexes 1 to 6 fill the SET list in order; index 7 is the WHERE id.
        stmt.bindLong(1, value.getType());
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResource_blend_mode());
        }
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
        // Binds the same id as index 4: for id 42 the statement becomes SET ... id = 42 ... WHERE
        // id = 42, so only row 42 changes.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__updateAdapterOf_ElementAsElementDb = new EntityDeletionOrUpdateAdapter<MiscApi._Element>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means an update that would break a constraint leaves that row unchanged with
        // no exception; a missing id simply updates no row.
        return "UPDATE OR IGNORE `ElementDb` SET `tags` = ?,`commentsCount` = ?,`comments` = ?,`content` = ?,`date_added` = ?,`resource_blend_mode` = ?,`myLike` = ?,`type` = ?,`reaction_cnt` = ?,`myFav` = ?,`suggestedHeight` = ?,`pictureOriginal` = ?,`_bindedUserId` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MiscApi._Element value) {
        if (value.getTags() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTags());
        }
        stmt.bindLong(2, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource_blend_mode());
        }
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindDouble(11, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictureOriginal());
        }
        stmt.bindLong(13, value.get_bindedUserId());
        stmt.bindLong(14, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        // Placeholder 17 is the WHERE id, matching the id written at index 14.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__updateAdapterOfPictureElementAsElementDb = new EntityDeletionOrUpdateAdapter<InternalData.PictureElement>(__db) {
      @Override
      public String createQuery() {
        // Ten SET columns plus the WHERE id, eleven placeholders in all; columns not named here
        // keep their stored values.
        return "UPDATE OR IGNORE `ElementDb` SET `myLike` = ?,`type` = ?,`reaction_cnt` = ?,`myFav` = ?,`suggestedHeight` = ?,`pictureOriginal` = ?,`_bindedUserId` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InternalData.PictureElement value) {
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindDouble(5, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPictureOriginal());
        }
        stmt.bindLong(7, value.get_bindedUserId());
        stmt.bindLong(8, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        // The WHERE id matches the value bound at index 8, so the update never moves a row to
        // another id.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__updateAdapterOfElementDb = new EntityDeletionOrUpdateAdapter<DbSpecificData.ElementDb>(__db) {
      @Override
      public String createQuery() {
        // Full-row update from an ElementDb, using the same seventeen placeholders as the _Element
        // update.
        return "UPDATE OR IGNORE `ElementDb` SET `tags` = ?,`commentsCount` = ?,`comments` = ?,`content` = ?,`date_added` = ?,`resource_blend_mode` = ?,`myLike` = ?,`type` = ?,`reaction_cnt` = ?,`myFav` = ?,`suggestedHeight` = ?,`pictureOriginal` = ?,`_bindedUserId` = ?,`id` = ?,`picture` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpecificData.ElementDb value) {
        if (value.getTags() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTags());
        }
        stmt.bindLong(2, value.getCommentsCount());
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getDate_added() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate_added());
        }
        if (value.getResource_blend_mode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getResource_blend_mode());
        }
        final int _tmp;
        _tmp = value.getMyLike() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getReaction_cnt());
        final int _tmp_1;
        _tmp_1 = value.getMyFav() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        stmt.bindDouble(11, value.getSuggestedHeight());
        if (value.getPictureOriginal() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictureOriginal());
        }
        stmt.bindLong(13, value.get_bindedUserId());
        stmt.bindLong(14, value.getId());
        if (value.getPicture() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPicture());
        }
        if (value.getName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getName());
        }
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ElementDb";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveEntry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is stack_id threshold, refID, tree; removeEntry binds its arguments in
        // this order.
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
        // Removes every entry of one tree whose stack_id is greater than the given one, leaving
        // the earlier entries.
        final String _query = "DELETE FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTraceFrom_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is stack_id, subTree, tree, which differs from the argument order of
        // the clearTraceFrom overload that uses it.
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

  // No type converter classes are declared as required for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final InternalData.ElementContent content) {
    // Room's guard that this blocking call is not made from inside a suspending transaction,
    // checked before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElementContentAsElementDb.insert(content);
      // Marks the transaction for commit; if the insert threw, this is skipped and endTransaction
      // in the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCard(final List<? extends MiscApi._Element> card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so rows skipped by OR IGNORE do not stop the
      // rest, while an exception undoes all of them.
      __insertionAdapterOf_ElementAsElementDb.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean prepare() {
    // Wraps the base class logic in a transaction so every database call it makes commits or rolls
    // back as one unit; the result is returned only after commit is marked.
    __db.beginTransaction();
    try {
      boolean _result = super.prepare();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updElement(final InternalData.PictureElement updElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports the number of rows changed, which is dropped here; an id with no stored row
      // changes nothing and raises no error.
      __updateAdapterOfPictureElementAsElementDb.handle(updElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final InternalData.ElementContent updElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfElementContentAsElementDb.handle(updElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCard(final List<? extends MiscApi._Element> updElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element inside this single transaction, so an
      // exception partway rolls back the earlier updates too.
      __updateAdapterOf_ElementAsElementDb.handleMultiple(updElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after it ends, so
    // it is not handed out again while still running.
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
  public void write(final List<? extends DbSpecificData.ElementDb> elements, final short tree, final short stId) {
    // Unlike the adapter-based writes, the delegating methods do not call
    // assertNotSuspendingTransaction; they only open the transaction around the base method.
    __db.beginTransaction();
    try {
      super.write(elements, tree, stId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void writeCard(final List<? extends MiscApi._Element> elements, final short tree,
      final short stId) {
    __db.beginTransaction();
    try {
      // The base writeCard runs inside this transaction, so all the writes it issues for the card
      // list and the tree and stack ids commit together.
      super.writeCard(elements, tree, stId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void writeElementContentSilent(final InternalData.ElementContent content) {
    __db.beginTransaction();
    try {
      // Any writes the base method makes for this content commit or roll back together.
      super.writeElementContentSilent(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void writeSilent(final List<? extends DbSpecificData.ElementDb> elements) {
    __db.beginTransaction();
    try {
      // Wraps the base method so the list is written in one transaction instead of one per
      // statement.
      super.writeSilent(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    // COUNT(id) counts rows with a non-null id, and an aggregate query always yields one row.
    final String _sql = "SELECT COUNT(id) FROM ElementDb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _result;
      // The else branch is kept only as a guard, since COUNT returns a row even for an empty table
      // and then reads 0.
      if (_cursor.moveToFirst()) {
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

  @Override
  public void insert(final List<? extends DbSpecificData.ElementDb> content) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same OR IGNORE insert for ElementDb objects: existing rows stay as they are and only new
      // ones are added.
      __insertionAdapterOfElementDb.insert(content);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends DbSpecificData.ElementDb> updElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each ElementDb by its id inside one transaction; elements with no stored row are
      // passed over.
      __updateAdapterOfElementDb.handleMultiple(updElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTraceFrom(final long stId, final short tree) {
    __db.assertNotSuspendingTransaction();
    // Binds stId to the stack_id threshold and tree to the tree filter before the transaction
    // opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stId);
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
  public void clearTraceFrom(final long stId, final short tree, final short subTree) {
    __db.assertNotSuspendingTransaction();
    // Binding follows the SQL order, so subTree goes to index 2 and tree to index 3 even though
    // tree comes first in the arguments.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTraceFrom_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stId);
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

  @Override
  public void removeEntry(final long id, final long traceId, final short tree) {
    __db.assertNotSuspendingTransaction();
    // id is the stack_id threshold and traceId the refID: with id 10, traceId 5 and tree 1, only
    // entries of tree 1 pointing at 5 with stack_id 11 or higher are removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, traceId);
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
  public void deleteTraceEntry(final long entryId) {
    __db.assertNotSuspendingTransaction();
    // A stack_id that matches no entry deletes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTraceEntry.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTraceEntry.release(_stmt);
    }
  }

  // All entries go in under one transaction; because the insert uses OR ABORT, one failing entry
  // throws and rolls back every entry in the list.
  @Override
  public void trace(final List<BackstackTrace.TraceEntry> traces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackstackEntry.insert(traces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs whatever query the caller passes and returns the int in the first column of its first
  // row, or 0 when the query yields no rows.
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
  public long getBackStackCount() {
    // Returns the highest stack_id, not a row count: with entries 3, 7 and 12 left it returns 12,
    // and an empty table returns 0.
    final String _sql = "SELECT stack_id FROM BackstackEntry ORDER BY stack_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public List<Long> getCurrentStack(final long stId, final short tree) {
    // Returns the refIDs after the given stack_id in one tree; the query has no ORDER BY, so the
    // list follows whatever order SQLite returns the rows in.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND tree = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tree);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Sized from the cursor's row count so the list does not grow while filling.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL refID is kept as a null element rather than dropped, so the list size always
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

  @Override
  public List<Long> getCurrentStack(final long stId, final short tree, final short subTree) {
    // Same as the two-filter version but also limited to one subTree; the placeholders are bound
    // in SQL order below.
    final String _sql = "SELECT refID FROM BackstackEntry WHERE stack_id > ? AND subTree = ? AND tree = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stId);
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

  @Override
  public InternalData.ElementContent readContent(final long id) {
    // Looks up one element by id; only these six columns are read, matching the fields
    // ElementContent holds.
    final String _sql = "SELECT id, picture, name, content, resource_blend_mode, type FROM ElementDb WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Column indexes are resolved once by name before reading, and a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfResourceBlendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_blend_mode");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final InternalData.ElementContent _result;
      // Only the first row is read; with no row for the id the method returns null.
      if(_cursor.moveToFirst()) {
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
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpResource_blend_mode;
        if (_cursor.isNull(_cursorIndexOfResourceBlendMode)) {
          _tmpResource_blend_mode = null;
        } else {
          _tmpResource_blend_mode = _cursor.getString(_cursorIndexOfResourceBlendMode);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes its values in the order id, picture, name, type, content,
        // resource_blend_mode, which differs from the SELECT order, so the values are matched by
        // name.
        _result = new InternalData.ElementContent(_tmpId,_tmpPicture,_tmpName,_tmpType,_tmpContent,_tmpResource_blend_mode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InternalData.PictureElement> readPictures(final List<Long> ids) {
    // The IN list is built at call time because its length depends on ids; the query text changes
    // with the list size.
    StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name, suggestedHeight, pictureOriginal, myLike, myFav, type, reaction_cnt, _bindedUserId FROM ElementDb WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends one comma-separated placeholder per id: three ids give IN (?,?,?), and the argument
    // count below matches.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, and id IN (..., NULL) is never true for that entry, so it
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSuggestedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedHeight");
      final int _cursorIndexOfPictureOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureOriginal");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
      final int _cursorIndexOfMyFav = CursorUtil.getColumnIndexOrThrow(_cursor, "myFav");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReactionCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_cnt");
      final int _cursorIndex_bindedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "_bindedUserId");
      // Ids with no row are simply absent, duplicate ids give one row each, and the order follows
      // SQLite rather than the ids list.
      final List<InternalData.PictureElement> _result = new ArrayList<InternalData.PictureElement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InternalData.PictureElement _item_1;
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
        final boolean _tmpMyLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMyLike);
        _tmpMyLike = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes five values; suggestedHeight, pictureOriginal, myFav, reaction_cnt
        // and _bindedUserId are set afterwards through setters.
        _item_1 = new InternalData.PictureElement(_tmpId,_tmpPicture,_tmpName,_tmpMyLike,_tmpType);
        final float _tmpSuggestedHeight;
        _tmpSuggestedHeight = _cursor.getFloat(_cursorIndexOfSuggestedHeight);
        _item_1.setSuggestedHeight(_tmpSuggestedHeight);
        final String _tmpPictureOriginal;
        if (_cursor.isNull(_cursorIndexOfPictureOriginal)) {
          _tmpPictureOriginal = null;
        } else {
          _tmpPictureOriginal = _cursor.getString(_cursorIndexOfPictureOriginal);
        }
        _item_1.setPictureOriginal(_tmpPictureOriginal);
        final boolean _tmpMyFav;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMyFav);
        _tmpMyFav = _tmp_1 != 0;
        _item_1.setMyFav(_tmpMyFav);
        final int _tmpReaction_cnt;
        _tmpReaction_cnt = _cursor.getInt(_cursorIndexOfReactionCnt);
        _item_1.setReaction_cnt(_tmpReaction_cnt);
        final long _t_bindedUserId;
        _t_bindedUserId = _cursor.getLong(_cursorIndex_bindedUserId);
        _item_1.set_bindedUserId(_t_bindedUserId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InternalData.PictureElement> readPictures(final long stId, final short tree, final short subTree) {
    // Wraps the base method so its reads of the back stack and of ElementDb run in one
    // transaction, giving them one consistent view of both tables.
    __db.beginTransaction();
    try {
      List<InternalData.PictureElement> _result = super.readPictures(stId, tree, subTree);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InternalData.PostedCard> readPostedCards(final List<Long> ids) {
    // Reads fourteen columns, including tags, comments and date_added, which readPictures does not
    // read.
    StringBuilder _stringBuilder = new StringBuilder("SELECT id, picture, name, suggestedHeight, pictureOriginal, myLike, myFav, type, reaction_cnt, tags, comments, commentsCount, date_added, _bindedUserId FROM ElementDb WHERE id IN (");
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
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSuggestedHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedHeight");
      final int _cursorIndexOfPictureOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "pictureOriginal");
      final int _cursorIndexOfMyLike = CursorUtil.getColumnIndexOrThrow(_cursor, "myLike");
      final int _cursorIndexOfMyFav = CursorUtil.getColumnIndexOrThrow(_cursor, "myFav");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfReactionCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_cnt");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentsCount");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndex_bindedUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "_bindedUserId");
      // As in readPictures, the result lists only ids that exist, in the order SQLite returns
      // them.
      final List<InternalData.PostedCard> _result = new ArrayList<InternalData.PostedCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InternalData.PostedCard _item_1;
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
        // PostedCard is built from id, picture and name only; every other column is applied
        // afterwards through its setter.
        _item_1 = new InternalData.PostedCard(_tmpId,_tmpPicture,_tmpName);
        final float _tmpSuggestedHeight;
        _tmpSuggestedHeight = _cursor.getFloat(_cursorIndexOfSuggestedHeight);
        _item_1.setSuggestedHeight(_tmpSuggestedHeight);
        final String _tmpPictureOriginal;
        if (_cursor.isNull(_cursorIndexOfPictureOriginal)) {
          _tmpPictureOriginal = null;
        } else {
          _tmpPictureOriginal = _cursor.getString(_cursorIndexOfPictureOriginal);
        }
        _item_1.setPictureOriginal(_tmpPictureOriginal);
        final boolean _tmpMyLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMyLike);
        _tmpMyLike = _tmp != 0;
        _item_1.setMyLike(_tmpMyLike);
        final boolean _tmpMyFav;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMyFav);
        _tmpMyFav = _tmp_1 != 0;
        _item_1.setMyFav(_tmpMyFav);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final int _tmpReaction_cnt;
        _tmpReaction_cnt = _cursor.getInt(_cursorIndexOfReactionCnt);
        _item_1.setReaction_cnt(_tmpReaction_cnt);
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfTags);
        }
        // The raw tags string, or null when the column is NULL, passes through the tags converter
        // before reaching the card.
        _item_1.setTags(__tagsConvertor.to(_tmpTags));
        final String _tmpComments;
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _tmpComments = null;
        } else {
          _tmpComments = _cursor.getString(_cursorIndexOfComments);
        }
        // The stored comments string goes through the comment converter's to1 method, with null
        // passed through when the column is NULL.
        _item_1.setComments(__commentConverter.to1(_tmpComments));
        final int _tmpCommentsCount;
        _tmpCommentsCount = _cursor.getInt(_cursorIndexOfCommentsCount);
        _item_1.setCommentsCount(_tmpCommentsCount);
        final String _tmpDate_added;
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDate_added = ""; // date_added is a non-null String; a NULL column (no date sent) reads as its default
        } else {
          _tmpDate_added = _cursor.getString(_cursorIndexOfDateAdded);
        }
        _item_1.setDate_added(_tmpDate_added);
        final long _t_bindedUserId;
        _t_bindedUserId = _cursor.getLong(_cursorIndex_bindedUserId);
        _item_1.set_bindedUserId(_t_bindedUserId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<InternalData.PostedCard> readPostedCards(final long stId, final short tree,
      final short subTree) {
    // Runs the base lookup for one tree and subTree after stId inside a transaction, so the
    // entries it reads and the cards it loads come from one state of the database.
    __db.beginTransaction();
    try {
      List<InternalData.PostedCard> _result = super.readPostedCards(stId, tree, subTree);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
