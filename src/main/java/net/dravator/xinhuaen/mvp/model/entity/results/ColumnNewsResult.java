/*
 * Bundles the lists that make up one column's news screen: a paged normal list, a paged recommend
 * list, several flat NewsData lists, a recommend type code, sub-columns and a title for the top
 * list. It implements Android's Parcelable so it can travel in a Parcel. writeToParcel writes the
 * eight fields in a fixed order, and both the protected constructor used by CREATOR and
 * readFromParcel read them back in that same order.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.column.SubColumnData;

public class ColumnNewsResult implements Parcelable {

    // 普通新闻列表
    public NormalListData normalList;
    // 滚动新闻列表
    public List<NewsData> scorllList;
    // 推荐新闻列表
    public NormalListData recommendList;
    // 固定推荐新闻列表
    public List<NewsData> fixedNewsList;
    // 推荐新闻信息
    public int recommendType;
    // 子栏目
    public List<SubColumnData> subColumns;
    //置顶的新闻列表
    public List<NewsData> topNewsList;
    //置顶新闻栏目标题
    public String topNewsTitle;

    /**
     * CREATOR is the static field Android looks up to rebuild instances; createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<ColumnNewsResult> CREATOR = new Creator<ColumnNewsResult>() {
        @Override
        public ColumnNewsResult createFromParcel(Parcel source) {
            return new ColumnNewsResult(source);
        }

        @Override
        public ColumnNewsResult[] newArray(int size) {
            return new ColumnNewsResult[size];
        }
    };

    /**
     * Refills an existing instance instead of making a new one. Its reads must stay in step with
     * writeToParcel and with the constructor, because a Parcel carries no field names and one
     * shifted read would misassign every later value.
     */
    public void readFromParcel(Parcel source) {
        // The class loader of NormalListData is passed so readParcelable can find that class when
        // rebuilding the nested object.
        this.normalList = source.readParcelable(NormalListData.class.getClassLoader());
        this.scorllList = source.createTypedArrayList(NewsData.CREATOR);
        this.recommendList = source.readParcelable(NormalListData.class.getClassLoader());
        this.fixedNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.recommendType = source.readInt();
        this.subColumns = source.createTypedArrayList(SubColumnData.CREATOR);
        this.topNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.topNewsTitle = source.readString();
    }

    public ColumnNewsResult() {
    }

    protected ColumnNewsResult(Parcel in) {
        this.normalList = in.readParcelable(NormalListData.class.getClassLoader());
        this.scorllList = in.createTypedArrayList(NewsData.CREATOR);
        this.recommendList = in.readParcelable(NormalListData.class.getClassLoader());
        this.fixedNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.recommendType = in.readInt();
        this.subColumns = in.createTypedArrayList(SubColumnData.CREATOR);
        this.topNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.topNewsTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or reordering a field means changing this method, the constructor and
        // readFromParcel at the same position in all three.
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
