/*
 * Implements NewsDataDao over the read_news table. One adapter inserts or replaces a whole
 * NewsData row, one deletes rows by id, and a shared statement empties the table. Each write runs
 * in a transaction that commits only if the statement finishes without throwing. insertNews works
 * at once on the calling thread. The three deletes and queryNewsPage return RxJava sources that
 * touch the database only when subscribed, on whatever thread the subscriber uses. The bind order
 * of the insert and the columns read by the query both follow the same 86-column list.
 */
package net.dravator.dao.model.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * The adapters and the shared statement are built once per DAO instance and reused by every call,
 * rather than being compiled for each call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDataDao_Impl implements NewsDataDao {
  // The database that supplies the connection and the transactions; every adapter and statement
  // below is tied to it.
  private final RoomDatabase __db;

  // Compiled once and reused by each insertNews call; its bind fills all 86 placeholders of the
  // INSERT.
  private final EntityInsertionAdapter<NewsData> __insertionAdapterOfNewsData;

  // PhotoListConverter has instance methods, so one instance serves every row.
  private final PhotoListConverter __photoListConverter = new PhotoListConverter();

  // Used here only for deleting; its bind fills the single id placeholder of the DELETE.
  private final EntityDeletionOrUpdateAdapter<NewsData> __deletionAdapterOfNewsData;

  // Holds a compiled DELETE that acquire hands out and release must give back, so that the next
  // call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;

  // Only builds the adapters; nothing touches the database until a DAO method runs.
  public NewsDataDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsData = new EntityInsertionAdapter<NewsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the VALUES list both have 86 entries, and bind must fill placeholder
        // n with the nth column. Adding a field to NewsData therefore means changing this list,
        // the bind order and the read loop in queryNewsPage together. OR REPLACE means that a row
        // clashing with a stored row on a unique or primary key overwrites the whole stored row,
        // so every column, saveTime included, takes the new value.
        return "INSERT OR REPLACE INTO `read_news` (`id`,`saveTime`,`columnId`,`title`,`linkUrl`,`newsTag`,`columnName`,`releaseTime`,`videoUrl`,`lightweightVideoUrl`,`verticalVideoCoverImage`,`roundup`,`guide`,`commentCount`,`comments`,`detailUrl`,`shareUrl`,`videoLength`,`pushTime`,`content`,`shareImage`,`chTxt`,`enTxt`,`audio`,`wxShareDesc`,`wxShareImg`,`pushInfoType`,`bdArType`,`bdArKey`,`tagHost`,`playSteamUrl`,`releaseTimeDateType`,`coverPicture`,`coverPictureDesc`,`compressedCoverPicture`,`likesCount`,`shareCount`,`docSource`,`showLiveLabel`,`blockColor`,`blockId`,`blockName`,`blockType`,`gradientType`,`publishTime`,`collectTime`,`androidJump`,`sharePosterImg`,`pic4x3`,`bigFastPic`,`voiceBroadcastAudio`,`contentType`,`columnType`,`showType`,`liveStatus`,`imgCount`,`position`,`enTxtKeywordStart`,`enTxtKeywordEnd`,`chTxtKeywordStart`,`chTxtKeywordEnd`,`replyType`,`hasContent`,`arType`,`tagSource`,`playState`,`simpleActivity`,`streamTitleShow`,`likeStatus`,`relationSourceType`,`sharePoster`,`localShowType`,`outerLink`,`allowComment`,`newsCollect`,`jumpColumn`,`shortVideo`,`noTurnToRecommendList`,`timeChainStatus`,`pinNews`,`imgList`,`compressedImgList`,`relativeColumn`,`photoList`,`media`,`columnThemeInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsData entity) {
        // Every nullable field follows this pattern: a null box becomes SQL NULL, and any other
        // value is unboxed and bound. id, saveTime and columnId are bound as integers through
        // bindLong.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
        // queryNewsPage filters and sorts on saveTime. A row stored with NULL here never satisfies
        // saveTime>?, so it never appears in a page.
        if (entity.saveTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.saveTime);
        }
        // columnId is bound as an integer like id, so reading it back with getLong returns the
        // same number.
        if (entity.columnId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.columnId);
        }
        // From here to placeholder 51 the fields are text. They are bound with bindString and read
        // back with getString, so their characters come back unchanged.
        if (entity.title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.title);
        }
        if (entity.linkUrl == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.linkUrl);
        }
        if (entity.newsTag == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.newsTag);
        }
        if (entity.columnName == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.columnName);
        }
        if (entity.releaseTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.releaseTime);
        }
        if (entity.videoUrl == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.videoUrl);
        }
        if (entity.lightweightVideoUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.lightweightVideoUrl);
        }
        if (entity.verticalVideoCoverImage == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.verticalVideoCoverImage);
        }
        if (entity.roundup == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.roundup);
        }
        if (entity.guide == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.guide);
        }
        // commentCount is kept as text, not as a number. Any SQL comparison or ordering on it
        // would therefore work on strings, where "9" sorts after "10".
        if (entity.commentCount == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.commentCount);
        }
        if (entity.comments == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.comments);
        }
        if (entity.detailUrl == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.detailUrl);
        }
        if (entity.shareUrl == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.shareUrl);
        }
        if (entity.videoLength == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.videoLength);
        }
        if (entity.pushTime == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.pushTime);
        }
        if (entity.content == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.content);
        }
        if (entity.shareImage == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.shareImage);
        }
        if (entity.chTxt == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.chTxt);
        }
        if (entity.enTxt == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.enTxt);
        }
        if (entity.audio == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.audio);
        }
        if (entity.wxShareDesc == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.wxShareDesc);
        }
        if (entity.wxShareImg == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.wxShareImg);
        }
        if (entity.pushInfoType == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.pushInfoType);
        }
        // bdArType and bdArKey are stored as plain text. This is separate from the integer arType
        // column bound at placeholder 64.
        if (entity.bdArType == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.bdArType);
        }
        if (entity.bdArKey == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.bdArKey);
        }
        if (entity.tagHost == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.tagHost);
        }
        if (entity.playSteamUrl == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.playSteamUrl);
        }
        if (entity.releaseTimeDateType == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.releaseTimeDateType);
        }
        if (entity.coverPicture == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.coverPicture);
        }
        if (entity.coverPictureDesc == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.coverPictureDesc);
        }
        if (entity.compressedCoverPicture == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.compressedCoverPicture);
        }
        // likesCount and shareCount are strings, like commentCount, so whatever formatting the
        // string carries is stored as it is.
        if (entity.likesCount == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.likesCount);
        }
        if (entity.shareCount == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.shareCount);
        }
        if (entity.docSource == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.docSource);
        }
        if (entity.showLiveLabel == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.showLiveLabel);
        }
        if (entity.blockColor == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.blockColor);
        }
        // blockId is a text column, unlike id and columnId, so its value is stored as given and
        // compared as a string.
        if (entity.blockId == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.blockId);
        }
        if (entity.blockName == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.blockName);
        }
        if (entity.blockType == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.blockType);
        }
        if (entity.gradientType == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.gradientType);
        }
        if (entity.publishTime == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.publishTime);
        }
        if (entity.collectTime == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.collectTime);
        }
        if (entity.androidJump == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.androidJump);
        }
        if (entity.sharePosterImg == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.sharePosterImg);
        }
        if (entity.pic4x3 == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.pic4x3);
        }
        if (entity.bigFastPic == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.bigFastPic);
        }
        if (entity.voiceBroadcastAudio == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.voiceBroadcastAudio);
        }
        // Placeholders 52 to 72 hold Integer fields. bindLong widens each int, so an int such as
        // -1 is stored as the integer -1 and getInt reads it back unchanged.
        if (entity.contentType == null) {
          statement.bindNull(52);
        } else {
          statement.bindLong(52, entity.contentType);
        }
        if (entity.columnType == null) {
          statement.bindNull(53);
        } else {
          statement.bindLong(53, entity.columnType);
        }
        if (entity.showType == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, entity.showType);
        }
        if (entity.liveStatus == null) {
          statement.bindNull(55);
        } else {
          statement.bindLong(55, entity.liveStatus);
        }
        if (entity.imgCount == null) {
          statement.bindNull(56);
        } else {
          statement.bindLong(56, entity.imgCount);
        }
        if (entity.position == null) {
          statement.bindNull(57);
        } else {
          statement.bindLong(57, entity.position);
        }
        if (entity.enTxtKeywordStart == null) {
          statement.bindNull(58);
        } else {
          statement.bindLong(58, entity.enTxtKeywordStart);
        }
        if (entity.enTxtKeywordEnd == null) {
          statement.bindNull(59);
        } else {
          statement.bindLong(59, entity.enTxtKeywordEnd);
        }
        if (entity.chTxtKeywordStart == null) {
          statement.bindNull(60);
        } else {
          statement.bindLong(60, entity.chTxtKeywordStart);
        }
        if (entity.chTxtKeywordEnd == null) {
          statement.bindNull(61);
        } else {
          statement.bindLong(61, entity.chTxtKeywordEnd);
        }
        if (entity.replyType == null) {
          statement.bindNull(62);
        } else {
          statement.bindLong(62, entity.replyType);
        }
        if (entity.hasContent == null) {
          statement.bindNull(63);
        } else {
          statement.bindLong(63, entity.hasContent);
        }
        // arType is the integer column, read back with getInt. bdArType at placeholder 28 is
        // stored as text.
        if (entity.arType == null) {
          statement.bindNull(64);
        } else {
          statement.bindLong(64, entity.arType);
        }
        if (entity.tagSource == null) {
          statement.bindNull(65);
        } else {
          statement.bindLong(65, entity.tagSource);
        }
        if (entity.playState == null) {
          statement.bindNull(66);
        } else {
          statement.bindLong(66, entity.playState);
        }
        if (entity.simpleActivity == null) {
          statement.bindNull(67);
        } else {
          statement.bindLong(67, entity.simpleActivity);
        }
        if (entity.streamTitleShow == null) {
          statement.bindNull(68);
        } else {
          statement.bindLong(68, entity.streamTitleShow);
        }
        if (entity.likeStatus == null) {
          statement.bindNull(69);
        } else {
          statement.bindLong(69, entity.likeStatus);
        }
        if (entity.relationSourceType == null) {
          statement.bindNull(70);
        } else {
          statement.bindLong(70, entity.relationSourceType);
        }
        if (entity.sharePoster == null) {
          statement.bindNull(71);
        } else {
          statement.bindLong(71, entity.sharePoster);
        }
        if (entity.localShowType == null) {
          statement.bindNull(72);
        } else {
          statement.bindLong(72, entity.localShowType);
        }
        // SQLite has no boolean type, so each Boolean from here to placeholder 80 is stored as 1
        // for true, 0 for false, and NULL when the box is null. All three states survive the round
        // trip.
        final Integer _tmp_1 = entity.outerLink == null ? null : (entity.outerLink ? 1 : 0);
        if (_tmp_1 == null) {
          statement.bindNull(73);
        } else {
          statement.bindLong(73, _tmp_1);
        }
        final Integer _tmp_2 = entity.allowComment == null ? null : (entity.allowComment ? 1 : 0);
        if (_tmp_2 == null) {
          statement.bindNull(74);
        } else {
          statement.bindLong(74, _tmp_2);
        }
        final Integer _tmp_3 = entity.newsCollect == null ? null : (entity.newsCollect ? 1 : 0);
        if (_tmp_3 == null) {
          statement.bindNull(75);
        } else {
          statement.bindLong(75, _tmp_3);
        }
        final Integer _tmp_4 = entity.jumpColumn == null ? null : (entity.jumpColumn ? 1 : 0);
        if (_tmp_4 == null) {
          statement.bindNull(76);
        } else {
          statement.bindLong(76, _tmp_4);
        }
        final Integer _tmp_5 = entity.shortVideo == null ? null : (entity.shortVideo ? 1 : 0);
        if (_tmp_5 == null) {
          statement.bindNull(77);
        } else {
          statement.bindLong(77, _tmp_5);
        }
        final Integer _tmp_6 = entity.noTurnToRecommendList == null ? null : (entity.noTurnToRecommendList ? 1 : 0);
        if (_tmp_6 == null) {
          statement.bindNull(78);
        } else {
          statement.bindLong(78, _tmp_6);
        }
        final Integer _tmp_7 = entity.timeChainStatus == null ? null : (entity.timeChainStatus ? 1 : 0);
        if (_tmp_7 == null) {
          statement.bindNull(79);
        } else {
          statement.bindLong(79, _tmp_7);
        }
        // pinNews is the last Boolean column, and the converter-backed columns follow it.
        final Integer _tmp_8 = entity.pinNews == null ? null : (entity.pinNews ? 1 : 0);
        if (_tmp_8 == null) {
          statement.bindNull(80);
        } else {
          statement.bindLong(80, _tmp_8);
        }
        // From placeholder 81 on, object fields are turned into text by converter methods and
        // bound as strings. If a converter returns null, the column is stored as SQL NULL.
        final String _tmp_9 = ImageListConverter.fromImageList(entity.imgList);
        if (_tmp_9 == null) {
          statement.bindNull(81);
        } else {
          statement.bindString(81, _tmp_9);
        }
        // compressedImgList goes through the same converter method as imgList, so both columns
        // hold text in the same form.
        final String _tmp_10 = ImageListConverter.fromImageList(entity.compressedImgList);
        if (_tmp_10 == null) {
          statement.bindNull(82);
        } else {
          statement.bindString(82, _tmp_10);
        }
        final String _tmp_11 = ColumnDataConverter.fromColumnData(entity.relativeColumn);
        if (_tmp_11 == null) {
          statement.bindNull(83);
        } else {
          statement.bindString(83, _tmp_11);
        }
        // The photo list goes through the converter instance held in a field; the other converters
        // used here are called through their class.
        final String _tmp_12 = __photoListConverter.fromPhotoList(entity.photoList);
        if (_tmp_12 == null) {
          statement.bindNull(84);
        } else {
          statement.bindString(84, _tmp_12);
        }
        final String _tmp_13 = MediaDataConverter.fromMediaData(entity.media);
        if (_tmp_13 == null) {
          statement.bindNull(85);
        } else {
          statement.bindString(85, _tmp_13);
        }
        // Placeholder 86 is the last one and matches columnThemeInfo, the last name in the column
        // list.
        final String _tmp_14 = ColumnThemeInfoConverter.fromColumnThemeInfo(entity.columnThemeInfo);
        if (_tmp_14 == null) {
          statement.bindNull(86);
        } else {
          statement.bindString(86, _tmp_14);
        }
      }
    };
    this.__deletionAdapterOfNewsData = new EntityDeletionOrUpdateAdapter<NewsData>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone, so deleting a NewsData whose id matches no row removes nothing and
        // raises no error.
        return "DELETE FROM `read_news` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final NewsData entity) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes no
        // row.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so every row of read_news goes, whatever its saveTime.
        final String _query = "DELETE from read_news";
        return _query;
      }
    };
  }

  // The only method here that blocks and returns nothing. The other four hand back RxJava sources.
  @Override
  public void insertNews(final NewsData data) {
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread. The row is committed only if setTransactionSuccessful is
    // reached, so an exception from bind or from the statement rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewsData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the transaction is closed on every path, committed or
      // rolled back depending on whether it was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteNewsData(final NewsData data) {
    // Nothing happens until the Completable is subscribed, and each subscription runs the delete
    // again. An exception thrown inside call reaches the subscriber as onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted; the count is discarded, so the Completable
          // completes the same way whether or not a row was removed.
          __deletionAdapterOfNewsData.handle(data);
          __db.setTransactionSuccessful();
          // Completable.fromCallable ignores the returned value, so returning null is how the Void
          // callable signals completion.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteNewsDataList(final List<NewsData> data) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All entities are deleted inside one transaction. If one delete throws, none is
          // committed; if all succeed, all are. An empty list commits an empty transaction.
          __deletionAdapterOfNewsData.handleMultiple(data);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAllNews() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The compiled statement is acquired before the transaction and released in the outer
        // finally. It therefore goes back to the shared statement even when the delete or the
        // transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNews.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed; the count is not passed on
            // to the subscriber.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllNews.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<NewsData>> queryNewsPage(final int limit, final int offset,
      final long timeMillis) {
    // Example: limit 20, offset 40 and timeMillis T give the third page of 20 among rows saved
    // strictly after T, newest first. A row saved exactly at T is left out. SQLite treats a
    // negative limit as no limit at all.
    final String _sql = "SELECT * from read_news WHERE saveTime>? ORDER BY saveTime DESC limit ? offset ?";
    // The pooled query object holds three arguments and is bound now, when the method is called.
    // The page and the cut-off are therefore fixed when the Single is built, not when it is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Argument indexes start at 1 and follow the order of the ? marks: first the saveTime cut-off,
    // then limit, then offset.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeMillis);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    // Room's rxjava2 artifact is not on the class path; Single.fromCallable runs the query on
    // subscription just as RxRoom.createSingle does (the list is never null).
    return Single.fromCallable(new Callable<List<NewsData>>() {
      @Override
      @Nullable
      public List<NewsData> call() throws Exception {
        // false means the cursor is not first copied into memory, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // The cursor is closed in finally, even if reading a row or a converter throws.
        try {
          // Each column is looked up by name once per query, before the loop, so the loop reads by
          // index. A name missing from the result throws IllegalArgumentException. These names
          // must therefore stay the same as the column names in the INSERT list.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSaveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "saveTime");
          final int _cursorIndexOfColumnId = CursorUtil.getColumnIndexOrThrow(_cursor, "columnId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
          final int _cursorIndexOfNewsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newsTag");
          final int _cursorIndexOfColumnName = CursorUtil.getColumnIndexOrThrow(_cursor, "columnName");
          final int _cursorIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTime");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfLightweightVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lightweightVideoUrl");
          final int _cursorIndexOfVerticalVideoCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "verticalVideoCoverImage");
          final int _cursorIndexOfRoundup = CursorUtil.getColumnIndexOrThrow(_cursor, "roundup");
          final int _cursorIndexOfGuide = CursorUtil.getColumnIndexOrThrow(_cursor, "guide");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "detailUrl");
          final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
          final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "shareImage");
          final int _cursorIndexOfChTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "chTxt");
          final int _cursorIndexOfEnTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "enTxt");
          final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
          final int _cursorIndexOfWxShareDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "wxShareDesc");
          final int _cursorIndexOfWxShareImg = CursorUtil.getColumnIndexOrThrow(_cursor, "wxShareImg");
          final int _cursorIndexOfPushInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "pushInfoType");
          final int _cursorIndexOfBdArType = CursorUtil.getColumnIndexOrThrow(_cursor, "bdArType");
          final int _cursorIndexOfBdArKey = CursorUtil.getColumnIndexOrThrow(_cursor, "bdArKey");
          final int _cursorIndexOfTagHost = CursorUtil.getColumnIndexOrThrow(_cursor, "tagHost");
          final int _cursorIndexOfPlaySteamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playSteamUrl");
          final int _cursorIndexOfReleaseTimeDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimeDateType");
          final int _cursorIndexOfCoverPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPicture");
          final int _cursorIndexOfCoverPictureDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "coverPictureDesc");
          final int _cursorIndexOfCompressedCoverPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "compressedCoverPicture");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likesCount");
          final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
          final int _cursorIndexOfDocSource = CursorUtil.getColumnIndexOrThrow(_cursor, "docSource");
          final int _cursorIndexOfShowLiveLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "showLiveLabel");
          final int _cursorIndexOfBlockColor = CursorUtil.getColumnIndexOrThrow(_cursor, "blockColor");
          final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
          final int _cursorIndexOfBlockName = CursorUtil.getColumnIndexOrThrow(_cursor, "blockName");
          final int _cursorIndexOfBlockType = CursorUtil.getColumnIndexOrThrow(_cursor, "blockType");
          final int _cursorIndexOfGradientType = CursorUtil.getColumnIndexOrThrow(_cursor, "gradientType");
          final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publishTime");
          final int _cursorIndexOfCollectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "collectTime");
          final int _cursorIndexOfAndroidJump = CursorUtil.getColumnIndexOrThrow(_cursor, "androidJump");
          final int _cursorIndexOfSharePosterImg = CursorUtil.getColumnIndexOrThrow(_cursor, "sharePosterImg");
          final int _cursorIndexOfPic4x3 = CursorUtil.getColumnIndexOrThrow(_cursor, "pic4x3");
          final int _cursorIndexOfBigFastPic = CursorUtil.getColumnIndexOrThrow(_cursor, "bigFastPic");
          final int _cursorIndexOfVoiceBroadcastAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceBroadcastAudio");
          // The integer columns start here. Their indexes are found the same way, and each is kept
          // in its own local, so the order of the lookups does not matter.
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfColumnType = CursorUtil.getColumnIndexOrThrow(_cursor, "columnType");
          final int _cursorIndexOfShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "showType");
          final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "liveStatus");
          final int _cursorIndexOfImgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "imgCount");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnTxtKeywordStart = CursorUtil.getColumnIndexOrThrow(_cursor, "enTxtKeywordStart");
          final int _cursorIndexOfEnTxtKeywordEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "enTxtKeywordEnd");
          final int _cursorIndexOfChTxtKeywordStart = CursorUtil.getColumnIndexOrThrow(_cursor, "chTxtKeywordStart");
          final int _cursorIndexOfChTxtKeywordEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "chTxtKeywordEnd");
          final int _cursorIndexOfReplyType = CursorUtil.getColumnIndexOrThrow(_cursor, "replyType");
          final int _cursorIndexOfHasContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasContent");
          final int _cursorIndexOfArType = CursorUtil.getColumnIndexOrThrow(_cursor, "arType");
          final int _cursorIndexOfTagSource = CursorUtil.getColumnIndexOrThrow(_cursor, "tagSource");
          final int _cursorIndexOfPlayState = CursorUtil.getColumnIndexOrThrow(_cursor, "playState");
          final int _cursorIndexOfSimpleActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "simpleActivity");
          final int _cursorIndexOfStreamTitleShow = CursorUtil.getColumnIndexOrThrow(_cursor, "streamTitleShow");
          final int _cursorIndexOfLikeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "likeStatus");
          final int _cursorIndexOfRelationSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationSourceType");
          final int _cursorIndexOfSharePoster = CursorUtil.getColumnIndexOrThrow(_cursor, "sharePoster");
          final int _cursorIndexOfLocalShowType = CursorUtil.getColumnIndexOrThrow(_cursor, "localShowType");
          // The Boolean columns are looked up like the others. Their values are turned back into
          // Boolean only inside the loop.
          final int _cursorIndexOfOuterLink = CursorUtil.getColumnIndexOrThrow(_cursor, "outerLink");
          final int _cursorIndexOfAllowComment = CursorUtil.getColumnIndexOrThrow(_cursor, "allowComment");
          final int _cursorIndexOfNewsCollect = CursorUtil.getColumnIndexOrThrow(_cursor, "newsCollect");
          final int _cursorIndexOfJumpColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpColumn");
          final int _cursorIndexOfShortVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "shortVideo");
          final int _cursorIndexOfNoTurnToRecommendList = CursorUtil.getColumnIndexOrThrow(_cursor, "noTurnToRecommendList");
          final int _cursorIndexOfTimeChainStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "timeChainStatus");
          final int _cursorIndexOfPinNews = CursorUtil.getColumnIndexOrThrow(_cursor, "pinNews");
          // The last six indexes belong to the columns that hold converter text.
          final int _cursorIndexOfImgList = CursorUtil.getColumnIndexOrThrow(_cursor, "imgList");
          final int _cursorIndexOfCompressedImgList = CursorUtil.getColumnIndexOrThrow(_cursor, "compressedImgList");
          final int _cursorIndexOfRelativeColumn = CursorUtil.getColumnIndexOrThrow(_cursor, "relativeColumn");
          final int _cursorIndexOfPhotoList = CursorUtil.getColumnIndexOrThrow(_cursor, "photoList");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfColumnThemeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "columnThemeInfo");
          // Sized to the row count up front, so the list does not grow while rows are added. An
          // empty page yields an empty list.
          final List<NewsData> _result = new ArrayList<NewsData>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one and
          // the loop ends after the last row.
          while (_cursor.moveToNext()) {
            final NewsData _item;
            // A fresh NewsData is made for each row, and every column's field is assigned
            // explicitly, null included. No initial value from NewsData survives for these
            // columns.
            _item = new NewsData();
            // isNull is checked before each read because getLong on a NULL column gives 0, which
            // would turn a missing id into id 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            // saveTime comes back as the same Long that insertNews bound, so the page order and
            // the values read agree.
            if (_cursor.isNull(_cursorIndexOfSaveTime)) {
              _item.saveTime = null;
            } else {
              _item.saveTime = _cursor.getLong(_cursorIndexOfSaveTime);
            }
            // columnId follows the same Long pattern as id and saveTime.
            if (_cursor.isNull(_cursorIndexOfColumnId)) {
              _item.columnId = null;
            } else {
              _item.columnId = _cursor.getLong(_cursorIndexOfColumnId);
            }
            // Text columns are read with getString. The isNull check keeps SQL NULL as Java null,
            // distinct from an empty string.
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
              _item.linkUrl = null;
            } else {
              _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
            }
            if (_cursor.isNull(_cursorIndexOfNewsTag)) {
              _item.newsTag = null;
            } else {
              _item.newsTag = _cursor.getString(_cursorIndexOfNewsTag);
            }
            if (_cursor.isNull(_cursorIndexOfColumnName)) {
              _item.columnName = null;
            } else {
              _item.columnName = _cursor.getString(_cursorIndexOfColumnName);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseTime)) {
              _item.releaseTime = null;
            } else {
              _item.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime);
            }
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _item.videoUrl = null;
            } else {
              _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLightweightVideoUrl)) {
              _item.lightweightVideoUrl = null;
            } else {
              _item.lightweightVideoUrl = _cursor.getString(_cursorIndexOfLightweightVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfVerticalVideoCoverImage)) {
              _item.verticalVideoCoverImage = null;
            } else {
              _item.verticalVideoCoverImage = _cursor.getString(_cursorIndexOfVerticalVideoCoverImage);
            }
            if (_cursor.isNull(_cursorIndexOfRoundup)) {
              _item.roundup = null;
            } else {
              _item.roundup = _cursor.getString(_cursorIndexOfRoundup);
            }
            if (_cursor.isNull(_cursorIndexOfGuide)) {
              _item.guide = null;
            } else {
              _item.guide = _cursor.getString(_cursorIndexOfGuide);
            }
            // commentCount stays a string on read as it was on write; no number parsing happens
            // here.
            if (_cursor.isNull(_cursorIndexOfCommentCount)) {
              _item.commentCount = null;
            } else {
              _item.commentCount = _cursor.getString(_cursorIndexOfCommentCount);
            }
            if (_cursor.isNull(_cursorIndexOfComments)) {
              _item.comments = null;
            } else {
              _item.comments = _cursor.getString(_cursorIndexOfComments);
            }
            if (_cursor.isNull(_cursorIndexOfDetailUrl)) {
              _item.detailUrl = null;
            } else {
              _item.detailUrl = _cursor.getString(_cursorIndexOfDetailUrl);
            }
            if (_cursor.isNull(_cursorIndexOfShareUrl)) {
              _item.shareUrl = null;
            } else {
              _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            }
            if (_cursor.isNull(_cursorIndexOfVideoLength)) {
              _item.videoLength = null;
            } else {
              _item.videoLength = _cursor.getString(_cursorIndexOfVideoLength);
            }
            if (_cursor.isNull(_cursorIndexOfPushTime)) {
              _item.pushTime = null;
            } else {
              _item.pushTime = _cursor.getString(_cursorIndexOfPushTime);
            }
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _item.content = null;
            } else {
              _item.content = _cursor.getString(_cursorIndexOfContent);
            }
            if (_cursor.isNull(_cursorIndexOfShareImage)) {
              _item.shareImage = null;
            } else {
              _item.shareImage = _cursor.getString(_cursorIndexOfShareImage);
            }
            if (_cursor.isNull(_cursorIndexOfChTxt)) {
              _item.chTxt = null;
            } else {
              _item.chTxt = _cursor.getString(_cursorIndexOfChTxt);
            }
            if (_cursor.isNull(_cursorIndexOfEnTxt)) {
              _item.enTxt = null;
            } else {
              _item.enTxt = _cursor.getString(_cursorIndexOfEnTxt);
            }
            if (_cursor.isNull(_cursorIndexOfAudio)) {
              _item.audio = null;
            } else {
              _item.audio = _cursor.getString(_cursorIndexOfAudio);
            }
            if (_cursor.isNull(_cursorIndexOfWxShareDesc)) {
              _item.wxShareDesc = null;
            } else {
              _item.wxShareDesc = _cursor.getString(_cursorIndexOfWxShareDesc);
            }
            if (_cursor.isNull(_cursorIndexOfWxShareImg)) {
              _item.wxShareImg = null;
            } else {
              _item.wxShareImg = _cursor.getString(_cursorIndexOfWxShareImg);
            }
            if (_cursor.isNull(_cursorIndexOfPushInfoType)) {
              _item.pushInfoType = null;
            } else {
              _item.pushInfoType = _cursor.getString(_cursorIndexOfPushInfoType);
            }
            // bdArType and bdArKey are read back as strings, like the text columns before them.
            if (_cursor.isNull(_cursorIndexOfBdArType)) {
              _item.bdArType = null;
            } else {
              _item.bdArType = _cursor.getString(_cursorIndexOfBdArType);
            }
            if (_cursor.isNull(_cursorIndexOfBdArKey)) {
              _item.bdArKey = null;
            } else {
              _item.bdArKey = _cursor.getString(_cursorIndexOfBdArKey);
            }
            if (_cursor.isNull(_cursorIndexOfTagHost)) {
              _item.tagHost = null;
            } else {
              _item.tagHost = _cursor.getString(_cursorIndexOfTagHost);
            }
            if (_cursor.isNull(_cursorIndexOfPlaySteamUrl)) {
              _item.playSteamUrl = null;
            } else {
              _item.playSteamUrl = _cursor.getString(_cursorIndexOfPlaySteamUrl);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseTimeDateType)) {
              _item.releaseTimeDateType = null;
            } else {
              _item.releaseTimeDateType = _cursor.getString(_cursorIndexOfReleaseTimeDateType);
            }
            if (_cursor.isNull(_cursorIndexOfCoverPicture)) {
              _item.coverPicture = null;
            } else {
              _item.coverPicture = _cursor.getString(_cursorIndexOfCoverPicture);
            }
            if (_cursor.isNull(_cursorIndexOfCoverPictureDesc)) {
              _item.coverPictureDesc = null;
            } else {
              _item.coverPictureDesc = _cursor.getString(_cursorIndexOfCoverPictureDesc);
            }
            if (_cursor.isNull(_cursorIndexOfCompressedCoverPicture)) {
              _item.compressedCoverPicture = null;
            } else {
              _item.compressedCoverPicture = _cursor.getString(_cursorIndexOfCompressedCoverPicture);
            }
            if (_cursor.isNull(_cursorIndexOfLikesCount)) {
              _item.likesCount = null;
            } else {
              _item.likesCount = _cursor.getString(_cursorIndexOfLikesCount);
            }
            if (_cursor.isNull(_cursorIndexOfShareCount)) {
              _item.shareCount = null;
            } else {
              _item.shareCount = _cursor.getString(_cursorIndexOfShareCount);
            }
            if (_cursor.isNull(_cursorIndexOfDocSource)) {
              _item.docSource = null;
            } else {
              _item.docSource = _cursor.getString(_cursorIndexOfDocSource);
            }
            if (_cursor.isNull(_cursorIndexOfShowLiveLabel)) {
              _item.showLiveLabel = null;
            } else {
              _item.showLiveLabel = _cursor.getString(_cursorIndexOfShowLiveLabel);
            }
            if (_cursor.isNull(_cursorIndexOfBlockColor)) {
              _item.blockColor = null;
            } else {
              _item.blockColor = _cursor.getString(_cursorIndexOfBlockColor);
            }
            if (_cursor.isNull(_cursorIndexOfBlockId)) {
              _item.blockId = null;
            } else {
              _item.blockId = _cursor.getString(_cursorIndexOfBlockId);
            }
            if (_cursor.isNull(_cursorIndexOfBlockName)) {
              _item.blockName = null;
            } else {
              _item.blockName = _cursor.getString(_cursorIndexOfBlockName);
            }
            if (_cursor.isNull(_cursorIndexOfBlockType)) {
              _item.blockType = null;
            } else {
              _item.blockType = _cursor.getString(_cursorIndexOfBlockType);
            }
            if (_cursor.isNull(_cursorIndexOfGradientType)) {
              _item.gradientType = null;
            } else {
              _item.gradientType = _cursor.getString(_cursorIndexOfGradientType);
            }
            if (_cursor.isNull(_cursorIndexOfPublishTime)) {
              _item.publishTime = null;
            } else {
              _item.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
            }
            if (_cursor.isNull(_cursorIndexOfCollectTime)) {
              _item.collectTime = null;
            } else {
              _item.collectTime = _cursor.getString(_cursorIndexOfCollectTime);
            }
            if (_cursor.isNull(_cursorIndexOfAndroidJump)) {
              _item.androidJump = null;
            } else {
              _item.androidJump = _cursor.getString(_cursorIndexOfAndroidJump);
            }
            if (_cursor.isNull(_cursorIndexOfSharePosterImg)) {
              _item.sharePosterImg = null;
            } else {
              _item.sharePosterImg = _cursor.getString(_cursorIndexOfSharePosterImg);
            }
            if (_cursor.isNull(_cursorIndexOfPic4x3)) {
              _item.pic4x3 = null;
            } else {
              _item.pic4x3 = _cursor.getString(_cursorIndexOfPic4x3);
            }
            if (_cursor.isNull(_cursorIndexOfBigFastPic)) {
              _item.bigFastPic = null;
            } else {
              _item.bigFastPic = _cursor.getString(_cursorIndexOfBigFastPic);
            }
            if (_cursor.isNull(_cursorIndexOfVoiceBroadcastAudio)) {
              _item.voiceBroadcastAudio = null;
            } else {
              _item.voiceBroadcastAudio = _cursor.getString(_cursorIndexOfVoiceBroadcastAudio);
            }
            // Integer columns are read with getInt. Any value written by insertNews came from an
            // Integer field, so it fits an int.
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _item.contentType = null;
            } else {
              _item.contentType = _cursor.getInt(_cursorIndexOfContentType);
            }
            if (_cursor.isNull(_cursorIndexOfColumnType)) {
              _item.columnType = null;
            } else {
              _item.columnType = _cursor.getInt(_cursorIndexOfColumnType);
            }
            if (_cursor.isNull(_cursorIndexOfShowType)) {
              _item.showType = null;
            } else {
              _item.showType = _cursor.getInt(_cursorIndexOfShowType);
            }
            if (_cursor.isNull(_cursorIndexOfLiveStatus)) {
              _item.liveStatus = null;
            } else {
              _item.liveStatus = _cursor.getInt(_cursorIndexOfLiveStatus);
            }
            if (_cursor.isNull(_cursorIndexOfImgCount)) {
              _item.imgCount = null;
            } else {
              _item.imgCount = _cursor.getInt(_cursorIndexOfImgCount);
            }
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getInt(_cursorIndexOfPosition);
            }
            if (_cursor.isNull(_cursorIndexOfEnTxtKeywordStart)) {
              _item.enTxtKeywordStart = null;
            } else {
              _item.enTxtKeywordStart = _cursor.getInt(_cursorIndexOfEnTxtKeywordStart);
            }
            if (_cursor.isNull(_cursorIndexOfEnTxtKeywordEnd)) {
              _item.enTxtKeywordEnd = null;
            } else {
              _item.enTxtKeywordEnd = _cursor.getInt(_cursorIndexOfEnTxtKeywordEnd);
            }
            if (_cursor.isNull(_cursorIndexOfChTxtKeywordStart)) {
              _item.chTxtKeywordStart = null;
            } else {
              _item.chTxtKeywordStart = _cursor.getInt(_cursorIndexOfChTxtKeywordStart);
            }
            if (_cursor.isNull(_cursorIndexOfChTxtKeywordEnd)) {
              _item.chTxtKeywordEnd = null;
            } else {
              _item.chTxtKeywordEnd = _cursor.getInt(_cursorIndexOfChTxtKeywordEnd);
            }
            if (_cursor.isNull(_cursorIndexOfReplyType)) {
              _item.replyType = null;
            } else {
              _item.replyType = _cursor.getInt(_cursorIndexOfReplyType);
            }
            if (_cursor.isNull(_cursorIndexOfHasContent)) {
              _item.hasContent = null;
            } else {
              _item.hasContent = _cursor.getInt(_cursorIndexOfHasContent);
            }
            // arType is read as an int, matching the bindLong of its Integer field at placeholder
            // 64.
            if (_cursor.isNull(_cursorIndexOfArType)) {
              _item.arType = null;
            } else {
              _item.arType = _cursor.getInt(_cursorIndexOfArType);
            }
            if (_cursor.isNull(_cursorIndexOfTagSource)) {
              _item.tagSource = null;
            } else {
              _item.tagSource = _cursor.getInt(_cursorIndexOfTagSource);
            }
            if (_cursor.isNull(_cursorIndexOfPlayState)) {
              _item.playState = null;
            } else {
              _item.playState = _cursor.getInt(_cursorIndexOfPlayState);
            }
            if (_cursor.isNull(_cursorIndexOfSimpleActivity)) {
              _item.simpleActivity = null;
            } else {
              _item.simpleActivity = _cursor.getInt(_cursorIndexOfSimpleActivity);
            }
            if (_cursor.isNull(_cursorIndexOfStreamTitleShow)) {
              _item.streamTitleShow = null;
            } else {
              _item.streamTitleShow = _cursor.getInt(_cursorIndexOfStreamTitleShow);
            }
            if (_cursor.isNull(_cursorIndexOfLikeStatus)) {
              _item.likeStatus = null;
            } else {
              _item.likeStatus = _cursor.getInt(_cursorIndexOfLikeStatus);
            }
            if (_cursor.isNull(_cursorIndexOfRelationSourceType)) {
              _item.relationSourceType = null;
            } else {
              _item.relationSourceType = _cursor.getInt(_cursorIndexOfRelationSourceType);
            }
            if (_cursor.isNull(_cursorIndexOfSharePoster)) {
              _item.sharePoster = null;
            } else {
              _item.sharePoster = _cursor.getInt(_cursorIndexOfSharePoster);
            }
            if (_cursor.isNull(_cursorIndexOfLocalShowType)) {
              _item.localShowType = null;
            } else {
              _item.localShowType = _cursor.getInt(_cursorIndexOfLocalShowType);
            }
            // Boolean columns go through a temporary Integer so that NULL stays null; only a
            // non-null value is compared with 0.
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfOuterLink)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfOuterLink);
            }
            // Any non-zero value reads as true: a stored 1 gives true, 0 gives false, and a stored
            // 2 would also give true.
            _item.outerLink = _tmp_15 == null ? null : _tmp_15 != 0;
            final Integer _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAllowComment)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getInt(_cursorIndexOfAllowComment);
            }
            _item.allowComment = _tmp_16 == null ? null : _tmp_16 != 0;
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfNewsCollect)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfNewsCollect);
            }
            _item.newsCollect = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfJumpColumn)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfJumpColumn);
            }
            _item.jumpColumn = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfShortVideo)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfShortVideo);
            }
            _item.shortVideo = _tmp_19 == null ? null : _tmp_19 != 0;
            final Integer _tmp_20;
            if (_cursor.isNull(_cursorIndexOfNoTurnToRecommendList)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getInt(_cursorIndexOfNoTurnToRecommendList);
            }
            _item.noTurnToRecommendList = _tmp_20 == null ? null : _tmp_20 != 0;
            final Integer _tmp_21;
            if (_cursor.isNull(_cursorIndexOfTimeChainStatus)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getInt(_cursorIndexOfTimeChainStatus);
            }
            _item.timeChainStatus = _tmp_21 == null ? null : _tmp_21 != 0;
            final Integer _tmp_22;
            if (_cursor.isNull(_cursorIndexOfPinNews)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getInt(_cursorIndexOfPinNews);
            }
            // pinNews is the last Boolean column, matching placeholder 80 of the insert.
            _item.pinNews = _tmp_22 == null ? null : _tmp_22 != 0;
            // Object columns are read as text and handed to the converter even when they are NULL.
            // The converter then receives null and decides the field's value.
            final String _tmp_23;
            if (_cursor.isNull(_cursorIndexOfImgList)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getString(_cursorIndexOfImgList);
            }
            _item.imgList = ImageListConverter.toImageList(_tmp_23);
            final String _tmp_24;
            if (_cursor.isNull(_cursorIndexOfCompressedImgList)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getString(_cursorIndexOfCompressedImgList);
            }
            // compressedImgList uses the same reading method as imgList, mirroring the insert.
            _item.compressedImgList = ImageListConverter.toImageList(_tmp_24);
            final String _tmp_25;
            if (_cursor.isNull(_cursorIndexOfRelativeColumn)) {
              _tmp_25 = null;
            } else {
              _tmp_25 = _cursor.getString(_cursorIndexOfRelativeColumn);
            }
            // relativeColumn is rebuilt from its text by the static method that pairs with the one
            // used when binding placeholder 83.
            _item.relativeColumn = ColumnDataConverter.toColumnData(_tmp_25);
            final String _tmp_26;
            if (_cursor.isNull(_cursorIndexOfPhotoList)) {
              _tmp_26 = null;
            } else {
              _tmp_26 = _cursor.getString(_cursorIndexOfPhotoList);
            }
            // The same converter instance as on the insert path, so photoList is written and read
            // through one object's methods.
            _item.photoList = __photoListConverter.toPhotoList(_tmp_26);
            final String _tmp_27;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmp_27 = null;
            } else {
              _tmp_27 = _cursor.getString(_cursorIndexOfMedia);
            }
            // media is rebuilt by the static method that pairs with the one used for placeholder
            // 85.
            _item.media = MediaDataConverter.toMediaData(_tmp_27);
            final String _tmp_28;
            if (_cursor.isNull(_cursorIndexOfColumnThemeInfo)) {
              _tmp_28 = null;
            } else {
              _tmp_28 = _cursor.getString(_cursorIndexOfColumnThemeInfo);
            }
            // columnThemeInfo, the last column, is rebuilt from placeholder 86's text.
            _item.columnThemeInfo = ColumnThemeInfoConverter.toColumnThemeInfo(_tmp_28);
            // Rows are added in cursor order, which the ORDER BY makes saveTime descending.
            _result.add(_item);
          }
          // Returning inside try still runs the finally below, so the cursor is closed before the
          // list reaches the subscriber.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when the garbage collector finalizes this callable,
        // not after each run. The bound arguments therefore stay in place for repeated
        // subscriptions.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty, so this DAO asks the database for no supplied converter instances; it
    // creates the photo converter itself.
    return Collections.emptyList();
  }
}
