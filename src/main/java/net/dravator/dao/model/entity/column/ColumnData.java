/*
 * Holds one column or topic entry for a list that shows two kinds of rows, and carries it between
 * Android components as a Parcelable or a Serializable. getItemType picks the row kind from
 * isMyTopic. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel has no field names and each read takes whatever bytes come next.
 */
package net.dravator.dao.model.entity.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ColumnData implements MultiItemEntity, Parcelable, Serializable {

    /**
     * id : 1
     * title : my topic
     * linkUrl :
     * type : 34
     * img :
     * parentId : 0
     * attribute : 38
     * isSelected : true
     * bgImg: null
     * titleTag: 名记
     * description :
     */
    public long id;
    public String title;
    public String linkUrl;
    public int type;
    public String img;
    public long parentId;
    public int attribute;
    public boolean isSelected;
    public String bgImg;
    public String titleTag;
    public String description;
    /**
     * Starts as true, unlike the other flags. It is parcelled, so a copy rebuilt from a Parcel
     * keeps whatever value the sender had.
     */
    public boolean isRefreshAndLoadMore = true;
    //是否为我的专题
    public boolean isMyTopic = false;
    public int showType;
    public boolean isForbidMove;
    public boolean isOpen = false;

    public ColumnData() {
    }

    @Override
    public int getItemType() {
        // A multi-item adapter calls this to choose a row layout: true gives MY_TOPICS_TYPE (1)
        // and false gives ADD_TOPICS_TYPE (2).
        return isMyTopic ? ColumnManagerType.MY_TOPICS_TYPE : ColumnManagerType.ADD_TOPICS_TYPE;
    }

    public String getTag() {
        // Joins id and title with no separator, so id 1 and title "my topic" give "1my topic", and
        // a null title gives "1null".
        return id + title;
    }

    @Override
    public String toString() {
        return "ColumnData{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", type=" + type +
                ", img='" + img + '\'' +
                ", parentId=" + parentId +
                ", attribute=" + attribute +
                ", isSelected=" + isSelected +
                ", description=" + description +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 or 0. The order here is the contract that the
        // Parcel constructor reads back.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.type);
        dest.writeString(this.img);
        dest.writeLong(this.parentId);
        dest.writeInt(this.attribute);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.bgImg);
        dest.writeString(this.description);
        dest.writeByte(this.isRefreshAndLoadMore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyTopic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isForbidMove ? (byte) 1 : (byte) 0);
        // titleTag and showType come after the boolean bytes rather than next to the other
        // strings. The reader keeps that same position, so a new field must be added at the same
        // point in both methods.
        dest.writeString(this.titleTag);
        dest.writeInt(this.showType);
    }

    protected ColumnData(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.linkUrl = in.readString();
        this.type = in.readInt();
        this.img = in.readString();
        this.parentId = in.readLong();
        this.attribute = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written for each flag.
        this.isSelected = in.readByte() != 0;
        this.bgImg = in.readString();
        this.description = in.readString();
        this.isRefreshAndLoadMore = in.readByte() != 0;
        this.isMyTopic = in.readByte() != 0;
        this.isOpen = in.readByte() != 0;
        this.isForbidMove = in.readByte() != 0;
        this.titleTag=in.readString();
        this.showType = in.readInt();
    }
    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel. It goes through the
     * protected constructor above.
     */
    public static final Creator<ColumnData> CREATOR = new Creator<ColumnData>() {
        @Override
        public ColumnData createFromParcel(Parcel source) {
            return new ColumnData(source);
        }

        @Override
        public ColumnData[] newArray(int size) {
            return new ColumnData[size];
        }
    };
}
