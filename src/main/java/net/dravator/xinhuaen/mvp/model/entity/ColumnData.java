/*
 * Holds one news column as a list row that can be sent between Android components in a Parcel or
 * written with Java serialization. getItemType returns row type 1 for an own column and 2
 * otherwise, and keyValue pairs those same numbers with row layouts. writeToParcel and the Parcel
 * constructor must handle fields in the same order, because a Parcel carries no field names.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuanews.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ColumnData implements MultiItemEntity, Parcelable, Serializable {
    public long id;
    public String title;
    public String linkUrl;
    public int type;
    public String img;
    public long parentId;
    public int attribute;
    public boolean isSelected;
    public String bgImg;
    public String description;

    /**
     * Starts as true on a new object; the Parcel constructor overwrites it with the value that was
     * written.
     */
    public boolean isRefreshAndLoadMore = true;
    public boolean isMyTopic = false;//是否是自定义栏目
    public int showType;
    public boolean isOpen = false;

    public boolean isForbidMove;//是否禁止移动

    public String titleTag;
    /**
     * The keys match the only values getItemType returns, so key 1 gives R.layout.item_my_topic
     * and key 2 gives R.layout.item_add_topic.
     */
    private Map<Integer, Integer> keyValue = new HashMap<>();{
        keyValue.put(1, R.layout.item_my_topic);
        keyValue.put(2, R.layout.item_add_topic);
    }

    @Override
    public int getItemType() {
        return isMyTopic? 1 : 2;
    }

    public String getTag(){
        // Joins the id and the title as text: id 12 with title "World" gives "12World", and a null
        // title gives "12null".
        return id+title;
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

    public ColumnData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(this.titleTag);

        // showType is written after titleTag rather than with the other ints, and the reader takes
        // it at the same point.
        dest.writeInt(this.showType);
        // The map goes out as a count followed by alternating keys and values, so the reader knows
        // how many pairs to take back.
        dest.writeInt(keyValue.size());
        Iterator iterator = keyValue.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> next = (Map.Entry<Integer, Integer>)iterator.next();
            dest.writeValue(next.getKey());
            dest.writeValue(next.getValue());
        }
    }

    /**
     * Field initializers and the instance block run before this body, so the default map is built
     * first and then replaced by the map read from the Parcel.
     */
    protected ColumnData(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.linkUrl = in.readString();
        this.type = in.readInt();
        this.img = in.readString();
        this.parentId = in.readLong();
        this.attribute = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.bgImg = in.readString();
        this.description = in.readString();
        this.isRefreshAndLoadMore = in.readByte() != 0;
        this.isMyTopic = in.readByte() != 0;
        this.isOpen = in.readByte() != 0;
        this.isForbidMove = in.readByte() != 0;
        this.titleTag = in.readString();

        this.showType = in.readInt();
        int keyValueSize = in.readInt();
        // Sized from the count just read; a count of zero leaves the map empty.
        this.keyValue = new HashMap<Integer, Integer>(keyValueSize);
        for (int i = 0; i < keyValueSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
            this.keyValue.put(key, value);
        }
    }

    /**
     * Android looks up this static field by name to rebuild a ColumnData from a Parcel.
     */
    public static final Parcelable.Creator<ColumnData> CREATOR = new Parcelable.Creator<ColumnData>() {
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
