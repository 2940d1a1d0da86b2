/*
 * Holds the details of one image item, including its photo list and sharing fields, and carries
 * them across an Android Parcel. writeToParcel and the protected constructor used by CREATOR must
 * list the fields in the same order, which differs from the declaration order: photoList comes
 * right after clicks, allowComment before isCollect, and wxShareDesc before wxShareImg.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.PhotoData;

public class GetImageDetailResult implements Parcelable {

    public long id;
    public String title;
    public int contentType;
    public int showType;
    public int openType;
    public String docSource;
    public String comments;
    public int clicks;
    public String roundup;
    public String shareUrl;
    public boolean isCollect;
    public List<PhotoData> photoList;
    public boolean allowComment;
    public String wxShareImg;
    public String wxShareDesc;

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

    public GetImageDetailResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.contentType);
        dest.writeInt(this.showType);
        dest.writeInt(this.openType);
        dest.writeString(this.docSource);
        dest.writeString(this.comments);
        dest.writeInt(this.clicks);
        // writeList stores each element with its type so that readList can rebuild the PhotoData
        // objects.
        dest.writeList(this.photoList);
        dest.writeString(this.roundup);
        dest.writeString(this.shareUrl);
        // Booleans travel as one byte each, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.allowComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollect ? (byte) 1 : (byte) 0);
        dest.writeString(this.wxShareDesc);
        dest.writeString(this.wxShareImg);
    }

    protected GetImageDetailResult(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.contentType = in.readInt();
        this.showType = in.readInt();
        this.openType = in.readInt();
        this.docSource = in.readString();
        this.comments = in.readString();
        this.clicks = in.readInt();
        // A fresh ArrayList is made before readList because readList adds into the list it is
        // given rather than returning one. As a result photoList is never null after unparceling,
        // and a list that was null when written comes back empty.
        this.photoList = new ArrayList<PhotoData>();
        in.readList(this.photoList, PhotoData.class.getClassLoader());
        this.roundup = in.readString();
        this.shareUrl = in.readString();
        this.allowComment = in.readByte() != 0;
        this.isCollect = in.readByte() != 0;
        this.wxShareDesc = in.readString();
        this.wxShareImg = in.readString();
    }


}
