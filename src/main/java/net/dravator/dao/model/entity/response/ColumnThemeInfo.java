/*
 * Holds a column's id, type and attribute and carries them across Parcels. writeToParcel writes
 * the long columnId, then columnType and attribute as ints, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class ColumnThemeInfo implements Parcelable {
    private long columnId;
    private int columnType;

    private int attribute;

    public ColumnThemeInfo() {
    }

    protected ColumnThemeInfo(Parcel in) {
        // Order matters: reading attribute before columnType would swap the two ints with no
        // error, since the Parcel cannot tell them apart.
        columnId = in.readLong();
        columnType = in.readInt();
        attribute = in.readInt();
    }

    public static final Creator<ColumnThemeInfo> CREATOR = new Creator<ColumnThemeInfo>() {
        @Override
        public ColumnThemeInfo createFromParcel(Parcel in) {
            return new ColumnThemeInfo(in);
        }

        @Override
        public ColumnThemeInfo[] newArray(int size) {
            return new ColumnThemeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAttribute() {
        return attribute;
    }

    public long getColumnId() {
        return columnId;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.columnId);
        dest.writeInt(this.columnType);
        dest.writeInt(this.attribute);
    }
}
