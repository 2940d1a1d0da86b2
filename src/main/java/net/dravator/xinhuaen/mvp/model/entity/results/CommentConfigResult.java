/*
 * Holds two int flags about commenting and moves them through an Android Parcel. writeToParcel
 * writes allow_comment then comment_status, and both the constructor used by CREATOR and
 * readFromParcel read them back in that order.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentConfigResult implements Parcelable {

    // 是否允许评论 1是，0否
    public int allow_comment;
    // 评论是否开放 1是，0否
    public int comment_status;

    public static final Creator<CommentConfigResult> CREATOR = new Creator<CommentConfigResult>() {
        @Override
        public CommentConfigResult createFromParcel(Parcel source) {
            return new CommentConfigResult(source);
        }

        @Override
        public CommentConfigResult[] newArray(int size) {
            return new CommentConfigResult[size];
        }
    };

    /**
     * Overwrites both flags of an existing instance; swapping the two reads would silently
     * exchange the flags, since both are plain ints.
     */
    public void readFromParcel(Parcel source) {
        this.allow_comment = source.readInt();
        this.comment_status = source.readInt();
    }

    public CommentConfigResult() {
    }

    protected CommentConfigResult(Parcel in) {
        this.allow_comment = in.readInt();
        this.comment_status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allow_comment);
        dest.writeInt(this.comment_status);
    }
}
