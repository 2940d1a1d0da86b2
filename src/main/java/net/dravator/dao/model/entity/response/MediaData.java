/*
 * Holds one media account's id, name, logo, description and share link, and carries them between
 * Android components through a Parcel. The Parcel constructor and writeToParcel handle the five
 * strings in the same order, id first and shareUrl last, and must stay matched when a field is
 * added. Besides setId, this class offers no way to change a field after the object is built.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcelable;
import android.os.Parcel;

/**
 * A media account: its page, logo and share link.
 */
public class MediaData implements Parcelable {

    private String id;

    private String name;

    private String logo;

    private String description;

    private String shareUrl;

    public MediaData() {
    }

    /**
     * Reads the five strings in write order; a new field must go at the same position on both
     * sides.
     */
    protected MediaData(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        description = in.readString();
        shareUrl = in.readString();
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * The only setter, so id is the one field callers can replace after construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(shareUrl);
    }
}
