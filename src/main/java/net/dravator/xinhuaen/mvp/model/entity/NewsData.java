package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.regex.Matcher;

import net.dravator.xinhuaen.app.utils.ItemTypeUtils;
import net.dravator.xinhuaen.app.utils.LogUtils;
import net.dravator.xinhuaen.app.utils.RegexUtils;
import net.dravator.xinhuaen.mvp.model.entity.news.SubColumnData;

@Entity(tableName = "read_news")
public class NewsData implements MultiItemEntity, Parcelable {
    /**
     * 本地 保存时间
     */
    public long saveTime;
    /**
     *id            新闻id
     *columnId      栏目id
     *columnName    栏目名称
     *columnType    栏目类型
     *title         新闻标题
     *subtitle      副标题
     *linkUrl       直译URL
     *detailUrl     新闻详情页面URL
     *releaseTime   新闻发布时间
     *newsTag       新闻标签
     *commentCount  评论数
     *pushTime      推送发布时间
     *isAudio       是否是听新闻
     *shareUrl      新闻分享URL
     *shareImage    新闻分享图片地址
     *liveStatus    直播状态
     *openType      新闻打开方式
     *showType      显示类型
     *roundup       漫評
     *content       文字新闻正文内容
     *videoUrl      视频新闻连接
     *videoLength   视频新闻视频长度
     *collectionId  后台收藏id
     */

    @PrimaryKey
    public Long id;
    public long relId;
    public long columnId;
    public String columnName;
    //文章分栏类型
    public int columnType;
    //新闻标题
    public String title;
    //副标题
    public String subtitle;
    //直译URL
    public String linkUrl;
    //新闻详情页面URL
    public String detailUrl;
    //新闻发布时间
    public String releaseTime;
    //标签
    public String newsTag;
    //是否外链
    public boolean outerLink;
    //评论数
    public String commentCount;
    public String comments;
    //是否允许评论
    public boolean allowComment;
    //推送发布时间
    public String pushTime;
    //新闻分享URL
    public String shareUrl;
    //新闻分享图片地址
    public String shareImage;
    //数据类型
    public int contentType;
    //显示类型
    public int showType;
    //新闻打开方式
    public int openType;
    //漫評
    public String roundup;
    //是否是听新闻
    public boolean isAudio;
    //直播状态
    public int liveStatus;
    //图集张数
    public int imgCount;
    //图集List
    public List<String> imgList;
    //推荐新闻
    public boolean isRecommend;
    //文字新闻
    public String content;
    //图集其他新闻Position
    public int position;
    //图集其他新闻当前页
    @Ignore
    public int themeNewsPage = 1;
    //图集专题
    @Ignore
    public List<NewsData> themeNewsList;

    //视频新闻
    public String videoUrl, videoLength;
    //收藏id
    public long collectionId;
    //本地记录是否已收藏
    public boolean isCollect;

    //中文摘要
    public String chTxt;
    //英文摘要
    public String enTxt;
    //音频
    public String audio;
    //英文关键词开始位
    public int enTxtKeywordStart;
    //英文关键词结束位
    public int enTxtKeywordEnd;
    //中文关键词开始位
    public int chTxtKeywordStart;
    //中文关键词结束位
    public int chTxtKeywordEnd;
    //是否直接跳转对应栏目
    public boolean jumpColumn;
    //分享微信独立显示的描述
    public String wxShareDesc;
    //分享微信独立显示的图片链接
    public String wxShareImg;
    //推送信息类型
    public String pushInfoType;

    /**
     * Not a read_news column, but still written to and read from the Parcel.
     */
    @Ignore
    public List<SubColumnData> childChannels;

    public int replyType;// 回复类型
    public boolean shortVideo; // 短视频
    public boolean isPinNews; // 置顶新闻

    public boolean isNoTurnToRecommendList;//是否不跳转到推荐列表
    public List<String> compressedImgList;//压缩图片
    public int arId;//ar id
    public int arType;//ar 类型
    public String bdArType;              // 百度 ar 类型
    public String bdArKey;              // 百度 ar key
    public boolean timeChainStatus; //时间链状态
    @Ignore
    public List<TimeChainNews> subTimeChainNewsList;
    public int tagSource;//标签来源

