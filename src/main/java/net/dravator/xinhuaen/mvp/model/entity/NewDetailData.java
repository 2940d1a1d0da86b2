/*
 * Holds one news detail record and moves it between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order. The protected Parcel constructor (reached
 * through CREATOR) and readFromParcel read them back in that same order, so all three must change
 * together. The order differs from the order the fields are declared in. getDetailImg and
 * getShareImage work out display and share images from the image fields, falling back to an empty
 * string.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.readscore.NewsReadResult;

import net.dravator.dao.model.entity.news.ActiveResult;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.PhotoData;

/**
 * 新闻详情返回内容
 */
public class NewDetailData implements Parcelable {

    public long id;
    // 稿件id
    public long arId;
    //发布时间
    public long releaseTimeDateType;
    public String title;
    public String content;
    public String createTime;
    public String columnName;
    public String docSource;
    //新闻内容类型
    public Integer contentType;
    public String releaseTime;
    public String author;
    //默认封面
    public String coverPicture;
    public String coverPictureDesc;
    //压缩封面
    public String compressedCoverPicture;
    //显示类型
    public Integer showType;
    //栏目id
    public long columnId;
    public String comments;
    public String shareImage;
    public String videoUrl;
    //竖屏视频封面
    public String verticalVideoCoverImage;
    public String roundup;
    public long relid;
    /**
     * Boxed Integer, like contentType and showType, so it can stay null; it is parcelled with
     * writeValue/readValue, which keep null where writeInt would throw on unboxing.
     */
    public Integer openType;
    //外链地址
    public String linkUrl;
    public String shareUrl;
    public String detailUrl;
    public String detailImg;
    //是否允许评论
    public boolean allowComment;

    /**
     * 图片数据集合
     */
    public List<String> imgList;
    /**
     * Parcelled with writeTypedList and rebuilt through PhotoData.CREATOR, so its elements must be
     * PhotoData; a null list reads back as null, not as an empty list.
     */
    public List<PhotoData> photoList;
    /**
     * Booleans cross the parcel as a byte, 1 or 0, and any nonzero byte reads back as true.
     */
    public boolean isCollect;

