/*
 * Backs the ElementsDB singleton with a SQLite schema of five tables (Element, BackstackEntry,
 * User, ProfileExtended, Asset) at version 1. createOpenHelper wires in a RoomOpenHelper delegate
 * that creates or drops those tables, checks on open that the stored schema matches the expected
 * columns, and records the open database for the invalidation tracker. createInvalidationTracker
 * lists the same five tables so that observers of them are notified after writes. clearAllTables
 * empties all five in one transaction. The four DAO getters each build their implementation once
 * per database instance and then return that same object.
 */
package ru.obravo.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ElementsDB_Impl extends ElementsDB {
  // Each DAO field starts null and is filled on first request; volatile makes a fully built DAO
  // visible to other threads without taking the lock in the getter's fast path.
  private volatile ElementsDao _elementsDao;

  private volatile ProfileDao _profileDao;

  private volatile BlogsDao _blogsDao;

  private volatile AssetsDao _assetsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version. The two strings passed after the delegate are the
    // identity hash, which must equal the one written into room_master_table below, and a legacy
    // hash, which Room checks against older databases.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the sole primary key; the fields declared INTEGER NOT NULL must always hold a
        // value, while owner_id is a plain nullable INTEGER. Any change here must also be made in
        // onValidateSchema, or opening an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Element` (`picture` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `tag` TEXT, `image_ratio` REAL NOT NULL, `pictureOriginal` TEXT, `type` INTEGER NOT NULL, `date` TEXT, `comments` TEXT, `reaction_cnt` INTEGER NOT NULL, `myLike` INTEGER NOT NULL, `myFav` INTEGER NOT NULL, `comments_cnt` INTEGER NOT NULL, `content` TEXT, `owner_picture` TEXT, `owner_name` TEXT, `owner_id` INTEGER, `owner_tag` TEXT, PRIMARY KEY(`id`))");
        // stack_id is AUTOINCREMENT, so SQLite assigns increasing ids and does not reuse ones that
        // were deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackstackEntry` (`stack_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refID` INTEGER NOT NULL, `mask` INTEGER NOT NULL, `multystackID` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`picture` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `tag` TEXT, `isMutual` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfileExtended` (`picture` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `tag` TEXT, `isMutual` INTEGER NOT NULL, `cover` TEXT, `following` INTEGER NOT NULL, `subscribers` INTEGER NOT NULL, `preview` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Asset` (`picture` TEXT, `name` TEXT, `id` INTEGER NOT NULL, `tag` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room compares the identity hash stored in row 42 with the one it expects each time it
        // opens the file; INSERT OR REPLACE lets a recreate after a drop overwrite the old row
        // instead of failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90872335403309f0051b077a31968f2c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when Room recreates the schema, which ElementsDB.get allows through
        // fallbackToDestructiveMigration; room_master_table is left in place because
        // createAllTables overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `Element`");
        _db.execSQL("DROP TABLE IF EXISTS `BackstackEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfileExtended`");
        _db.execSQL("DROP TABLE IF EXISTS `Asset`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when the builder registers no callbacks, which is the case in
        // ElementsDB.get, so this null check skips the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the tracker runs its
        // setup statements on this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step; it removes full-text search sync triggers so that
        // altered tables do not keep stale triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column is described by name, SQL type, whether it is NOT NULL, and its position in
        // the primary key (0 when it is not part of the key). TableInfo.read loads the same
        // description from the file, and equality requires every column, foreign key and index to
        // match.
        final HashMap<String, TableInfo.Column> _columnsElement = new HashMap<String, TableInfo.Column>(18);
        _columnsElement.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsElement.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        // Position 1 marks id as the first and only primary key column, matching PRIMARY KEY(`id`)
        // in createAllTables.
        _columnsElement.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsElement.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsElement.put("image_ratio", new TableInfo.Column("image_ratio", "REAL", true, 0));
        _columnsElement.put("pictureOriginal", new TableInfo.Column("pictureOriginal", "TEXT", false, 0));
        _columnsElement.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsElement.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsElement.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
        _columnsElement.put("reaction_cnt", new TableInfo.Column("reaction_cnt", "INTEGER", true, 0));
        _columnsElement.put("myLike", new TableInfo.Column("myLike", "INTEGER", true, 0));
        _columnsElement.put("myFav", new TableInfo.Column("myFav", "INTEGER", true, 0));
        _columnsElement.put("comments_cnt", new TableInfo.Column("comments_cnt", "INTEGER", true, 0));
        _columnsElement.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsElement.put("owner_picture", new TableInfo.Column("owner_picture", "TEXT", false, 0));
        _columnsElement.put("owner_name", new TableInfo.Column("owner_name", "TEXT", false, 0));
        // The false here matches the nullable owner_id column; marking it NOT NULL in only one of
        // the two places would fail validation.
        _columnsElement.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", false, 0));
        _columnsElement.put("owner_tag", new TableInfo.Column("owner_tag", "TEXT", false, 0));
        // No foreign keys or indices are expected, so an index added to the table in SQL but not
        // listed here makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysElement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoElement = new TableInfo("Element", _columnsElement, _foreignKeysElement, _indicesElement);
        final TableInfo _existingElement = TableInfo.read(_db, "Element");
        // The check stops at the first table that differs. For example, if an existing Element
        // table lacked owner_tag, the result would be false and its message would print both
        // column sets.
        if (! _infoElement.equals(_existingElement)) {
          // The message names the entity class and shows the expected and found schemas; Room
          // raises it as an error when opening the file, rather than silently using mismatched
          // tables.
          return new RoomOpenHelper.ValidationResult(false, "Element(ru.obravo.data.DB_Data.Element).\n"
                  + " Expected:\n" + _infoElement + "\n"
                  + " Found:\n" + _existingElement);
        }
        final HashMap<String, TableInfo.Column> _columnsBackstackEntry = new HashMap<String, TableInfo.Column>(4);
        // stack_id is the key column here, unlike the other tables, which all use id.
        _columnsBackstackEntry.put("stack_id", new TableInfo.Column("stack_id", "INTEGER", true, 1));
        _columnsBackstackEntry.put("refID", new TableInfo.Column("refID", "INTEGER", true, 0));
        _columnsBackstackEntry.put("mask", new TableInfo.Column("mask", "INTEGER", true, 0));
        _columnsBackstackEntry.put("multystackID", new TableInfo.Column("multystackID", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackstackEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackstackEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackstackEntry = new TableInfo("BackstackEntry", _columnsBackstackEntry, _foreignKeysBackstackEntry, _indicesBackstackEntry);
        final TableInfo _existingBackstackEntry = TableInfo.read(_db, "BackstackEntry");
        if (! _infoBackstackEntry.equals(_existingBackstackEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "BackstackEntry(ru.obravo.data.DB_Data.BackstackEntry).\n"
                  + " Expected:\n" + _infoBackstackEntry + "\n"
                  + " Found:\n" + _existingBackstackEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
        _columnsUser.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsUser.put("isMutual", new TableInfo.Column("isMutual", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(ru.obravo.data.DB_Data.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileExtended = new HashMap<String, TableInfo.Column>(9);
        _columnsProfileExtended.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsProfileExtended.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProfileExtended.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProfileExtended.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsProfileExtended.put("isMutual", new TableInfo.Column("isMutual", "INTEGER", true, 0));
        _columnsProfileExtended.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
        _columnsProfileExtended.put("following", new TableInfo.Column("following", "INTEGER", true, 0));
        _columnsProfileExtended.put("subscribers", new TableInfo.Column("subscribers", "INTEGER", true, 0));
        _columnsProfileExtended.put("preview", new TableInfo.Column("preview", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileExtended = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileExtended = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfileExtended = new TableInfo("ProfileExtended", _columnsProfileExtended, _foreignKeysProfileExtended, _indicesProfileExtended);
        final TableInfo _existingProfileExtended = TableInfo.read(_db, "ProfileExtended");
        if (! _infoProfileExtended.equals(_existingProfileExtended)) {
          return new RoomOpenHelper.ValidationResult(false, "ProfileExtended(ru.obravo.data.DB_Data.ProfileExtended).\n"
                  + " Expected:\n" + _infoProfileExtended + "\n"
                  + " Found:\n" + _existingProfileExtended);
        }
        final HashMap<String, TableInfo.Column> _columnsAsset = new HashMap<String, TableInfo.Column>(5);
        _columnsAsset.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsAsset.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAsset.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAsset.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsAsset.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAsset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAsset = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAsset = new TableInfo("Asset", _columnsAsset, _foreignKeysAsset, _indicesAsset);
        final TableInfo _existingAsset = TableInfo.read(_db, "Asset");
        if (! _infoAsset.equals(_existingAsset)) {
          return new RoomOpenHelper.ValidationResult(false, "Asset(ru.obravo.data.DB_Data.Asset).\n"
                  + " Expected:\n" + _infoAsset + "\n"
                  + " Found:\n" + _existingAsset);
        }
        // A true result is reached only after all five tables have matched in turn.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90872335403309f0051b077a31968f2c", "43c91dd8e3aa3ad2746f7f3e4f0acf88");
    // The database file name comes from the builder ("elements" in ElementsDB.get); the factory in
    // the configuration decides which SQLite implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these five table names can be observed. A table added to createAllTables must also be
    // listed here, or observers of that table are never notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Element","BackstackEntry","User","ProfileExtended","Asset");
  }

  @Override
  public void clearAllTables() {
    // Fails at once when called on the main thread, unless the builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction, so either every table is emptied or, if a
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Element`");
      _db.execSQL("DELETE FROM `BackstackEntry`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `ProfileExtended`");
      _db.execSQL("DELETE FROM `Asset`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that the transaction is always closed, rolling back when
      // setTransactionSuccessful was not reached.
      super.endTransaction();
      // A full WAL checkpoint moves the pending changes into the main file before VACUUM, so that
      // VACUUM can reclaim the freed pages; the cursor is closed immediately because only the side
      // effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when a caller still holds an outer
      // transaction the compaction is skipped and the tables stay empty regardless.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ElementsDao elements() {
    // Fast path with no lock: once the field is set, later calls read the volatile field and
    // return it.
    if (_elementsDao != null) {
      return _elementsDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and entering synchronized; this keeps exactly one instance.
        if(_elementsDao == null) {
          _elementsDao = new ElementsDao_Impl(this);
        }
        return _elementsDao;
      }
    }
  }

  @Override
  public ProfileDao profiles() {
    // The same double-checked creation as elements(), here for the profile DAO.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public BlogsDao blogs() {
    // The same double-checked creation, for the blogs DAO.
    if (_blogsDao != null) {
      return _blogsDao;
    } else {
      synchronized(this) {
        if(_blogsDao == null) {
          _blogsDao = new BlogsDao_Impl(this);
        }
        return _blogsDao;
      }
    }
  }

  @Override
  public AssetsDao assets() {
    // The same double-checked creation, for the assets DAO.
    if (_assetsDao != null) {
      return _assetsDao;
    } else {
      synchronized(this) {
        if(_assetsDao == null) {
          _assetsDao = new AssetsDao_Impl(this);
        }
        return _assetsDao;
      }
    }
  }
}
