/*
 * Holds the detail of an image-based article: title, display and open types, like and collect
 * state, share texts and images, photos, and related reporters and media. It moves between
 * components as a Parcelable. writeToParcel and the Parcel constructor must follow one sequence,
 * and that sequence differs from the order in which the fields are declared.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;

/**
 * 新闻详情
 */

public class GetImageDetailResult implements Parcelable {

    public long id;
    public String title;
    public int contentType;
    public int showType;
    public int openType;
    public int likeStatus;
    public int sharePoster;
    public String docSource;
    public String comments;
    public int clicks;
    public String roundup;
    public String shareUrl;
    /**
     * allowComment and isCollect are each parcelled as one byte, 1 for true and 0 for false.
     */
    public boolean allowComment;
    public boolean isCollect;
    /**
     * 微信分享描述
     */
    public String wxShareDesc;
    public String wxShareImg;//分享的首图
    public String sharePosterImg;//海报图
    public List<PhotoData> photoList;
    //编辑名 日期类型 1.今天 2.昨天 3.前天 4..年月日 5.其他
    public String releaseTimeDateType;
    //相关记者数据集合
    public List<ReporterInfo> relReporterList;
    /**
     * 相关媒体号数据集合
     */
    public List<MediaData> relMediaList;

    public GetImageDetailResult() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.contentType);
        dest.writeInt(this.showType);
        dest.writeInt(this.openType);
        dest.writeInt(this.likeStatus);
        dest.writeInt(this.sharePoster);
        dest.writeString(this.docSource);
        dest.writeString(this.comments);
        dest.writeInt(this.clicks);
        // photoList is written here, between clicks and roundup, rather than in its declared
        // place; the constructor reads it at the same point.
        dest.writeList(this.photoList);
        dest.writeString(this.roundup);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.wxShareDesc);
        dest.writeString(this.wxShareImg);
        dest.writeString(this.sharePosterImg);
        dest.writeString(this.releaseTimeDateType);
        // Typed lists store no class names, so ReporterInfo and MediaData must provide the CREATOR
        // objects the constructor uses to read them back.
        dest.writeTypedList(this.relReporterList);
        dest.writeTypedList(this.relMediaList);
    }

    protected GetImageDetailResult(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.contentType = in.readInt();
        this.showType = in.readInt();
        this.openType = in.readInt();
        this.likeStatus = in.readInt();
        this.sharePoster = in.readInt();
        this.docSource = in.readString();
        this.comments = in.readString();
        this.clicks = in.readInt();
        // readList needs an existing list, so one is created first; a photoList that was null when
        // written therefore arrives empty.
        this.photoList = new ArrayList<PhotoData>();
        in.readList(this.photoList, PhotoData.class.getClassLoader());
        this.roundup = in.readString();
        this.shareUrl = in.readString();
        this.allowComment = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
        this.wxShareDesc = in.readString();
        this.wxShareImg = in.readString();
        this.sharePosterImg = in.readString();
        this.releaseTimeDateType = in.readString();
        // createTypedArrayList returns null when a null list was written, so unlike photoList
        // these two fields can be null after unparcelling.
        this.relReporterList = in.createTypedArrayList(ReporterInfo.CREATOR);
        this.relMediaList = in.createTypedArrayList(MediaData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetImageDetailResult> CREATOR = new Creator<GetImageDetailResult>() {
        @Override
        public GetImageDetailResult createFromParcel(Parcel source) {
            return new GetImageDetailResult(source);
        }

        @Override
        public GetImageDetailResult[] newArray(int size) {
            return new GetImageDetailResult[size];
        }
    };
}
