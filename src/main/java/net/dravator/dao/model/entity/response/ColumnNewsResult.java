/*
 * Holds the news of one column, split into several lists, and carries them across Parcels.
 * writeToParcel, the Parcel constructor and readFromParcel all handle the same eight fields in the
 * same order: normalList, scorllList, recommendList, fixedNewsList, recommendType, subColumns,
 * topNewsList, topNewsTitle. A new field must be added at the same position in all three.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dravator.dao.model.entity.column.SubColumnData;
import net.dravator.dao.model.entity.news.NewsData;

/**
 * 版块下的新闻
 */

public class ColumnNewsResult implements Parcelable {
    //普通列表新闻
    public NormalListData normalList;
    public List<NewsData> scorllList;
    //推荐新闻列表
    public NormalListData recommendList;
    //固定新闻列表
    public List<NewsData> fixedNewsList;
    public int recommendType;

    public List<SubColumnData> subColumns;

    public List<NewsData> topNewsList;
    //置顶新闻标题
    public String topNewsTitle;


    public ColumnNewsResult() {
    }

    protected ColumnNewsResult(Parcel in) {
        // normalList and recommendList are single Parcelable objects, not lists, so they use
        // readParcelable with NormalListData's class loader.
        normalList = in.readParcelable(NormalListData.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR; a list written as null by
        // writeTypedList comes back as null, not as an empty list.
        scorllList = in.createTypedArrayList(NewsData.CREATOR);
        recommendList = in.readParcelable(NormalListData.class.getClassLoader());
        fixedNewsList = in.createTypedArrayList(NewsData.CREATOR);
        recommendType = in.readInt();
        subColumns = in.createTypedArrayList(SubColumnData.CREATOR);
        topNewsList = in.createTypedArrayList(NewsData.CREATOR);
        topNewsTitle = in.readString();
    }

    public static final Creator<ColumnNewsResult> CREATOR = new Creator<ColumnNewsResult>() {
        @Override
        public ColumnNewsResult createFromParcel(Parcel in) {
            return new ColumnNewsResult(in);
        }

        @Override
        public ColumnNewsResult[] newArray(int size) {
            return new ColumnNewsResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites every field of an existing instance using the same reads as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.normalList = source.readParcelable(NormalListData.class.getClassLoader());
        this.scorllList = source.createTypedArrayList(NewsData.CREATOR);
        this.recommendList = source.readParcelable(NormalListData.class.getClassLoader());
        this.fixedNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.recommendType = source.readInt();
        this.subColumns = source.createTypedArrayList(SubColumnData.CREATOR);
        this.topNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.topNewsTitle = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.normalList, flags);
        dest.writeTypedList(this.scorllList);
        dest.writeParcelable(this.recommendList, flags);
        dest.writeTypedList(this.fixedNewsList);
        dest.writeInt(this.recommendType);
        dest.writeTypedList(this.subColumns);
        dest.writeTypedList(this.topNewsList);
        dest.writeString(this.topNewsTitle);
    }

}
