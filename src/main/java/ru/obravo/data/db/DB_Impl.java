/*
 * Implements the app's Room database: it creates the five tables the DAOs query, checks an opened
 * file against those same definitions, and hands out one DAO of each kind. Room's builder calls
 * createOpenHelper, and RoomOpenHelper then drives the delegate: createAllTables for a new file,
 * dropAllTables before re-creating on a destructive fallback, onValidateSchema to compare the
 * file's tables with the expected ones, and onOpen once the file is ready. The table names recur
 * in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a table added or renamed in one place must be changed in all of them. The DAO
 * accessors build each DAO lazily on first use and share it afterwards.
 */
package ru.obravo.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.backstack.BackstackDaoImpl;
import app.backstack.BackstackTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database behind DB, written by hand in the shape Room 2.6.1 generates (no annotation
 * processor runs for DB). The tables are exactly those that the DAO SQL uses; their CREATE lines are
 * the ones in src/main/db/schema.sql, which also makes the shipped asset db/database with the same
 * identity hash and user_version, so createFromAsset opens the copy without re-creating it. Any
 * change to a table must be made in both places, with a new hash and version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DB_Impl extends DB {
  /** md5 of the CREATE TABLE lines in src/main/db/schema.sql (see its header). */
  static final String IDENTITY_HASH = "f1672f8d9f51c564c714ec85c7583506";

  // The schema version handed to RoomOpenHelper; a file whose user_version differs goes through
  // migration, and no migrations are declared here.
  static final int VERSION = 1;

  // Each DAO field is volatile so the double-checked accessors below never hand another thread a
  // DAO that is only partly built.
  private volatile AssetDao _assetDao;

  private volatile BackstackTrace _backstackTrace;

  private volatile UserDao _userDao;

  private volatile HslDao _hslDao;

  private volatile ElementsDao _elementsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper gets IDENTITY_HASH both as the identity hash and as the legacy hash, and on
    // open it compares them with the row stored in room_master_table; a file holding a different
    // hash fails to open instead of being read with the wrong schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column text, including the DEFAULT 0 clauses and the NOT NULL flags, must agree
        // with the matching TableInfo.Column in onValidateSchema, or the file made here fails its
        // own validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Asset` (`type` INTEGER NOT NULL, `itemsCount` INTEGER NOT NULL, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        // stack_id is the only AUTOINCREMENT key, so backstack rows get rising ids that are never
        // reused after a delete.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackstackEntry` (`refID` INTEGER NOT NULL, `tree` INTEGER NOT NULL, `subTree` INTEGER NOT NULL, `stack_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ElementDb` (`tags` TEXT, `commentsCount` INTEGER NOT NULL DEFAULT 0, `comments` TEXT, `content` TEXT, `date_added` TEXT, `resource_blend_mode` TEXT, `myLike` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL, `reaction_cnt` INTEGER NOT NULL DEFAULT 0, `myFav` INTEGER NOT NULL DEFAULT 0, `suggestedHeight` REAL NOT NULL DEFAULT 0, `pictureOriginal` TEXT, `_bindedUserId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HslElementDb` (`color` INTEGER NOT NULL, `tags` TEXT, `commentsCount` INTEGER NOT NULL DEFAULT 0, `comments` TEXT, `content` TEXT, `date_added` TEXT, `resource_blend_mode` TEXT, `myLike` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL, `reaction_cnt` INTEGER NOT NULL DEFAULT 0, `myFav` INTEGER NOT NULL DEFAULT 0, `suggestedHeight` REAL NOT NULL DEFAULT 0, `pictureOriginal` TEXT, `_bindedUserId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`showcase` TEXT, `cover` TEXT, `followers` INTEGER NOT NULL DEFAULT 0, `following` INTEGER NOT NULL DEFAULT 0, `isMutual` INTEGER NOT NULL DEFAULT 0, `id` INTEGER NOT NULL, `picture` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
        // Room keeps its identity row in this table under the fixed id 42; INSERT OR REPLACE
        // overwrites that row rather than adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the five entity tables; room_master_table stays and is rewritten when
        // createAllTables runs again.
        db.execSQL("DROP TABLE IF EXISTS `Asset`");
        db.execSQL("DROP TABLE IF EXISTS `BackstackEntry`");
        db.execSQL("DROP TABLE IF EXISTS `ElementDb`");
        db.execSQL("DROP TABLE IF EXISTS `HslElementDb`");
        db.execSQL("DROP TABLE IF EXISTS `User`");
        // The callbacks are copied into a local first and null-checked because mCallbacks is null
        // when the builder registered none.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase has to be set before the invalidation tracker is started, as the tracker works
        // through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes any trigger that Room uses to keep FTS tables in sync; none of the tables here
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /**
       * Compares each table found in the file with the one createAllTables makes. Room calls this
       * for a file that has no identity yet, after a migration, and when onCreate finds tables.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The map capacity equals the column count, 5 for Asset. Each Column gives name, type
        // affinity, not-null flag, position in the primary key (0 for none, 1 for the only key
        // column) and default value as SQL text, so id with position 1 matches PRIMARY KEY(`id`).
        final HashMap<String, TableInfo.Column> _columnsAsset = new HashMap<String, TableInfo.Column>(5);
        _columnsAsset.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAsset.put("itemsCount", new TableInfo.Column("itemsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAsset.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAsset.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAsset.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAsset = new TableInfo("Asset", _columnsAsset, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read builds the same description from the file itself, and equals compares the
        // name, columns, foreign keys and indices.
        final TableInfo _existingAsset = TableInfo.read(db, "Asset");
        if (!_infoAsset.equals(_existingAsset)) {
          // Validation stops at the first table that differs, so the message names only that
          // table, with the expected and the found shape printed one after the other.
          return new RoomOpenHelper.ValidationResult(false, "Asset(ru.obravo.data.db.DbSpecificData.Asset).\n"
                  + " Expected:\n" + _infoAsset + "\n"
                  + " Found:\n" + _existingAsset);
        }
        final HashMap<String, TableInfo.Column> _columnsBackstackEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsBackstackEntry.put("refID", new TableInfo.Column("refID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackstackEntry.put("tree", new TableInfo.Column("tree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackstackEntry.put("subTree", new TableInfo.Column("subTree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBackstackEntry.put("stack_id", new TableInfo.Column("stack_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBackstackEntry = new TableInfo("BackstackEntry", _columnsBackstackEntry, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingBackstackEntry = TableInfo.read(db, "BackstackEntry");
        if (!_infoBackstackEntry.equals(_existingBackstackEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "BackstackEntry(app.backstack.BackstackTrace.TraceEntry).\n"
                  + " Expected:\n" + _infoBackstackEntry + "\n"
                  + " Found:\n" + _existingBackstackEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsElementDb = new HashMap<String, TableInfo.Column>(16);
        _columnsElementDb.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default must be the text "0" to match DEFAULT 0 in the CREATE statement; null would
        // describe a column with no default and fail the comparison against a file made by
        // createAllTables.
        _columnsElementDb.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("resource_blend_mode", new TableInfo.Column("resource_blend_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("myLike", new TableInfo.Column("myLike", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("reaction_cnt", new TableInfo.Column("reaction_cnt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("myFav", new TableInfo.Column("myFav", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // suggestedHeight is the only REAL column; its default is still compared as the text "0".
        _columnsElementDb.put("suggestedHeight", new TableInfo.Column("suggestedHeight", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("pictureOriginal", new TableInfo.Column("pictureOriginal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("_bindedUserId", new TableInfo.Column("_bindedUserId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElementDb.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoElementDb = new TableInfo("ElementDb", _columnsElementDb, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingElementDb = TableInfo.read(db, "ElementDb");
        if (!_infoElementDb.equals(_existingElementDb)) {
          return new RoomOpenHelper.ValidationResult(false, "ElementDb(ru.obravo.data.db.DbSpecificData.ElementDb).\n"
                  + " Expected:\n" + _infoElementDb + "\n"
                  + " Found:\n" + _existingElementDb);
        }
        // Capacity 17 is the ElementDb column set plus color.
        final HashMap<String, TableInfo.Column> _columnsHslElementDb = new HashMap<String, TableInfo.Column>(17);
        _columnsHslElementDb.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("commentsCount", new TableInfo.Column("commentsCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("resource_blend_mode", new TableInfo.Column("resource_blend_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("myLike", new TableInfo.Column("myLike", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("reaction_cnt", new TableInfo.Column("reaction_cnt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("myFav", new TableInfo.Column("myFav", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("suggestedHeight", new TableInfo.Column("suggestedHeight", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("pictureOriginal", new TableInfo.Column("pictureOriginal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("_bindedUserId", new TableInfo.Column("_bindedUserId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHslElementDb.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoHslElementDb = new TableInfo("HslElementDb", _columnsHslElementDb, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingHslElementDb = TableInfo.read(db, "HslElementDb");
        if (!_infoHslElementDb.equals(_existingHslElementDb)) {
          return new RoomOpenHelper.ValidationResult(false, "HslElementDb(ru.obravo.data.db.DbSpecificData.HslElementDb).\n"
                  + " Expected:\n" + _infoHslElementDb + "\n"
                  + " Found:\n" + _existingHslElementDb);
        }
        // Capacity 8: the shared id, picture and name plus the five profile columns.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        _columnsUser.put("showcase", new TableInfo.Column("showcase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("followers", new TableInfo.Column("followers", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("following", new TableInfo.Column("following", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("isMutual", new TableInfo.Column("isMutual", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUser = TableInfo.read(db, "User");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(ru.obravo.data.db.DbSpecificData.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The SQLite helper gets Room's file name and the RoomOpenHelper callback, so every create,
    // open and upgrade of the file goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of any query reading one of these five tables are told after a write to it; a
    // table missing from this list would never notify its readers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Asset", "BackstackEntry", "ElementDb", "HslElementDb", "User");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes run in one transaction, so a failure partway leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Asset`");
      _db.execSQL("DELETE FROM `BackstackEntry`");
      _db.execSQL("DELETE FROM `ElementDb`");
      _db.execSQL("DELETE FROM `HslElementDb`");
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes succeeded; the checkpoint writes the WAL back into the
      // main file so VACUUM can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller has one open
      // around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Every converter the DAOs use is made inside them, so none has to come from the builder.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each key is a DAO interface and its value the converter classes that DAO needs from the
    // builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AssetDao.class, AssetDao_Impl.getRequiredConverters());
    // The backstack DAO is built from app.backstack and declares no converters of its own, so it
    // gets an empty list.
    _typeConvertersMap.put(BackstackTrace.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HslDao.class, HslDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ElementsDao.class, ElementsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, so Room is given an empty set.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // With VERSION 1 no auto migrations are defined, so the list stays empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public AssetDao assets() {
    // The first check skips the lock once the DAO exists; the second, inside the lock, stops two
    // threads that both saw null from building two instances.
    if (_assetDao != null) {
      return _assetDao;
    } else {
      synchronized(this) {
        if(_assetDao == null) {
          _assetDao = new AssetDao_Impl(this);
        }
        return _assetDao;
      }
    }
  }

  @Override
  public BackstackTrace backstack() {
    if (_backstackTrace != null) {
      return _backstackTrace;
    } else {
      synchronized(this) {
        if(_backstackTrace == null) {
          // The backstack accessor returns BackstackDaoImpl through its BackstackTrace type; apart
          // from that it follows the same lazy pattern as the other accessors.
          _backstackTrace = new BackstackDaoImpl(this);
        }
        return _backstackTrace;
      }
    }
  }

  @Override
  public UserDao users() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // One UserDao_Impl serves every caller, including the profile screens that write and
          // read profiles under their tree and subTree.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public HslDao hslEffects() {
    if (_hslDao != null) {
      return _hslDao;
    } else {
      synchronized(this) {
        if(_hslDao == null) {
          // hslEffects is built the same way: created on first call, then shared for the life of
          // this database.
          _hslDao = new HslDao_Impl(this);
        }
        return _hslDao;
      }
    }
  }

  @Override
  public ElementsDao elements() {
    if (_elementsDao != null) {
      return _elementsDao;
    } else {
      synchronized(this) {
        if(_elementsDao == null) {
          // Like the other accessors, this returns one shared ElementsDao_Impl created on first
          // call.
          _elementsDao = new ElementsDao_Impl(this);
        }
        return _elementsDao;
      }
    }
  }
}