    //推荐内容
    public List<NewsData> recommendList;
    public boolean audio;
    //视频地址
    public String playSteamUrl;
    //是否推荐
    public boolean isRecommend;

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write below has a matching read at the same position in the Parcel constructor and
        // in readFromParcel; adding, removing or moving a write in only one place shifts every
        // later read onto the wrong field.
        dest.writeLong(this.id);
        dest.writeLong(this.arId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.releaseTime);
        dest.writeString(this.docSource);
        dest.writeString(this.createTime);
        dest.writeString(this.columnName);
        dest.writeLong(this.columnId);
        dest.writeString(this.roundup);
        // writeValue also writes a type tag, so a null contentType or showType reads back as null
        // instead of failing.
        dest.writeValue(this.contentType);
        dest.writeValue(this.showType);
        dest.writeString(this.linkUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.detailImg);
        dest.writeString(this.comments);
        dest.writeString(this.videoUrl);
        dest.writeString(this.verticalVideoCoverImage);
        dest.writeString(this.author);
        dest.writeLong(this.relid);
        dest.writeValue(this.openType);
        dest.writeString(this.playSteamUrl);
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImage);
        // Written as a string list and read back with createStringArrayList, which gives null if
        // the list was null.
        dest.writeStringList(this.imgList);
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.recommendList);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        // Nested Parcelables get the caller's flags passed on; on reading, each one needs its own
        // class's loader to rebuild it.
        dest.writeParcelable(this.activeResult, flags);
        dest.writeInt(this.liveStatus);
        dest.writeString(this.wxShareDesc);
        dest.writeString(this.wxShareImg);
        dest.writeInt(this.arType);
        dest.writeString(this.bdArType);
        dest.writeString(this.bdArKey);
        dest.writeParcelable(this.newsReadResult, flags);
        dest.writeString(this.coverPicture);
        dest.writeString(this.coverPictureDesc);
        dest.writeString(this.compressedCoverPicture);
        dest.writeString(this.errorMsg);
        dest.writeLong(this.releaseTimeDateType);
        dest.writeParcelable(this.relativeColumn, flags);
        // An int, not a boolean byte, so any value the server sends survives the round trip.
        dest.writeInt(this.isSimpleActivity);
        dest.writeByte(this.paragraphTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(this.likesCount);
        dest.writeInt(this.likeStatus);
        dest.writeString(this.commentCount);
        dest.writeString(this.shareCount);
        // Last write. New fields are easiest to add after it, with matching reads appended at the
        // end of both readers.
        dest.writeByte(this.shortVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns the first entry of imgList, or "" when the list is null or empty; it does not read
     * the detailImg field. For example, imgList ["a.jpg", "b.jpg"] gives "a.jpg".
     */
    public String getDetailImg() {
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(0);
        }
        return "";
    }

    /**
     * Prefers wxShareImg when it is neither null nor empty, and otherwise falls back to
     * getDetailImg. For example, wxShareImg "" with imgList ["a.jpg"] gives "a.jpg", and a null
     * wxShareImg with no images gives "". The shareImage field is not consulted.
     */
    public String getShareImage() {
        if (!TextUtils.isEmpty(wxShareImg)) {
            return wxShareImg;
        }
        return getDetailImg();
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for instances filled in directly.
     */
    public NewDetailData() {
    }

    /**
     * Refills an existing instance from a parcel, reading in exactly the same sequence as the
     * Parcel constructor; the two are separate copies, so any order change has to be made in both
     * and in writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.arId = source.readLong();
        this.title = source.readString();
        this.content = source.readString();
        this.releaseTime = source.readString();
        this.docSource = source.readString();
        this.createTime = source.readString();
        this.columnName = source.readString();
        this.columnId = source.readLong();
        this.roundup = source.readString();
        // Passing Integer's class loader lets readValue rebuild the boxed value, and a null that
        // was written comes back as null.
        this.contentType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.showType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.linkUrl = source.readString();
        this.shareUrl = source.readString();
        this.detailUrl = source.readString();
        this.detailImg = source.readString();
        this.comments = source.readString();
        this.videoUrl = source.readString();
        this.verticalVideoCoverImage = source.readString();
        this.author = source.readString();
        this.relid = source.readLong();
        this.openType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.playSteamUrl = source.readString();
        this.allowComment = source.readByte() != 0;
        this.audio = source.readByte() != 0;
        this.isRecommend = source.readByte() != 0;
        this.shareImage = source.readString();
        // Returns null when a null list was written.
        this.imgList = source.createStringArrayList();
        this.photoList = source.createTypedArrayList(PhotoData.CREATOR);
        this.recommendList = source.createTypedArrayList(NewsData.CREATOR);
        this.isCollect = source.readByte() != 0;
        // Returns null when a null object was written, so activeResult, newsReadResult and
        // relativeColumn can each be absent after reading.
        this.activeResult = source.readParcelable(ActiveResult.class.getClassLoader());
        this.liveStatus = source.readInt();
        this.wxShareDesc = source.readString();
        this.wxShareImg = source.readString();
        this.arType = source.readInt();
        this.bdArType = source.readString();
        this.bdArKey = source.readString();
        this.newsReadResult = source.readParcelable(NewsReadResult.class.getClassLoader());
        this.coverPicture = source.readString();
        this.coverPictureDesc = source.readString();
        this.compressedCoverPicture = source.readString();
        this.errorMsg = source.readString();
        this.releaseTimeDateType = source.readLong();
        this.relativeColumn = source.readParcelable(ColumnData.class.getClassLoader());
        this.isSimpleActivity = source.readInt();
        this.paragraphTranslation = source.readByte() != 0;
        this.likesCount = source.readString();
        this.likeStatus = source.readInt();
        this.commentCount = source.readString();
        this.shareCount = source.readString();
        // Final read, matching the final write of shortVideo; a parcel written with fewer fields
        // would run out before this point.
        this.shortVideo = source.readByte() != 0;
    }

    /**
     * Only reached through CREATOR when the platform unmarshals an instance.
     */
    protected NewDetailData(Parcel in) {
        this.id = in.readLong();
        this.arId = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.releaseTime = in.readString();
        this.docSource = in.readString();
        this.createTime = in.readString();
        this.columnName = in.readString();
        this.columnId = in.readLong();
        this.roundup = in.readString();
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.linkUrl = in.readString();
        this.shareUrl = in.readString();
        this.detailUrl = in.readString();
        this.detailImg = in.readString();
        this.comments = in.readString();
        this.videoUrl = in.readString();
        this.verticalVideoCoverImage = in.readString();
        this.author = in.readString();
        this.relid = in.readLong();
        this.openType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.playSteamUrl = in.readString();
        this.allowComment = in.readByte() != 0;
        this.audio = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.shareImage = in.readString();
        this.imgList = in.createStringArrayList();
        this.photoList = in.createTypedArrayList(PhotoData.CREATOR);
        this.recommendList = in.createTypedArrayList(NewsData.CREATOR);
        this.isCollect = in.readByte() != 0;
        this.activeResult = in.readParcelable(ActiveResult.class.getClassLoader());
        this.liveStatus = in.readInt();
        this.wxShareDesc = in.readString();
        this.wxShareImg = in.readString();
        this.arType = in.readInt();
        this.bdArType = in.readString();
        this.bdArKey = in.readString();
        this.newsReadResult = in.readParcelable(NewsReadResult.class.getClassLoader());
        this.coverPicture = in.readString();
        this.coverPictureDesc = in.readString();
        this.compressedCoverPicture = in.readString();
        this.errorMsg = in.readString();
        this.releaseTimeDateType = in.readLong();
        this.relativeColumn = in.readParcelable(ColumnData.class.getClassLoader());
        this.isSimpleActivity = in.readInt();
        this.paragraphTranslation = in.readByte() != 0;
        this.likesCount = in.readString();
        this.likeStatus = in.readInt();
        this.commentCount = in.readString();
        this.shareCount = in.readString();
        this.shortVideo = in.readByte() != 0;
    }

    /**
     * The platform looks up this exact static field name to rebuild instances; createFromParcel
     * hands straight to the protected constructor.
     */
    public static final Creator<NewDetailData> CREATOR = new Creator<NewDetailData>() {
        @Override
        public NewDetailData createFromParcel(Parcel source) {
            return new NewDetailData(source);
        }

        @Override
        public NewDetailData[] newArray(int size) {
            // Allocates an array whose slots are all null; the platform fills them.
            return new NewDetailData[size];
        }
    };

    /**
     * Declared after CREATOR but written and read in the same sequence as the other fields;
     * wxShareImg is the first choice in getShareImage.
     */
    public String wxShareDesc;
    public String wxShareImg;
    public int arType;
    public String bdArType;

    public String bdArKey;

    /**
     * Nested Parcelable, rebuilt with NewsReadResult's class loader.
     */
    public NewsReadResult newsReadResult;

    public String errorMsg;

    //是否支持分段翻译
    public boolean paragraphTranslation;

    /**
     * Written and read last of all the fields, as a 1/0 byte.
     */
    public boolean shortVideo;

    /**
     * Rebuilt with ActiveResult's class loader and may be null after reading.
     */
    public ActiveResult activeResult;
    //直播状态
    public int liveStatus;

    /**
     * Kept as an int flag, so code testing it must compare numbers rather than use it as a
     * boolean.
     */
    public int isSimpleActivity;

    //    关联分类
    public ColumnData relativeColumn;

    //点赞状态
    public int likeStatus;

    //点赞数
    public String likesCount;

    //评论数
    public String commentCount;

    //分享数
    public String shareCount;

}
