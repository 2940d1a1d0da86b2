/*
 * Supplies the concrete Room machinery behind NewsDataBase. createOpenHelper builds the SQLite
 * open callback that creates, drops, opens and validates read_news, and createInvalidationTracker
 * watches that table for change notices. getNewsDataDao lazily builds a single DAO, and
 * clearAllTables empties the table and compacts the database. The CREATE statement, the column map
 * in onValidateSchema, the identity hashes and the version number must all agree, or opening
 * fails.
 */
package net.dravator.dao.model.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDataBase_Impl extends NewsDataBase {
  // Cached DAO; it is volatile so that the unlocked read in getNewsDataDao sees a fully built
  // instance published by another thread.
  private volatile NewsDataDao _newsDataDao;

  // Wraps a RoomOpenHelper callback around the delegate below, then lets the factory from config
  // build the helper under the name NewsDataBase gave the builder.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Version 21 must equal the @Database version, since RoomOpenHelper compares it with the
    // stored user version to choose between creating, migrating or rebuilding. The two hash
    // strings at the end are what an open accepts in room_master_table, and any other stored hash
    // is rejected as a schema change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(21) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Every column is nullable and id is the only primary key. As an INTEGER PRIMARY KEY it
        // aliases SQLite's rowid, so a row inserted with a null id gets one assigned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `read_news` (`id` INTEGER, `saveTime` INTEGER, `columnId` INTEGER, `title` TEXT, `linkUrl` TEXT, `newsTag` TEXT, `columnName` TEXT, `releaseTime` TEXT, `videoUrl` TEXT, `lightweightVideoUrl` TEXT, `verticalVideoCoverImage` TEXT, `roundup` TEXT, `guide` TEXT, `commentCount` TEXT, `comments` TEXT, `detailUrl` TEXT, `shareUrl` TEXT, `videoLength` TEXT, `pushTime` TEXT, `content` TEXT, `shareImage` TEXT, `chTxt` TEXT, `enTxt` TEXT, `audio` TEXT, `wxShareDesc` TEXT, `wxShareImg` TEXT, `pushInfoType` TEXT, `bdArType` TEXT, `bdArKey` TEXT, `tagHost` TEXT, `playSteamUrl` TEXT, `releaseTimeDateType` TEXT, `coverPicture` TEXT, `coverPictureDesc` TEXT, `compressedCoverPicture` TEXT, `likesCount` TEXT, `shareCount` TEXT, `docSource` TEXT, `showLiveLabel` TEXT, `blockColor` TEXT, `blockId` TEXT, `blockName` TEXT, `blockType` TEXT, `gradientType` TEXT, `publishTime` TEXT, `collectTime` TEXT, `androidJump` TEXT, `sharePosterImg` TEXT, `pic4x3` TEXT, `bigFastPic` TEXT, `voiceBroadcastAudio` TEXT, `contentType` INTEGER, `columnType` INTEGER, `showType` INTEGER, `liveStatus` INTEGER, `imgCount` INTEGER, `position` INTEGER, `enTxtKeywordStart` INTEGER, `enTxtKeywordEnd` INTEGER, `chTxtKeywordStart` INTEGER, `chTxtKeywordEnd` INTEGER, `replyType` INTEGER, `hasContent` INTEGER, `arType` INTEGER, `tagSource` INTEGER, `playState` INTEGER, `simpleActivity` INTEGER, `streamTitleShow` INTEGER, `likeStatus` INTEGER, `relationSourceType` INTEGER, `sharePoster` INTEGER, `localShowType` INTEGER, `outerLink` INTEGER, `allowComment` INTEGER, `newsCollect` INTEGER, `jumpColumn` INTEGER, `shortVideo` INTEGER, `noTurnToRecommendList` INTEGER, `timeChainStatus` INTEGER, `pinNews` INTEGER, `imgList` TEXT, `compressedImgList` TEXT, `relativeColumn` TEXT, `photoList` TEXT, `media` TEXT, `columnThemeInfo` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema identity hash in one row, which is read back on later
        // opens to detect a changed schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE rewrites that single row, so the stored hash always equals the first
        // hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ab957dd7de62f918fcb185d56c55dc2')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs when the destructive fallback rebuilds the database, so every stored read_news row
        // is lost; the builder's callbacks are told after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `read_news`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        // Runs only after the tables are first created, and it notifies the callbacks in the order
        // they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The connection must be stored and the invalidation tracker set up before the user
        // callbacks run, so any query they issue meets a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Removes Room's full-text sync triggers before a migration touches the tables; nothing
        // here creates an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Sized for the 86 columns of read_news. Each entry gives the name, SQLite affinity,
        // not-null flag (false throughout), primary-key position and default value.
        final HashMap<String, TableInfo.Column> _columnsReadNews = new HashMap<String, TableInfo.Column>(86);
        // Primary-key position 1 marks id as the sole key column, while every other column uses 0.
        _columnsReadNews.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("saveTime", new TableInfo.Column("saveTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnId", new TableInfo.Column("columnId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("newsTag", new TableInfo.Column("newsTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnName", new TableInfo.Column("columnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("releaseTime", new TableInfo.Column("releaseTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("lightweightVideoUrl", new TableInfo.Column("lightweightVideoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("verticalVideoCoverImage", new TableInfo.Column("verticalVideoCoverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("roundup", new TableInfo.Column("roundup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("guide", new TableInfo.Column("guide", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("commentCount", new TableInfo.Column("commentCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("detailUrl", new TableInfo.Column("detailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("videoLength", new TableInfo.Column("videoLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pushTime", new TableInfo.Column("pushTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareImage", new TableInfo.Column("shareImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxt", new TableInfo.Column("chTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxt", new TableInfo.Column("enTxt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("wxShareDesc", new TableInfo.Column("wxShareDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("wxShareImg", new TableInfo.Column("wxShareImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pushInfoType", new TableInfo.Column("pushInfoType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("bdArType", new TableInfo.Column("bdArType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("bdArKey", new TableInfo.Column("bdArKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("tagHost", new TableInfo.Column("tagHost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("playSteamUrl", new TableInfo.Column("playSteamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("releaseTimeDateType", new TableInfo.Column("releaseTimeDateType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("coverPicture", new TableInfo.Column("coverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("coverPictureDesc", new TableInfo.Column("coverPictureDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("compressedCoverPicture", new TableInfo.Column("compressedCoverPicture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("likesCount", new TableInfo.Column("likesCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shareCount", new TableInfo.Column("shareCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("docSource", new TableInfo.Column("docSource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("showLiveLabel", new TableInfo.Column("showLiveLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("blockColor", new TableInfo.Column("blockColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("blockId", new TableInfo.Column("blockId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("blockName", new TableInfo.Column("blockName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("blockType", new TableInfo.Column("blockType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("gradientType", new TableInfo.Column("gradientType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("publishTime", new TableInfo.Column("publishTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("collectTime", new TableInfo.Column("collectTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("androidJump", new TableInfo.Column("androidJump", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("sharePosterImg", new TableInfo.Column("sharePosterImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pic4x3", new TableInfo.Column("pic4x3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("bigFastPic", new TableInfo.Column("bigFastPic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("voiceBroadcastAudio", new TableInfo.Column("voiceBroadcastAudio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("contentType", new TableInfo.Column("contentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnType", new TableInfo.Column("columnType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("showType", new TableInfo.Column("showType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("liveStatus", new TableInfo.Column("liveStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("imgCount", new TableInfo.Column("imgCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxtKeywordStart", new TableInfo.Column("enTxtKeywordStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("enTxtKeywordEnd", new TableInfo.Column("enTxtKeywordEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxtKeywordStart", new TableInfo.Column("chTxtKeywordStart", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("chTxtKeywordEnd", new TableInfo.Column("chTxtKeywordEnd", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("replyType", new TableInfo.Column("replyType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("hasContent", new TableInfo.Column("hasContent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("arType", new TableInfo.Column("arType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("tagSource", new TableInfo.Column("tagSource", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("playState", new TableInfo.Column("playState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("simpleActivity", new TableInfo.Column("simpleActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("streamTitleShow", new TableInfo.Column("streamTitleShow", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("likeStatus", new TableInfo.Column("likeStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("relationSourceType", new TableInfo.Column("relationSourceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("sharePoster", new TableInfo.Column("sharePoster", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("localShowType", new TableInfo.Column("localShowType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("outerLink", new TableInfo.Column("outerLink", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("allowComment", new TableInfo.Column("allowComment", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("newsCollect", new TableInfo.Column("newsCollect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("jumpColumn", new TableInfo.Column("jumpColumn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("shortVideo", new TableInfo.Column("shortVideo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("noTurnToRecommendList", new TableInfo.Column("noTurnToRecommendList", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("timeChainStatus", new TableInfo.Column("timeChainStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("pinNews", new TableInfo.Column("pinNews", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("imgList", new TableInfo.Column("imgList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("compressedImgList", new TableInfo.Column("compressedImgList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("relativeColumn", new TableInfo.Column("relativeColumn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("photoList", new TableInfo.Column("photoList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReadNews.put("columnThemeInfo", new TableInfo.Column("columnThemeInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the table outside this
        // schema would fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadNews = new TableInfo("read_news", _columnsReadNews, _foreignKeysReadNews, _indicesReadNews);
        // Reads the actual table shape from the opened database so it can be compared with the
        // expected shape built above.
        final TableInfo _existingReadNews = TableInfo.read(_db, "read_news");
        // A difference in a column's affinity, nullability or key position, or any added or
        // missing column or index, fails the check. The message prints both shapes so the mismatch
        // can be traced.
        if (! _infoReadNews.equals(_existingReadNews)) {
          return new RoomOpenHelper.ValidationResult(false, "read_news(net.dravator.dao.model.entity.news.NewsData).\n"
                  + " Expected:\n" + _infoReadNews + "\n"
                  + " Found:\n" + _existingReadNews);
        }
        // A pass lets the create or migration path continue to open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2ab957dd7de62f918fcb185d56c55dc2", "4e13a57e4463d6b0024cdabca994269f");
    // The helper configuration carries only the context, the database name and this callback; the
    // factory from config picks the concrete SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only read_news is tracked, with no shadow tables or views, so writes to it notify observers
    // of queries that read that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "read_news");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable connection is taken before the transaction, so the cleanup in finally can still
    // use it even if the delete fails.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction, and setTransactionSuccessful marks it to commit
      // when endTransaction runs.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `read_news`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies write-ahead log pages into the main database, so the VACUUM below
      // can reclaim freed space. The cursor is closed at once because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses to VACUUM inside a transaction, so the step is skipped when an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys the DAO class to the converter classes NewsDataDao_Impl reports, so Room can match them
    // with converter instances supplied on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NewsDataDao.class, NewsDataDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so unless migrations are added on the
    // builder, a version change falls to the destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public NewsDataDao getNewsDataDao() {
    // The unlocked read serves the common case, and the second check under the lock stops two
    // threads from each building a DAO.
    if (_newsDataDao != null) {
      return _newsDataDao;
    } else {
      synchronized(this) {
        if(_newsDataDao == null) {
          _newsDataDao = new NewsDataDao_Impl(this);
        }
        return _newsDataDao;
      }
    }
  }
}
