/*
 * Pairs two comment texts, myComment and replyComment, with a news id, a creation time and a
 * user's id, nickname and head, all behind getters and setters. The object is passed between
 * components as a Parcel. Fields are written in declaration order and read back in that same
 * order, so a change to one sequence needs the same change in the other.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentReplyData implements Parcelable {

    /**
     * Kept as a string and passed through unchanged; nothing in this class parses it.
     */
    private String createTime;
    private long id;
    private String myComment;
    private long newsId;
    private String replyComment;
    private String userHead;
    private long userId;
    private String userNick;

    /**
     * Every field keeps its default, null for strings and zero for ids, until a setter fills it.
     */
    public CommentReplyData() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public String getMyComment() {
        return myComment;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public String getUserHead() {
        return userHead;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMyComment(String myComment) {
        this.myComment = myComment;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and longs alternate here, so swapping two lines would make the reader treat a
        // long's bytes as a string.
        dest.writeString(this.createTime);
        dest.writeLong(this.id);
        dest.writeString(this.myComment);
        dest.writeLong(this.newsId);
        dest.writeString(this.replyComment);
        dest.writeString(this.userHead);
        dest.writeLong(this.userId);
        dest.writeString(this.userNick);
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them.
     */
    protected CommentReplyData(Parcel in) {
        this.createTime = in.readString();
        this.id = in.readLong();
        this.myComment = in.readString();
        this.newsId = in.readLong();
        this.replyComment = in.readString();
        this.userHead = in.readString();
        this.userId = in.readLong();
        this.userNick = in.readString();
    }

    /**
     * Android finds this field by name to create instances from a Parcel.
     */
    public static final Creator<CommentReplyData> CREATOR = new Creator<CommentReplyData>() {
        @Override
        public CommentReplyData createFromParcel(Parcel in) {
            return new CommentReplyData(in);
        }

        @Override
        public CommentReplyData[] newArray(int size) {
            return new CommentReplyData[size];
        }
    };
}
