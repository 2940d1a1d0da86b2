/*
 * Holds one sub-column of a topic and carries it through a Parcel. The class's only constructor
 * reads from a Parcel, so CREATOR or a subclass builds the instances, and the setters change
 * fields afterwards.
 */
package net.dravator.dao.model.entity.column;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题栏目实体
 */
public class SubColumnData implements Parcelable {

    private long id;
    private String title;
    private int type;
    private String img;
    private long parentId;
    /**
     * This field is public and has no getter or setter, unlike the private fields above it. It is
     * still parcelled, as the last field.
     */
    public int showType;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, type, img,
     * parentId, showType.
     */
    protected SubColumnData(Parcel in) {
        id = in.readLong();
        title = in.readString();
        type = in.readInt();
        img = in.readString();
        parentId = in.readLong();
        showType = in.readInt();
    }

    public static final Creator<SubColumnData> CREATOR = new Creator<SubColumnData>() {
        @Override
        public SubColumnData createFromParcel(Parcel in) {
            return new SubColumnData(in);
        }

        @Override
        public SubColumnData[] newArray(int size) {
            return new SubColumnData[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns the same title field as getTitle. No separate name is stored.
     */
    public String getName() {
        return title;
    }

    public long getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any change to this order must be made in the Parcel constructor too, or the fields after
        // it will be misread.
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeInt(type);
        parcel.writeString(img);
        parcel.writeLong(parentId);
        parcel.writeInt(showType);
    }
}
