/*
 * Holds one option of a vote: its text, id, percent, and the first and selected flags. It also
 * carries two more fields, currentState and quotientStr, that the sample payload lacks. It is
 * written and read as a Parcelable in one fixed field order, and ActiveResult nests a list of
 * these.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveResultItem implements Parcelable {

    /**
     * description : 非常满意
     * id : 3
     * percent : 0
     * first : true
     * selected : false
     */

    public String description;
    public long id;
    public int percent;
    public boolean first;
    public boolean selected;
    /**
     * currentState and quotientStr are not in the sample payload above. They are still parcelled,
     * so they survive a trip through a Parcel.
     */
    public int currentState;
    public String quotientStr;


    public ActiveResultItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (description, id, percent, first, selected, currentState, quotientStr)
        // must match the Parcel constructor.
        dest.writeString(this.description);
        dest.writeLong(this.id);
        dest.writeInt(this.percent);
        dest.writeByte(this.first ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.currentState);
        dest.writeString(this.quotientStr);
    }

    protected ActiveResultItem(Parcel in) {
        this.description = in.readString();
        this.id = in.readLong();
        this.percent = in.readInt();
        // The two flags were each written as a single byte, and a nonzero byte reads back as true.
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
