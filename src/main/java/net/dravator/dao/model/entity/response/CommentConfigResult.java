/*
 * Holds two int comment settings, allow_comment and comment_status, and carries them across
 * Parcels. Both the Parcel constructor and readFromParcel read allow_comment first and
 * comment_status second, matching writeToParcel. Because both are ints, swapping the order in any
 * one place would exchange the values with no error.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentConfigResult implements Parcelable {
    public int allow_comment;
    public int comment_status;

    public CommentConfigResult() {
    }

    protected CommentConfigResult(Parcel in) {
        allow_comment = in.readInt();
        comment_status = in.readInt();
    }

    public static final Creator<CommentConfigResult> CREATOR = new Creator<CommentConfigResult>() {
        @Override
        public CommentConfigResult createFromParcel(Parcel in) {
            return new CommentConfigResult(in);
        }

        @Override
        public CommentConfigResult[] newArray(int size) {
            return new CommentConfigResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel source) {
        this.allow_comment = source.readInt();
        this.comment_status = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allow_comment);
        dest.writeInt(this.comment_status);
    }

}
