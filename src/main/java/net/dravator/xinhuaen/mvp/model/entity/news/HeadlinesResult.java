/*
 * Carries the home-page headline list and a title, and can be sent between Android components as a
 * Parcelable. writeToParcel writes the list first and then the title. Both the protected
 * constructor and readFromParcel read them back in that same order. The static CREATOR is how the
 * Android framework rebuilds instances from a Parcel.
 */
package net.dravator.xinhuaen.mvp.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * 首页头条
 */

public class HeadlinesResult implements Parcelable {

    private List<NewsData> list;
    private String topNewsTitle;

    public HeadlinesResult() {
        super();
    }

    public List<NewsData> getList() {
        return list;
    }

    public String getTopNewsTitle() {
        return topNewsTitle;
    }


    /**
     * Refills an existing instance from a Parcel. It must read in the same order that
     * writeToParcel writes, or the list bytes would be read as the title string.
     */
    public void readFromParcel(Parcel dest) {
        list = dest.createTypedArrayList(NewsData.CREATOR);
        topNewsTitle = dest.readString();
    }

    public void setList(List<NewsData> list) {
        this.list = list;
    }

    public void setTopNewsTitle(String topNewsTitle) {
        this.topNewsTitle = topNewsTitle;
    }

    /**
     * Zero means the parcel holds no file descriptors, which holds here because only a list and a
     * string are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here (list, then title) is the format that both readers depend on. Adding a field
     * means adding it at the same position in all three methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeString(this.topNewsTitle);
    }


    /**
     * Used only by CREATOR. It reads fields in the order writeToParcel writes them.
     */
    protected HeadlinesResult(Parcel in) {
        this.list = in.createTypedArrayList(NewsData.CREATOR);
        this.topNewsTitle = in.readString();
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR. Without it, the
     * framework cannot unparcel this type.
     */
    public static final Parcelable.Creator<HeadlinesResult> CREATOR = new Parcelable.Creator<HeadlinesResult>() {
        @Override
        public HeadlinesResult createFromParcel(Parcel source) {
            return new HeadlinesResult(source);
        }

        @Override
        public HeadlinesResult[] newArray(int size) {
            return new HeadlinesResult[size];
        }
    };

}
