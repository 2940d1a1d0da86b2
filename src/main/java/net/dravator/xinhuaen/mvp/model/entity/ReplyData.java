/*
 * One page of reply comments with its paging counters. It is Parcelable so it can be passed
 * through a Parcel, which means writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 回复
 */

public class ReplyData implements Parcelable{
    
    public int totalCount;
    public int totalPage;
    public int currentPage;
    public int pageCount;
    public int hasMore;
    public List<CommentData> data;
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position only, so this write order must match the reads in
        // ReplyData(Parcel) exactly.
        dest.writeInt(this.totalCount);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.currentPage);
        dest.writeInt(this.pageCount);
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.data);
    }
    
    public ReplyData() {
    }
    
    protected ReplyData(Parcel in) {
        this.totalCount = in.readInt();
        this.totalPage = in.readInt();
        this.currentPage = in.readInt();
        this.pageCount = in.readInt();
        this.hasMore = in.readInt();
        // Rebuilds the list through CommentData.CREATOR, matching the writeTypedList call on the
        // write side.
        this.data = in.createTypedArrayList(CommentData.CREATOR);
    }
    
    /**
     * Static CREATOR that the Parcelable mechanism uses to rebuild single instances and arrays of
     * ReplyData.
     */
    public static final Parcelable.Creator<ReplyData> CREATOR = new Parcelable.Creator<ReplyData>() {
        @Override
        public ReplyData createFromParcel(Parcel source) {
            return new ReplyData(source);
        }
        
        @Override
        public ReplyData[] newArray(int size) {
            return new ReplyData[size];
        }
    };
}
