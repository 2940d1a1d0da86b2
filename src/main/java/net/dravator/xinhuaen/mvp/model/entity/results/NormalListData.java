/*
 * Holds one page of NewsData with its page number, page size and more-flag, and can be sent
 * through an Android Parcel. ColumnNewsResult nests it for its normal and recommend lists.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class NormalListData implements Parcelable {

    public long currentPage;
    public int pageCount;
    public int hasMore;
    public List<NewsData> data;

    public static final Creator<NormalListData> CREATOR = new Creator<NormalListData>() {
        @Override
        public NormalListData createFromParcel(Parcel source) {
            return new NormalListData(source);
        }

        @Override
        public NormalListData[] newArray(int size) {
            return new NormalListData[size];
        }
    };

    public NormalListData() {
    }

    /**
     * hasMore is the only field with accessors; the other fields are read and written directly.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Writes currentPage as a long, then pageCount, hasMore and the list. The protected
     * constructor must read in exactly this order with matching types, or a long read as an int
     * would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.currentPage);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.data);
    }

    protected NormalListData(Parcel in) {
        this.currentPage = in.readLong();
        this.pageCount = in.readInt();
        this.hasMore = in.readInt();
        this.data = in.createTypedArrayList(NewsData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