    public String tagHost;
    public int playState; // 播放状态
    public String playSteamUrl;
    public ColumnData relativeColumn;//关联栏目
    public long releaseTimeDateType; //发布时间
    public String coverPicture;
    public String coverPictureDesc;
    public String compressedCoverPicture;

    public int isSimpleActivity;            // 是否是活动报名
    public int streamTitleShow;
    public List<PhotoData> photoList; //图片列表

    public int likeStatus; //点赞状态
    public String likesCount;
    public String shareCount;

    public String verticalVideoCoverImage;  //竖屏封面
    public String docSource;                 //稿件来源
    @Ignore
    public ActiveResult activeResult; //活动结果
    /**
     * Rebuilds an instance through the protected Parcel constructor, so it reads fields in
     * writeToParcel order.
     */
    public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {
        @Override
        public NewsData createFromParcel(Parcel source) {
            return new NewsData(source);
        }

        @Override
        public NewsData[] newArray(int size) {
            return new NewsData[size];
        }
    };
    /*
     * 新闻是否展示直播标识
     */
    public String showLiveLabel;
    
    /**
     * Room and callers build empty instances through this public constructor; the Parcel
     * constructor is protected.
     */
    public NewsData() {
    }
    
    /**
     * Identity is the id alone. An instance with a null id equals only itself, because the
     * same-reference check runs before the id test.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof NewsData) {
            NewsData news = (NewsData) obj;
            // Comparing with news.id first keeps a null id on either side from matching anything.
            return news.id != null && news.id.equals(this.id);
        }
        
        return false;
    }
    
    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every null-id instance hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
    
    /**
     * Prefers the compressed list's first entry, then the original list's first entry. Returns ""
     * rather than null when both are null or empty.
     */
    public String getDetailImg() {
        if (compressedImgList != null && compressedImgList.size() > 0) {
            return compressedImgList.get(0);
        }
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(0);
        }
        return "";
    }
    
    /**
     * The opposite order to getDetailImg: original image first, compressed only as fallback.
     * Returns "" when neither list has an entry.
     */
    public String getVideoCoverImg() {
        if (imgList != null && !imgList.isEmpty()) {
            return imgList.get(0);
        } else if (compressedImgList != null && !compressedImgList.isEmpty()) {
            return compressedImgList.get(0);
        }
        return "";
    }

    /**
     * Height divided by width, read from size groups in the detail image URL. A 750 wide, 500 high
     * image gives 500 / 750 = 0.6667. Returns 0 when nothing matches, when height is "0", or when
     * parsing throws.
     */
    public float getFocusPicRatio() {
        float value = 0;
        String imageUrl = getDetailImg();
        LogUtils.debug("focusPicRatio: ", "  detailImg:  " + imageUrl);
        try {
            Matcher matcher = RegexUtils.IMAGE_SIZE_PATTERN.matcher(imageUrl);
            // With groupCount 2, the first pair read is groups 8 and 9; the fallback pair is
            // groups 4 and 5.
            int groupCount = 2;
            if (matcher.find()) {
                String width = matcher.group(4 * groupCount);
                String height = matcher.group(4 * groupCount + 1);


                // The fallback is used when either group 8 or 9 is empty. A null fallback group
                // makes parseInt throw, and the catch below turns that into 0.
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    // A zero height returns 0 early instead of computing a zero ratio.
                    if ("0".equals(height)) {
                        return 0f;
                    }
                    value = Integer.parseInt(height) * 1.00f / Integer.parseInt(width);
                    LogUtils.debug("focusPicRatio:  ", "width:  " + width + "  height:" + height + "   value: " + value);

                } else {
                    String widthAlt = matcher.group(4);
                    String heightAlt = matcher.group(4 + 1);
                    if ("0".equals(heightAlt)) {
                        return 0f;
                    }
                    value = Integer.parseInt(heightAlt) * 1.00f / Integer.parseInt(widthAlt);
                    LogUtils.debug("focusPicRatio:  ", "width:  " + widthAlt + "  height:" + heightAlt + "   value: " + value);

                }
            }
        } catch (Exception e) {
            // Any failure, including a group index the pattern lacks, leaves value at 0.
            e.printStackTrace();
        }
        return value;
    }
    
    @Override
    public int getItemType() {
        // Only a showType known to ItemTypeUtils is used as the item type; any other value falls
        // back to 3002.
        if (ItemTypeUtils.getTypeMap().containsKey(showType)) {
            // Overwrites showType itself, so the change persists. Later calls return -106 only if
            // the map also holds -106, and a Parcel written afterwards carries -106.
            if (contentType == 1004 && jumpColumn) {
                showType = -106;
            }
            return showType;
        }
        return 3002;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Must read in exactly the order writeToParcel writes. It is kept in step with the Parcel
     * constructor: a field added, removed or moved in one of the three must change in all three.
     */
    public void readFromParcel(Parcel source) {
        this.saveTime = source.readLong();
        // readValue pairs with writeValue so a null id survives the round trip.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.title = source.readString();
        this.subtitle = source.readString();
        this.linkUrl = source.readString();
        this.contentType = source.readInt();
        this.columnType = source.readInt();
        this.showType = source.readInt();
        this.openType = source.readInt();
        this.newsTag = source.readString();
        this.outerLink = source.readByte() != 0;
        this.relId = source.readLong();
        this.columnId = source.readLong();
        this.columnName = source.readString();
        this.releaseTime = source.readString();
        this.videoUrl = source.readString();
        this.verticalVideoCoverImage = source.readString();
        this.roundup = source.readString();
        // createStringArrayList gives back null when a null list was written, so imgList may be
        // null after reading.
        this.imgList = source.createStringArrayList();
        this.allowComment = source.readByte() != 0;
        this.isAudio = source.readByte() != 0;
        this.isRecommend = source.readByte() != 0;
        this.commentCount = source.readString();
        this.comments = source.readString();
        this.detailUrl = source.readString();
        this.shareUrl = source.readString();
        this.videoLength = source.readString();
        this.pushTime = source.readString();
        this.content = source.readString();
        this.collectionId = source.readLong();
        this.isCollect = source.readByte() != 0;
        this.shareImage = source.readString();
        this.liveStatus = source.readInt();
        this.imgCount = source.readInt();
        this.position = source.readInt();
        this.chTxt = source.readString();
        this.enTxt = source.readString();
        this.audio = source.readString();
        this.enTxtKeywordStart = source.readInt();
        this.enTxtKeywordEnd = source.readInt();
        this.chTxtKeywordStart = source.readInt();
        this.chTxtKeywordEnd = source.readInt();
        this.jumpColumn = source.readByte() != 0;
        this.wxShareDesc = source.readString();
        this.wxShareImg = source.readString();
        this.pushInfoType = source.readString();
        this.replyType = source.readInt();
        this.shortVideo = source.readByte() != 0;
        this.isNoTurnToRecommendList = source.readByte() != 0;
        this.compressedImgList = source.createStringArrayList();
        this.arId = source.readInt();
        this.arType = source.readInt();
        this.bdArType = source.readString();
        this.bdArKey = source.readString();
        this.timeChainStatus = source.readByte() != 0;
        this.tagSource = source.readInt();
        this.tagHost = source.readString();
        this.playState = source.readInt();
        this.playSteamUrl = source.readString();
        this.relativeColumn = source.readParcelable(ColumnData.class.getClassLoader());
        this.releaseTimeDateType = source.readLong();
        this.coverPicture = source.readString();
        this.coverPictureDesc = source.readString();
        this.compressedCoverPicture = source.readString();
        this.isPinNews = source.readByte() != 0;
        this.isSimpleActivity = source.readInt();
        this.streamTitleShow = source.readInt();
        this.photoList = source.createTypedArrayList(PhotoData.CREATOR);
        this.likeStatus = source.readInt();
        this.likesCount = source.readString();
        this.shareCount = source.readString();
        this.docSource = source.readString();
        this.showLiveLabel = source.readString();
        // Overrides the field's default of 1 with whatever was written.
        this.themeNewsPage = source.readInt();
        // Nested NewsData entries are read with this same CREATOR, so each brings its own full
        // field set, including its own themeNewsList.
        this.themeNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.activeResult = source.readParcelable(ActiveResult.class.getClassLoader());
        this.childChannels = source.createTypedArrayList(SubColumnData.CREATOR);
        this.subTimeChainNewsList = source.createTypedArrayList(TimeChainNews.CREATOR);
    }
    
    /**
     * This write order is the Parcel layout. readFromParcel and the Parcel constructor both read
     * it positionally, and a mismatch shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.saveTime);
        // writeValue instead of writeLong because id is a nullable Long.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.contentType);
        dest.writeInt(this.columnType);
        dest.writeInt(this.showType);
        dest.writeInt(this.openType);
        dest.writeString(this.newsTag);
        // Booleans go out as one byte, 1 or 0; the readers treat any non-zero byte as true.
        dest.writeByte(this.outerLink ? (byte) 1 : (byte) 0);
        dest.writeLong(this.relId);
        dest.writeLong(this.columnId);
        dest.writeString(this.columnName);
        dest.writeString(this.releaseTime);
        dest.writeString(this.videoUrl);
        dest.writeString(this.verticalVideoCoverImage);
        dest.writeString(this.roundup);
        // A null list is written as a null marker and comes back as null, not as an empty list.
        dest.writeStringList(this.imgList);
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentCount);
        dest.writeString(this.comments);
        dest.writeString(this.detailUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.videoLength);
        dest.writeString(this.pushTime);
        dest.writeString(this.content);
        dest.writeLong(this.collectionId);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImage);
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.imgCount);
        dest.writeInt(this.position);
        dest.writeString(this.chTxt);
        dest.writeString(this.enTxt);
        dest.writeString(this.audio);
        dest.writeInt(this.enTxtKeywordStart);
        dest.writeInt(this.enTxtKeywordEnd);
        dest.writeInt(this.chTxtKeywordStart);
        dest.writeInt(this.chTxtKeywordEnd);
        dest.writeByte(this.jumpColumn ? (byte) 1 : (byte) 0);
        dest.writeString(this.wxShareDesc);
        dest.writeString(this.wxShareImg);
        dest.writeString(this.pushInfoType);
        dest.writeInt(this.replyType);
        dest.writeByte(this.shortVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNoTurnToRecommendList ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.compressedImgList);
        dest.writeInt(this.arId);
        dest.writeInt(this.arType);
        dest.writeString(this.bdArType);
        dest.writeString(this.bdArKey);
        dest.writeByte(this.timeChainStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tagSource);
        dest.writeString(this.tagHost);
        dest.writeInt(this.playState);
        dest.writeString(this.playSteamUrl);
        // A null relativeColumn is written as null and read back as null.
        dest.writeParcelable(this.relativeColumn, flags);
        dest.writeLong(this.releaseTimeDateType);
        dest.writeString(this.coverPicture);
        dest.writeString(this.coverPictureDesc);
        dest.writeString(this.compressedCoverPicture);
        dest.writeByte(this.isPinNews ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isSimpleActivity);
        dest.writeInt(this.streamTitleShow);
        // writeTypedList writes a null list as length -1, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.photoList);
        dest.writeInt(this.likeStatus);
        dest.writeString(this.likesCount);
        dest.writeString(this.shareCount);
        dest.writeString(this.docSource);
        dest.writeString(this.showLiveLabel);
        dest.writeInt(this.themeNewsPage);
        // Each nested entry writes its whole field set, including its own themeNewsList, so the
        // written size grows with nesting depth.
        dest.writeTypedList(this.themeNewsList);
        dest.writeParcelable(this.activeResult, flags);
        dest.writeTypedList(this.childChannels);
        dest.writeTypedList(this.subTimeChainNewsList);
    }
    
    /**
     * Same field order as readFromParcel and writeToParcel; keep all three identical.
     */
    protected NewsData(Parcel in) {
        this.saveTime = in.readLong();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.subtitle = in.readString();
        this.linkUrl = in.readString();
        this.contentType = in.readInt();
        this.columnType = in.readInt();
        this.showType = in.readInt();
        this.openType = in.readInt();
        this.newsTag = in.readString();
        this.outerLink = in.readByte() != 0;
        this.relId = in.readLong();
        this.columnId = in.readLong();
        this.columnName = in.readString();
        this.releaseTime = in.readString();
        this.videoUrl = in.readString();
        this.verticalVideoCoverImage = in.readString();
        this.roundup = in.readString();
        this.imgList = in.createStringArrayList();
        this.allowComment = in.readByte() != 0;
        this.isAudio = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.commentCount = in.readString();
        this.comments = in.readString();
        this.detailUrl = in.readString();
        this.shareUrl = in.readString();
        this.videoLength = in.readString();
        this.pushTime = in.readString();
        this.content = in.readString();
        this.collectionId = in.readLong();
        this.isCollect = in.readByte() != 0;
        this.shareImage = in.readString();
        this.liveStatus = in.readInt();
        this.imgCount = in.readInt();
        this.position = in.readInt();
        this.chTxt = in.readString();
        this.enTxt = in.readString();
        this.audio = in.readString();
        this.enTxtKeywordStart = in.readInt();
        this.enTxtKeywordEnd = in.readInt();
        this.chTxtKeywordStart = in.readInt();
        this.chTxtKeywordEnd = in.readInt();
        this.jumpColumn = in.readByte() != 0;
        this.wxShareDesc = in.readString();
        this.wxShareImg = in.readString();
        this.pushInfoType = in.readString();
        this.replyType = in.readInt();
        this.shortVideo = in.readByte() != 0;
        this.isNoTurnToRecommendList = in.readByte() != 0;
        this.compressedImgList = in.createStringArrayList();
        this.arId = in.readInt();
        this.arType = in.readInt();
        this.bdArType = in.readString();
        this.bdArKey = in.readString();
        this.timeChainStatus = in.readByte() != 0;
        this.tagSource = in.readInt();
        this.tagHost = in.readString();
        this.playState = in.readInt();
        this.playSteamUrl = in.readString();
        this.relativeColumn = in.readParcelable(ColumnData.class.getClassLoader());
        this.releaseTimeDateType = in.readLong();
        this.coverPicture = in.readString();
        this.coverPictureDesc = in.readString();
        this.compressedCoverPicture = in.readString();
        this.isPinNews = in.readByte() != 0;
        this.isSimpleActivity = in.readInt();
        this.streamTitleShow = in.readInt();
        this.photoList = in.createTypedArrayList(PhotoData.CREATOR);
        this.likeStatus = in.readInt();
        this.likesCount = in.readString();
        this.shareCount = in.readString();
        this.docSource = in.readString();
        this.showLiveLabel = in.readString();
        this.themeNewsPage = in.readInt();
        this.themeNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.activeResult = in.readParcelable(ActiveResult.class.getClassLoader());
        this.childChannels = in.createTypedArrayList(SubColumnData.CREATOR);
        this.subTimeChainNewsList = in.createTypedArrayList(TimeChainNews.CREATOR);
    }

    /**
     * 时间链新闻
     */
    public static class TimeChainNews implements Parcelable {

        /**
         * Fields are written and read in declaration order; the two methods below must stay in
         * step.
         */
        public String content;
        public String createTime;
        public long id;
        public String modifiedTime;
        public long newsId;
        public String pointTime;
        public String pointTimeStr;
        public String relationNewsId;
        public String relationTime;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.createTime);
            dest.writeLong(this.id);
            dest.writeString(this.modifiedTime);
            dest.writeLong(this.newsId);
            dest.writeString(this.pointTime);
            dest.writeString(this.pointTimeStr);
            dest.writeString(this.relationNewsId);
            dest.writeString(this.relationTime);
            dest.writeString(this.title);
        }

        public TimeChainNews() {
        }

        protected TimeChainNews(Parcel in) {
            this.content = in.readString();
            this.createTime = in.readString();
            this.id = in.readLong();
            this.modifiedTime = in.readString();
            this.newsId = in.readLong();
            this.pointTime = in.readString();
            this.pointTimeStr = in.readString();
            this.relationNewsId = in.readString();
            this.relationTime = in.readString();
            this.title = in.readString();
        }

        public static final Creator<TimeChainNews> CREATOR = new Creator<TimeChainNews>() {
            @Override
            public TimeChainNews createFromParcel(Parcel source) {
                return new TimeChainNews(source);
            }

            @Override
            public TimeChainNews[] newArray(int size) {
                return new TimeChainNews[size];
            }
        };
    }

    /**
     * 活动结果 items
     */
    public static class ActiveResultItem implements Parcelable {
        /**
         * Parcel order is description, id, percent, first, selected, currentState, quotientStr, in
         * both directions.
         */
        public String description;
        public long id;
        public int percent;
        public boolean first;
        public boolean selected;
        public int currentState;
        public String quotientStr;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeLong(this.id);
            dest.writeInt(this.percent);
            dest.writeByte(this.first ? (byte) 1 : (byte) 0);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
            dest.writeInt(this.currentState);
            dest.writeString(this.quotientStr);
        }

        public ActiveResultItem() {
        }

        protected ActiveResultItem(Parcel in) {
            this.description = in.readString();
            this.id = in.readLong();
            this.percent = in.readInt();
            this.first = in.readByte() != 0;
            this.selected = in.readByte() != 0;
            this.currentState = in.readInt();
            this.quotientStr = in.readString();
        }

        public static final Creator<ActiveResultItem> CREATOR = new Creator<ActiveResultItem>() {
            @Override
            public ActiveResultItem createFromParcel(Parcel source) {
                return new ActiveResultItem(source);
            }

            @Override
            public ActiveResultItem[] newArray(int size) {
                return new ActiveResultItem[size];
            }
        };
    }

    /**
     * 活动结果
     */
    public static class ActiveResult implements Parcelable {

        /**
         * options is written as a typed list, so a null list comes back as null.
         */
        public long id;
        public List<ActiveResultItem> options;
        public long endTime;
        public long startTime;
        public String shareImgUrl;
        public int stage;              //阶段
        public boolean voted;
        public int voteType;            //投票类型
        public boolean isEdit;          // 是否编辑状态

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the Parcel constructor below, field for field.
            dest.writeLong(this.id);
            dest.writeTypedList(this.options);
            dest.writeLong(this.endTime);
            dest.writeLong(this.startTime);
            dest.writeString(this.shareImgUrl);
            dest.writeInt(this.stage);
            dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
            dest.writeInt(this.voteType);
            dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
        }

        public ActiveResult() {
        }

        protected ActiveResult(Parcel in) {
            this.id = in.readLong();
            this.options = in.createTypedArrayList(ActiveResultItem.CREATOR);
            this.endTime = in.readLong();
            this.startTime = in.readLong();
            this.shareImgUrl = in.readString();
            this.stage = in.readInt();
            this.voted = in.readByte() != 0;
            this.voteType = in.readInt();
            this.isEdit = in.readByte() != 0;
        }

        public static final Creator<ActiveResult> CREATOR = new Creator<ActiveResult>() {
            @Override
            public ActiveResult createFromParcel(Parcel source) {
                return new ActiveResult(source);
            }

            @Override
            public ActiveResult[] newArray(int size) {
                return new ActiveResult[size];
            }
        };
    }

    /**
     * 获取可压缩图 图片
     */
    public String getImageUrl(int i) {
        // i must be non-negative, because a negative index passes the size checks and throws. When
        // the compressed list is too short, the original list is tried at the same index. For
        // example, with 2 compressed and 3 original images, i = 2 returns imgList.get(2).
        if (compressedImgList != null && compressedImgList.size() > 0 && i < compressedImgList.size()) {
            return compressedImgList.get(i);
        }

        if (imgList != null && imgList.size() != 0 && i < imgList.size()) {
            return imgList.get(i);
        }
        // "" rather than null when neither list reaches index i.
        return "";
    }

    /**
     * 获取可压缩图 图片 ，第一张
     */
    public String getImageUrl() {
        // Same as getDetailImg: compressed first, then original, else "".
        return getDetailImg();
    }
}
