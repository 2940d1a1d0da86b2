/*
 * Carries one comment or reply with its author, the user it replies to, like counts, nested
 * replies and attached resources, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor work as a pair: each field is written and read in the
 * same sequence with matching primitive types. CREATOR sends every incoming Parcel through that
 * constructor, so the two methods must always change together.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复
 */
public class CommentData implements Parcelable {
    public long id;
    public long newsId;
    public long pcomId;
    public long rootCommentId;
    public long replayUserId;
    public String replayUserNick;
    public String replayUserHead;
    public String replayUserHeadFrame;
    public int docType;
    public int supportNum;
    public long userId;
    public String userNick;
    public String userHead;
    public String userHeadFrame;
    public String clientModel;
    public String createTime;
    public String comment;
    public String countReply;
    public int replyRole;
    /**
     * Nested replies are parcelled as one ReplyData Parcelable; a null value is written as a null
     * marker and reads back as null.
     */
    public ReplyData replayCommentList;
    /**
     * 当前登录用户是否点过赞，1：点过赞，0：没点过赞
     */
    public int supportStatus;
    //是否是未登录状态添加的评论点赞:1,是;0,否
    public int isMine;
    public String supportNumString;

    /**
     * Sent as one byte, 1 for true and 0 for false; on reading, any nonzero byte becomes true.
     */
    public boolean isReporter; //是否记者

    public List<CommentResourceData> resources;

    public CommentData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.newsId);
        dest.writeLong(this.pcomId);
        dest.writeLong(this.rootCommentId);
        dest.writeLong(this.replayUserId);
        dest.writeString(this.replayUserNick);
        dest.writeString(this.replayUserHead);
        dest.writeString(this.replayUserHeadFrame);
        dest.writeInt(this.docType);
        dest.writeInt(this.supportNum);
        dest.writeLong(this.userId);
        dest.writeString(this.userNick);
        dest.writeString(this.userHead);
        dest.writeString(this.userHeadFrame);
        dest.writeString(this.clientModel);
        dest.writeString(this.createTime);
        dest.writeString(this.comment);
        dest.writeString(this.countReply);
        dest.writeInt(this.replyRole);
        dest.writeParcelable(this.replayCommentList, flags);
        dest.writeInt(this.supportStatus);
        dest.writeInt(this.isMine);
        dest.writeString(this.supportNumString);
        dest.writeByte(this.isReporter ? (byte) 1 : (byte) 0);
        // writeList records the length and each element's class; a null list is written as length
        // -1.
        dest.writeList(this.resources);
    }

    protected CommentData(Parcel in) {
        this.id = in.readLong();
        this.newsId = in.readLong();
        this.pcomId = in.readLong();
        this.rootCommentId = in.readLong();
        this.replayUserId = in.readLong();
        this.replayUserNick = in.readString();
        this.replayUserHead = in.readString();
        this.replayUserHeadFrame = in.readString();
        this.docType = in.readInt();
        this.supportNum = in.readInt();
        this.userId = in.readLong();
        this.userNick = in.readString();
        this.userHead = in.readString();
        this.userHeadFrame = in.readString();
        this.clientModel = in.readString();
        this.createTime = in.readString();
        this.comment = in.readString();
        this.countReply = in.readString();
        this.replyRole = in.readInt();
        this.replayCommentList = in.readParcelable(ReplyData.class.getClassLoader());
        this.supportStatus = in.readInt();
        this.isMine = in.readInt();
        this.supportNumString = in.readString();
        this.isReporter = in.readByte() != 0;
        // A new list is created before readList fills it, so a resources list that was null when
        // written arrives as an empty list, not null.
        this.resources = new ArrayList<CommentResourceData>();
        in.readList(this.resources, CommentResourceData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory the Android runtime calls to rebuild single instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel source) {
            return new CommentData(source);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };
}
