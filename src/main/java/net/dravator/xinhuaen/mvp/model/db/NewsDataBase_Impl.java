/*
 * Implements the news database for Room. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops, opens and validates the single read_news table at schema version 5, then hands
 * that callback to the configured SQLite helper factory. The invalidation tracker watches the same
 * table, and clearAllTables empties it and then compacts the file. getNewsDao lazily builds one
 * NewsDaoImpl that is shared and bound to this instance. The CREATE statement and the validation
 * map must describe the same 73 columns, or opening an existing file fails validation.
 */
package net.dravator.xinhuaen.mvp.model.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that the Room builder instantiates. The suppressed warnings cover the
 * raw generic casts and the deprecated Room APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDataBase_Impl extends NewsDataBase {
  // Cached DAO, shared by all callers. It is volatile so that the unsynchronized first check in
  // getNewsDao sees a fully constructed instance published by another thread.
  private volatile NewsDao newsDao;

  // Builds the low-level open helper. Every schema decision (create, drop, open, validate) lives
  // in the anonymous delegate, and configuration supplies the context, the file name and the
  // helper factory.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 passed to Delegate is the schema version. The two strings after the delegate are the
    // current and legacy identity hashes that RoomOpenHelper compares with the value stored in
    // room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the table for a fresh database. Java primitives map to INTEGER NOT NULL and
        // object fields to nullable TEXT or INTEGER. id is the only primary key column and is
        // nullable here, so this statement must stay in step with the column map in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read_news` (`saveTime` INTEGER NOT NULL, `id` INTEGER, `title` TEXT, `subtitle` TEXT, `linkUrl` TEXT, `contentType` INTEGER NOT NULL, `columnType` INTEGER NOT NULL, `showType` INTEGER NOT NULL, `openType` INTEGER NOT NULL, `newsTag` TEXT, `outerLink` INTEGER NOT NULL, `relId` INTEGER NOT NULL, `columnId` INTEGER NOT NULL, `columnName` TEXT, `releaseTime` TEXT, `videoUrl` TEXT, `verticalVideoCoverImage` TEXT, `roundup` TEXT, `imgList` TEXT, `allowComment` INTEGER NOT NULL, `isAudio` INTEGER NOT NULL, `isRecommend` INTEGER NOT NULL, `commentCount` TEXT, `comments` TEXT, `detailUrl` TEXT, `shareUrl` TEXT, `videoLength` TEXT, `pushTime` TEXT, `content` TEXT, `collectionId` INTEGER NOT NULL, `isCollect` INTEGER NOT NULL, `shareImage` TEXT, `liveStatus` INTEGER NOT NULL, `imgCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, `chTxt` TEXT, `enTxt` TEXT, `audio` TEXT, `enTxtKeywordStart` INTEGER NOT NULL, `enTxtKeywordEnd` INTEGER NOT NULL, `chTxtKeywordStart` INTEGER NOT NULL, `chTxtKeywordEnd` INTEGER NOT NULL, `jumpColumn` INTEGER NOT NULL, `wxShareDesc` TEXT, `wxShareImg` TEXT, `pushInfoType` TEXT, `replyType` INTEGER NOT NULL, `shortVideo` INTEGER NOT NULL, `isNoTurnToRecommendList` INTEGER NOT NULL, `compressedImgList` TEXT, `arId` INTEGER NOT NULL, `arType` INTEGER NOT NULL, `bdArType` TEXT, `bdArKey` TEXT, `timeChainStatus` INTEGER NOT NULL, `tagSource` INTEGER NOT NULL, `tagHost` TEXT, `playState` INTEGER NOT NULL, `playSteamUrl` TEXT, `relativeColumn` TEXT, `releaseTimeDateType` INTEGER NOT NULL, `coverPicture` TEXT, `coverPictureDesc` TEXT, `compressedCoverPicture` TEXT, `isPinNews` INTEGER NOT NULL, `isSimpleActivity` INTEGER NOT NULL, `streamTitleShow` INTEGER NOT NULL, `photoList` TEXT, `likeStatus` INTEGER NOT NULL, `likesCount` TEXT, `shareCount` TEXT, `docSource` TEXT, `showLiveLabel` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, which holds a single row with the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so re-running creation
        // overwrites the hash instead of adding a second row. The literal must match the identity
        // hash passed to the RoomOpenHelper constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e1c1002e427e8b8a7a8ec236695d9981')");
      }

      // Used on the destructive path, where the existing table is discarded instead of migrated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS makes the drop harmless on a file that never had the table.
        _db.execSQL("DROP TABLE IF EXISTS `read_news`");
        // mCallbacks is null when the builder registered none. Otherwise each listener learns that
        // stored rows were just thrown away.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so registered callbacks see the tables
      // already in place.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be assigned before the invalidation tracker is initialised, because the
      // tracker works through this database. User onOpen callbacks run last, once change tracking
      // is set up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration, removes full-text-search sync triggers so that schema changes are
      // not blocked by them. This schema declares no shadow tables, so normally nothing is
      // dropped.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that the table on disk matches the entity definition. It builds the expected
      // TableInfo from literals and compares it with what TableInfo.read finds in the file.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Capacity 73 equals the number of columns put below. Each Column takes a name, an
        // affinity, a notNull flag, a primary-key position (0 means not part of the key), a
        // default (none here) and a source marker.
        final HashMap<String, TableInfo.Column> _columnsReadNews = new HashMap<String, TableInfo.Column>(73);
        _columnsReadNews.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only column with primary-key position 1 and notNull false, matching PRIMARY
        // KEY(`id`) on a nullable INTEGER in the CREATE statement.
        _columnsReadNews.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnType", new TableInfo.Column("columnType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("showType", new TableInfo.Column("showType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("openType", new TableInfo.Column("openType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("newsTag", new TableInfo.Column("newsTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("outerLink", new TableInfo.Column("outerLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("relId", new TableInfo.Column("relId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnId", new TableInfo.Column("columnId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnName", new TableInfo.Column("columnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("releaseTime", new TableInfo.Column("releaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("verticalVideoCoverImage", new TableInfo.Column("verticalVideoCoverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("roundup", new TableInfo.Column("roundup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("imgList", new TableInfo.Column("imgList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("allowComment", new TableInfo.Column("allowComment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isAudio", new TableInfo.Column("isAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isRecommend", new TableInfo.Column("isRecommend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("commentCount", new TableInfo.Column("commentCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("detailUrl", new TableInfo.Column("detailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("videoLength", new TableInfo.Column("videoLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pushTime", new TableInfo.Column("pushTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("collectionId", new TableInfo.Column("collectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isCollect", new TableInfo.Column("isCollect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareImage", new TableInfo.Column("shareImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("liveStatus", new TableInfo.Column("liveStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("imgCount", new TableInfo.Column("imgCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxt", new TableInfo.Column("chTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxt", new TableInfo.Column("enTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxtKeywordStart", new TableInfo.Column("enTxtKeywordStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxtKeywordEnd", new TableInfo.Column("enTxtKeywordEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxtKeywordStart", new TableInfo.Column("chTxtKeywordStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxtKeywordEnd", new TableInfo.Column("chTxtKeywordEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("jumpColumn", new TableInfo.Column("jumpColumn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("wxShareDesc", new TableInfo.Column("wxShareDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("wxShareImg", new TableInfo.Column("wxShareImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pushInfoType", new TableInfo.Column("pushInfoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("replyType", new TableInfo.Column("replyType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shortVideo", new TableInfo.Column("shortVideo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isNoTurnToRecommendList", new TableInfo.Column("isNoTurnToRecommendList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("compressedImgList", new TableInfo.Column("compressedImgList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("arId", new TableInfo.Column("arId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("arType", new TableInfo.Column("arType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("bdArType", new TableInfo.Column("bdArType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("bdArKey", new TableInfo.Column("bdArKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("timeChainStatus", new TableInfo.Column("timeChainStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("tagSource", new TableInfo.Column("tagSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("tagHost", new TableInfo.Column("tagHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("playState", new TableInfo.Column("playState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("playSteamUrl", new TableInfo.Column("playSteamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("relativeColumn", new TableInfo.Column("relativeColumn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("releaseTimeDateType", new TableInfo.Column("releaseTimeDateType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("coverPictureDesc", new TableInfo.Column("coverPictureDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("compressedCoverPicture", new TableInfo.Column("compressedCoverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isPinNews", new TableInfo.Column("isPinNews", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("isSimpleActivity", new TableInfo.Column("isSimpleActivity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("streamTitleShow", new TableInfo.Column("streamTitleShow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("photoList", new TableInfo.Column("photoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("likeStatus", new TableInfo.Column("likeStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("likesCount", new TableInfo.Column("likesCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareCount", new TableInfo.Column("shareCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("docSource", new TableInfo.Column("docSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("showLiveLabel", new TableInfo.Column("showLiveLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets. An index or foreign key added to the real table would
        // make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadNews = new TableInfo("read_news", _columnsReadNews, _foreignKeysReadNews, _indicesReadNews);
        // Reads the actual columns, keys and indices of read_news from the open file.
        final TableInfo _existingReadNews = TableInfo.read(_db, "read_news");
        // TableInfo equality compares names, affinities, nullability and key positions. If, for
        // example, a column is missing or title became NOT NULL, the result is false.
        if (! _infoReadNews.equals(_existingReadNews)) {
          // The message names the entity class and prints both descriptions, so a failed migration
          // shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "read_news(net.dravator.xinhuaen.mvp.model.entity.NewsData).\n"
                  + " Expected:\n" + _infoReadNews + "\n"
                  + " Found:\n" + _existingReadNews);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No post-migration work. There are no FTS triggers to recreate after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "e1c1002e427e8b8a7a8ec236695d9981", "7c4f33fc9ea21b1674af9d4f844d5754");
    // A null name in configuration would give an in-memory database. The callback built above
    // drives creation and upgrades of the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder decides the SQLite implementation. This class only
    // supplies the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Change notifications cover only read_news. The empty maps mean there are no FTS shadow tables
  // and no views that depend on tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "read_news");
  }

  // Deletes every row and then tries to shrink the file. It throws if called on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a Room transaction so that the invalidation tracker is notified
      // when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `read_news`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so if the caller wrapped this call in an outer
      // transaction the compaction step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type converters each DAO needs, keyed by DAO class, so the builder can check
  // that they were supplied. The list comes from NewsDaoImpl itself.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NewsDao.class, NewsDaoImpl.getTypeConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, so an empty mutable set is returned.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared. Upgrades rely only on migrations added through the builder,
  // or on the destructive path.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The fast path skips the lock once the field is set, and the
  // second null check inside the lock stops two threads from each building a DAO.
  @Override
  public NewsDao getNewsDao() {
    if (newsDao != null) {
      return newsDao;
    } else {
      synchronized(this) {
        if(newsDao == null) {
          // The DAO keeps a reference to this database, so it must not be used after the database
          // is closed.
          newsDao = new NewsDaoImpl(this);
        }
        return newsDao;
      }
    }
  }
}
