/*
 * Holds one news article's detail in the shape of the sample payload below, and moves it between
 * Android components as a Parcelable. The Parcel constructor that CREATOR uses just calls
 * readFromParcel, and readFromParcel must read the parcelled fields in exactly the order
 * writeToParcel writes them. Nested objects (ActiveResult, NewsReadResult, ColumnData) and lists
 * of PhotoData, ReporterInfo, NewsData and MediaData go through their own CREATORs or class
 * loaders. A few helpers derive display values: the first image, a share image with a fallback, a
 * video URL that depends on the channel, and whether to show full-text translation.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import net.dravator.common.utils.ChannelUtils2;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.MediaData;

/**
 * 新闻详情
 */

 public class NewDetailData implements Parcelable {

    /**
     * id : 252
     * arId : 106
     * title : 武义首次发现疣孢漆斑菌
     * content :
     * releaseTime : 1513960600000
     * docSource :
     * createTime : 2017-12-23 04:21:05
     * columnId :
     * columnName :
     * roundup : null
     * openType : null
     * showType : 43
     * linkUrl :
     * shareUrl :
     * detailUrl :
     * detailImg :
     * comments : 4
     * videoUrl :
     * lightweightVideoUrl :
     * verticalVideoCoverImage :
     * playSteamUrl :
     * allowComment : true
     * audio : false
     * isRecommend : false
     * shareImage :
     * relid :
     * recommendList :
     * imgList :
     * photoList : []
     * isCollect : false
     * relReporterList : []
     * contentType : 1
     * newsReadResult : {"content":[]}
     * coverPicture :
     * coverPictureDesc :
     * compressedCoverPicture :
     * isSimpleActivity :0
     * activeResult : {"id":2,"options":[{"description":"非常满意","id":3,"percent":0,"first":true,"selected":false},{"description":"一般","id":4,"percent":0,"first":false,"selected":false},{"description":"不满意","id":5,"percent":0,"first":false,"selected":false}],"endTime":1533286245000,"startTime":1533025045000,"shareImgUrl":"","stage":8,"voted":false,"voteType":2}
     * lightweightStatus 无图模式：0：关闭无图模式  1：开启无图模式
     */

    public int lightweightStatus;
    public long id;
    public long arId;
    public String title;
    public String content;
    /**
     * releaseTime is a String here, although the sample payload shows it as a number.
     */
    public String releaseTime;
    public String docSource;
    public String createTime;
    public String columnName;
    public long columnId;
    public String roundup;
    /**
     * contentType, showType and openType are boxed Integers so that null can stand for a missing
     * value. This is why they are parcelled with writeValue and readValue rather than writeInt.
     */
    public Integer contentType;
    public Integer showType;
    public String linkUrl;
    public String shareUrl;
    public String detailUrl;
    /**
     * 用于缩略图
     */
    public String detailImg;
    public String comments;
    public String videoUrl;
    /**
     * 海外项目轻量化新闻视频地址
     */
    public String lightweightVideoUrl;
    /**
     * 竖视频缩略图
     */
    public String verticalVideoCoverImage;
    public String author;
    public long relid;
    public Integer openType;
    public String playSteamUrl;
    public boolean allowComment;
    /**
     * 是否有语音朗读
     */
    public boolean audio;
    public boolean isRecommend;
    public String shareImage;
    public List<String> imgList;
    public List<PhotoData> photoList;
    public List<ReporterInfo> relReporterList;
    public List<NewsData> recommendList;
    public List<MediaData> relMediaList;
    public boolean isCollect;
    /**
     * 问卷调查需要的信息
     */
    public ActiveResult activeResult;
    public int liveStatus;
    /**
     * 分享需要的字段
     */
    public String wxShareDesc;
    public String wxShareImg;
    /**
     *  1 关键字绑定索引 2推荐绑定索引 3 广告绑定索引
     */
    public int arType;
    public String bdArType;
    public String bdArKey;
    public NewsReadResult newsReadResult;
    public String coverPicture;
    public String coverPictureDesc;
    public String compressedCoverPicture;
    public String errorMsg;
    public String releaseTimeDateType;
    public ColumnData relativeColumn;
    //0 文章 1标题
    public int isSimpleActivity;
    /**
     * 段落翻译是否开启
     */
    public boolean paragraphTranslation;
    public boolean fullTextTranslation;
    /**
     * 点赞数
     */
    public String likesCount;
    /**
     * 点赞状态0未点赞 1已点赞
     */
    public int likeStatus;
    /**
     * 是否允许分享海报0 不允许 1 允许(文章)
     */
    public int sharePoster;
    /**
     * 全文翻译状态0 未翻译过 1 已翻译
     */
    public int fullTextTranslateStatus;
    public String commentCount;
    public String shareCount;
    public String sharePosterImg;
    /**
     * 语音播报音频路径
     */
    public String voiceBroadcastAudio;
    /**
     * 短视频标志
     */
    public boolean shortVideo;

    public NewDetailData() {
    }

     /**
      * Ignores the detailImg field and returns the first entry of imgList. It returns "" when the
      * list is null or empty, so callers get a non-null string whenever the list is empty or
      * missing.
      */
     public String getDetailImg() {
         if (imgList != null && !imgList.isEmpty()) {
             return imgList.get(0);
         } else {
             return "";
         }
     }
     
     /**
      * Prefers wxShareImg when it is non-empty and otherwise falls back to getDetailImg. For
      * example, an empty wxShareImg with imgList ["a.jpg","b.jpg"] gives "a.jpg", and with no
      * images it gives "". The shareImage field is not consulted.
      */
     public String getShareImage() {
         if (!TextUtils.isEmpty(wxShareImg)) {
             return wxShareImg;
         } else {
             return getDetailImg();
         }
     }

    /**
     * This method is public, so it can also refill an existing instance. Every field it reads must
     * stay in step with writeToParcel, because one missing or extra read shifts every field after
     * it.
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
        // readValue needs a class loader to rebuild the boxed value. Integer's own loader is
        // enough, and a null written by writeValue comes back as null.
        this.contentType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.showType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.linkUrl = source.readString();
        this.shareUrl = source.readString();
        this.detailUrl = source.readString();
        this.detailImg = source.readString();
        this.comments = source.readString();
        this.videoUrl = source.readString();
        this.lightweightVideoUrl = source.readString();
        this.verticalVideoCoverImage = source.readString();
        this.author = source.readString();
        this.relid = source.readLong();
        this.openType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.playSteamUrl = source.readString();
        this.allowComment = source.readByte() != 0;
        this.audio = source.readByte() != 0;
        this.isRecommend = source.readByte() != 0;
        this.shareImage = source.readString();
        // createStringArrayList mirrors writeStringList, and the typed lists that follow use each
        // element class's CREATOR. A list written as null reads back as null, not as an empty
        // list.
        this.imgList = source.createStringArrayList();
        this.photoList = source.createTypedArrayList(PhotoData.CREATOR);
        this.relReporterList = source.createTypedArrayList(ReporterInfo.CREATOR);
        this.recommendList = source.createTypedArrayList(NewsData.CREATOR);
        this.relMediaList = source.createTypedArrayList(MediaData.CREATOR);
        this.isCollect = source.readByte() != 0;
        // readParcelable uses the class name stored in the Parcel together with the given loader
        // to pick the CREATOR. A null written by writeParcelable reads back as null.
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
        this.releaseTimeDateType = source.readString();
        // relativeColumn is a full ColumnData, so its own parcel order, including titleTag and
        // showType at the end, is nested inside this stream.
        this.relativeColumn = source.readParcelable(ColumnData.class.getClassLoader());
        this.isSimpleActivity = source.readInt();
        this.paragraphTranslation = source.readByte() != 0;
        this.fullTextTranslation = source.readByte() != 0;
        this.likesCount = source.readString();
        this.likeStatus = source.readInt();
        this.sharePoster = source.readInt();
        this.fullTextTranslateStatus = source.readInt();
        this.commentCount = source.readString();
        this.shareCount = source.readString();
        this.sharePosterImg = source.readString();
        this.voiceBroadcastAudio = source.readString();
        this.shortVideo = source.readByte() != 0;
    }

    /**
     * 区别是否为外语对应的版本
     */

    public String getVideoPlayUrl() {
        // Returns the lightweight URL only for the overseas channel and only when that URL is
        // non-empty. In every other case it returns videoUrl, which may itself be null.
        if (ChannelUtils2.isOverseasChannel() && !TextUtils.isEmpty(lightweightVideoUrl)) {
            return lightweightVideoUrl;
        } else {
            return videoUrl;
        }
    }

    /**
     * 是否显示全文翻译
     */
    public boolean isShowFullTextTrans() {
        // Both conditions must hold: the feature flag is on and the status is 1. For example,
        // fullTextTranslation true with fullTextTranslateStatus 0 gives false.
        return fullTextTranslation && 1 == fullTextTranslateStatus;
    }

    /**
     * All field reading is delegated to readFromParcel, so this constructor and readFromParcel
     * cannot drift apart.
     */
    protected NewDetailData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the single contract for readFromParcel. Add a new field at the same
        // position in both methods, for example after shortVideo at the end.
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
        // writeValue records a type tag before the value, which lets readValue restore null or a
        // boxed Integer.
        dest.writeValue(this.contentType);
        dest.writeValue(this.showType);
        dest.writeString(this.linkUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.detailImg);
        dest.writeString(this.comments);
        dest.writeString(this.videoUrl);
        dest.writeString(this.lightweightVideoUrl);
        dest.writeString(this.verticalVideoCoverImage);
        dest.writeString(this.author);
        dest.writeLong(this.relid);
        dest.writeValue(this.openType);
        dest.writeString(this.playSteamUrl);
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.audio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareImage);
        // writeStringList and writeTypedList write a count followed by the elements, and -1 for a
        // null list. Element order is preserved.
        dest.writeStringList(this.imgList);
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.relReporterList);
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.relMediaList);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        // The flags are passed through to the nested object's own writeToParcel, and its class
        // name is written first so the reader can find the right CREATOR.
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
        dest.writeString(this.releaseTimeDateType);
        dest.writeParcelable(this.relativeColumn, flags);
        dest.writeInt(this.isSimpleActivity);
        dest.writeByte(this.paragraphTranslation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullTextTranslation ? (byte) 1 : (byte) 0);
        dest.writeString(this.likesCount);
        dest.writeInt(this.likeStatus);
        dest.writeInt(this.sharePoster);
        dest.writeInt(this.fullTextTranslateStatus);
        dest.writeString(this.commentCount);
        dest.writeString(this.shareCount);
        dest.writeString(this.sharePosterImg);
        dest.writeString(this.voiceBroadcastAudio);
        dest.writeByte(this.shortVideo ? (byte) 1 : (byte) 0);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel. newArray supports
     * arrays of this type.
     */
    public static final Parcelable.Creator<NewDetailData> CREATOR = new Parcelable.Creator<NewDetailData>() {
        @Override
        public NewDetailData createFromParcel(Parcel source) {
            return new NewDetailData(source);
        }

        @Override
        public NewDetailData[] newArray(int size) {
            return new NewDetailData[size];
        }
    };
}
