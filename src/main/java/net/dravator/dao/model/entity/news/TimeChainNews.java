/*
 * Parcelable time-chain entry with public mutable fields, so code can fill it directly after the
 * no-argument constructor or rebuild it from a Parcel via CREATOR. The two ids are longs and every
 * other field, relationNewsId included, is a String.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeChainNews implements Parcelable{

    public String content;
    public String createTime;
    public long id;
    public String modifiedTime;
    public long newsId;
    public String pointTime;
    public String pointTimeStr;
    public String relationNewsId;
    public String relationTime;
    public String title;

    /**
     * Left empty so instances start with null strings and zero ids.
     */
    public TimeChainNews(){

    }

    public static final Creator<TimeChainNews> CREATOR = new Creator<TimeChainNews>() {
        @Override
        public TimeChainNews createFromParcel(Parcel source) {
            return new TimeChainNews(source);
        }

        @Override
        public TimeChainNews[] newArray(int size) {
            return new TimeChainNews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order; the Parcel constructor reads them back in the same
     * order, so any added field must go into both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeLong(this.id);
        dest.writeString(this.modifiedTime);
        dest.writeLong(this.newsId);
        dest.writeString(this.pointTime);
        dest.writeString(this.pointTimeStr);
        dest.writeString(this.relationNewsId);
        dest.writeString(this.relationTime);
        dest.writeString(this.title);
    }

    protected TimeChainNews(Parcel in) {
        this.content = in.readString();
        this.createTime = in.readString();
        this.id = in.readLong();
        this.modifiedTime = in.readString();
        this.newsId = in.readLong();
        this.pointTime = in.readString();
        this.pointTimeStr = in.readString();
        this.relationNewsId = in.readString();
        this.relationTime = in.readString();
        this.title = in.readString();
    }
}
