/*
 * Carries one comment with its author, the user it answers and a nested ReplyData, so it can be
 * passed between Android components in a Parcel. writeToParcel and the Parcel constructor use one
 * fixed field order, which differs from the declaration order. Values are read back by position
 * alone, so the two methods must stay in step.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentData implements Parcelable {

    public long id;
    public long newsId;
    public long pcomId;
    public long rootCommentId;
    public long replayUserId;
    public String replayUserNick;
    public String replayUserHead;
    public int docType;
    public int supportNum;
    /**
     * Declared beside the numeric supportNum, but it is parcelled last, after isMine.
     */
    public String supportNumString;
    public long userId;
    public String userNick;
    public String userHead;
    public String clientModel;
    public String createTime;
    public String comment;
    public String countReply;
    public int replyRole;
    public int supportStatus;
    /**
     * Kept as an int rather than a boolean, and parcelled with writeInt and readInt.
     */
    public int isMine;
    public ReplyData replayCommentList;

    public CommentData() {
    }

    @Override
    public int describeContents() {
        return 0;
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
        dest.writeInt(this.docType);
        dest.writeInt(this.supportNum);
        dest.writeLong(this.userId);
        dest.writeString(this.userNick);
        dest.writeString(this.userHead);
        dest.writeString(this.clientModel);
        dest.writeString(this.createTime);
        dest.writeString(this.comment);
        dest.writeString(this.countReply);
        dest.writeInt(this.replyRole);
        // writeParcelable stores the nested object's class name with its data; a null ReplyData is
        // written as null and reads back as null.
        dest.writeParcelable(this.replayCommentList, flags);
        dest.writeInt(this.supportStatus);
        dest.writeInt(this.isMine);
        dest.writeString(this.supportNumString);
    }

    protected CommentData(Parcel in) {
        this.id = in.readLong();
        this.newsId = in.readLong();
        this.pcomId = in.readLong();
        this.rootCommentId = in.readLong();
        this.replayUserId = in.readLong();
        this.replayUserNick = in.readString();
        this.replayUserHead = in.readString();
        this.docType = in.readInt();
        this.supportNum = in.readInt();
        this.userId = in.readLong();
        this.userNick = in.readString();
        this.userHead = in.readString();
        this.clientModel = in.readString();
        this.createTime = in.readString();
        this.comment = in.readString();
        this.countReply = in.readString();
        this.replyRole = in.readInt();
        // ReplyData's class loader lets readParcelable find that class's CREATOR when it rebuilds
        // the nested object.
        this.replayCommentList = in.readParcelable(ReplyData.class.getClassLoader());
        this.supportStatus = in.readInt();
        this.isMine = in.readInt();
        this.supportNumString = in.readString();
    }

    /**
     * Android looks up this field by name when it rebuilds a CommentData from a Parcel.
     */
    public static final Parcelable.Creator<CommentData> CREATOR = new Parcelable.Creator<CommentData>() {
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
