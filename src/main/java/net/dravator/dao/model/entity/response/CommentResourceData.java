/*
 * Holds a comment picture's address and pixel size, and passes them between Android components
 * through a Parcel. The Parcel constructor reads url, width and height in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture attached to a comment: its url (a local path until uploaded) and its size in pixels.
 */
public class CommentResourceData implements Parcelable {

    private String url;

    private int width;

    private int height;

    public CommentResourceData() {
    }

    /**
     * Reads one string and then two ints, matching writeToParcel; a mismatched order would read
     * values into the wrong fields.
     */
    protected CommentResourceData(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Android calls this to rebuild single objects and arrays; newArray returns slots that are all
     * null.
     */
    public static final Creator<CommentResourceData> CREATOR = new Creator<CommentResourceData>() {
        @Override
        public CommentResourceData createFromParcel(Parcel in) {
            return new CommentResourceData(in);
        }

        @Override
        public CommentResourceData[] newArray(int size) {
            return new CommentResourceData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
