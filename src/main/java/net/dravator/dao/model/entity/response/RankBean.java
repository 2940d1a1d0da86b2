/*
 * Holds one ranking entry with its display color, share link and attached theme news item, and
 * lets it travel between Android components as a Parcel. The parcel constructor and readFromParcel
 * read fields in the same order that writeToParcel writes them: five strings, then the nested news
 * item, then the int index. Any field that is added or moved must therefore change all three
 * together. CREATOR is the hook the platform uses to rebuild instances and arrays.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.dravator.dao.model.entity.news.NewsData;

public class RankBean implements Parcelable{
    private String id;
    private String name;
    private String sourceId;
    private String shareUrl;
    private String color;
    private NewsData themeNews;
    private int localIndex;

    public RankBean() {
    }

    protected RankBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        sourceId = in.readString();
        shareUrl = in.readString();
        color = in.readString();
        // The news item's own class loader is passed so that its type can be resolved when
        // unparcelling; a null that was written here reads back as null.
        themeNews = in.readParcelable(NewsData.class.getClassLoader());
        localIndex = in.readInt();
    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel in) {
            return new RankBean(in);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };

    /**
     * Falls back to the fixed hex color whenever the stored color is null or an empty string, so
     * callers always get a non-null value to parse.
     */
    public String getColor() {
        if (TextUtils.isEmpty(color)) {
            return "#4387E3";
        } else {
            return color;
        }
    }

    public String getId() {
        return id;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public String getName() {
        return name;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public NewsData getThemeNews() {
        return themeNews;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setThemeNews(NewsData themeNews) {
        this.themeNews = themeNews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sourceId);
        dest.writeString(shareUrl);
        dest.writeString(color);
        dest.writeParcelable(themeNews,flags);
        dest.writeInt(localIndex);
    }

    /**
     * Refills an existing instance in place, mirroring the parcel constructor; the parcel must be
     * positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        name = source.readString();
        sourceId = source.readString();
        shareUrl = source.readString();
        color = source.readString();
        themeNews =source.readParcelable(NewsData.class.getClassLoader());
        localIndex=source.readInt();
    }
}
