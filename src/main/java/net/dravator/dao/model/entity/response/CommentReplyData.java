/*
 * Holds a reply record that pairs a myComment text with a replyComment text, plus the replier's
 * id, nick, head image and attached resources, behind plain getters and setters. Parcelling goes
 * through writeToParcel and the Parcel constructor, which handle the nine fields in one shared
 * order. CREATOR hands each incoming Parcel to that constructor.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复
 */
public class CommentReplyData implements Parcelable {

    private String createTime;
    private long id;
    private String myComment;
    private long newsId;
    private String replyComment;
    private String userHead;
    private long userId;
    private String userNick;
    private List<CommentResourceData> resources;

    /**
     * The only declared constructor; there is no no-argument one. It reads fields in exactly the
     * order writeToParcel writes them, strings, longs and the list alternating the same way, so
     * both must change together.
     */
    protected CommentReplyData(Parcel in) {
        createTime = in.readString();
        id = in.readLong();
        myComment = in.readString();
        newsId = in.readLong();
        replyComment = in.readString();
        userHead = in.readString();
        userId = in.readLong();
        userNick = in.readString();
        // The list is created before readList fills it, so a resources list that was null when
        // written comes back empty rather than null.
        resources = new ArrayList<CommentResourceData>();
        in.readList(this.resources, CommentResourceData.class.getClassLoader());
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

    public List<CommentResourceData> getResources() {
        return resources;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here and
     * are parcelled with this object.
     */
    public void setResources(List<CommentResourceData> resources) {
        this.resources = resources;
    }

    /**
     * This sequence must stay identical to the Parcel constructor; a swapped long and string would
     * misread every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeLong(this.id);
        dest.writeString(this.myComment);
        dest.writeLong(this.newsId);
        dest.writeString(this.replyComment);
        dest.writeString(this.userHead);
        dest.writeLong(this.userId);
        dest.writeString(this.userNick);
        dest.writeList(this.resources);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory the Android runtime uses to rebuild single instances and typed arrays.
     */
    public static final Creator<CommentReplyData> CREATOR = new Creator<CommentReplyData>() {
        @Override
        public CommentReplyData createFromParcel(Parcel source) {
            return new CommentReplyData(source);
        }

        @Override
        public CommentReplyData[] newArray(int size) {
            return new CommentReplyData[size];
        }
    };
}
