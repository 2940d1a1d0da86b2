/*
 * Holds a vote or survey attached to a news item, with its time window, stage, whether the user
 * has voted, the vote type and its option list. It travels as a Parcelable. writeToParcel and the
 * Parcel constructor share a fixed order in which options comes second, as a typed list of
 * ActiveResultItem.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ActiveResult implements Parcelable {

    /**
     * id : 2
     * options : [{"description":"非常满意","id":3,"percent":0,"first":true,"selected":false},{"description":"一般","id":4,"percent":0,"first":false,"selected":false},{"description":"不满意","id":5,"percent":0,"first":false,"selected":false}]
     * endTime : 1533286245000
     * startTime : 1533025045000
     * shareImgUrl :
     * stage : 8
     * voted : false
     * voteType : 2
     */

    public long id;
    public long endTime;
    public long startTime;
    public String shareImgUrl;
    public int stage;
    public boolean voted;
    //1单选 2多选
    public int voteType;
    /**
     * isEdit has no counterpart in the sample payload above. It is parcelled all the same, in the
     * last position.
     */
    public boolean isEdit;
    /**
     * Each entry is an ActiveResultItem, which carries its own description, percent and selection
     * state.
     */
    public List<ActiveResultItem> options;

    public ActiveResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // writeTypedList writes the count and then each item through its own writeToParcel. A null
        // list is written as -1 and reads back as null.
        dest.writeTypedList(this.options);
        dest.writeLong(this.endTime);
        dest.writeLong(this.startTime);
        dest.writeString(this.shareImgUrl);
        dest.writeInt(this.stage);
        dest.writeByte(this.voted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.voteType);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    protected ActiveResult(Parcel in) {
        this.id = in.readLong();
        // Rebuilds the list through ActiveResultItem.CREATOR. This step must stay second, as on
        // the write side.
        this.options = in.createTypedArrayList(ActiveResultItem.CREATOR);
        this.endTime = in.readLong();
        this.startTime = in.readLong();
        this.shareImgUrl = in.readString();
        this.stage = in.readInt();
        this.voted = in.readByte() != 0;
        this.voteType = in.readInt();
        // isEdit is read last, as a byte where nonzero means true.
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
