/*
 * Holds one picture's address, compressed-address suffix and caption, and moves them between
 * Android components through a Parcel; the Parcel constructor and writeToParcel must handle the
 * three strings in the same order.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of an atlas. The compressed picture is img followed by imgCompressSuffix.
 */
public class PhotoData implements Parcelable {

    public String img;
    public String imgCompressSuffix;
    public String description;

    public PhotoData() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them; reordering only one side would
     * silently swap fields.
     */
    protected PhotoData(Parcel in) {
        img = in.readString();
        imgCompressSuffix = in.readString();
        description = in.readString();
    }

    /**
     * Lets Android rebuild single objects and arrays from a Parcel; newArray returns slots that
     * are all null.
     */
    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            return new PhotoData(in);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img);
        dest.writeString(imgCompressSuffix);
        dest.writeString(description);
    }
}
