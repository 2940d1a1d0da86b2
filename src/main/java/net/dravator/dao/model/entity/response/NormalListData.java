/*
 * One page of NewsData items with current page, page count and a hasMore flag, parcelable so that
 * a page can be handed between components. writeToParcel and the Parcel constructor share one
 * field order, and CREATOR sends each incoming Parcel through that constructor.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class NormalListData implements Parcelable {

    /**
     * currentPage : 1
     * pageCount : 2
     * data : []
     */

    public long currentPage;
    public int pageCount;
    /**
     * Public like the other fields, yet also reachable through getHasMore and setHasMore.
     */
    public int hasMore;
    public List<NewsData> data;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.currentPage);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.hasMore);
        // A typed list writes no class names, so the read side must name NewsData.CREATOR. A null
        // list reads back as null, not empty.
        dest.writeTypedList(this.data);
    }

    public NormalListData() {
    }

    protected NormalListData(Parcel in) {
        this.currentPage = in.readLong();
        this.pageCount = in.readInt();
        this.hasMore = in.readInt();
        this.data = in.createTypedArrayList(NewsData.CREATOR);
    }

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

    @Override
    public int describeContents() {
        return 0;
    }
}
