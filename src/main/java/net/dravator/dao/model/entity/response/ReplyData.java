/*
 * Carries one page of comment data with its paging counters and makes it parcelable. writeToParcel
 * and the parcel constructor must keep the same order, five ints then the typed list, because
 * reads are positional.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplyData implements Parcelable {
    public int totalCount;
    public int totalPage;
    public int currentPage;
    public int pageCount;
    public int hasMore;
    public List<CommentData> data;

    public ReplyData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(totalPage);
        dest.writeInt(currentPage);
        dest.writeInt(pageCount);
        dest.writeInt(hasMore);
        // A null list is recorded as such, so createTypedArrayList later returns null rather than
        // an empty list.
        dest.writeTypedList(data);
    }

    protected ReplyData(Parcel in) {
        totalCount = in.readInt();
        totalPage = in.readInt();
        currentPage = in.readInt();
        pageCount = in.readInt();
        hasMore = in.readInt();
        // Each element is rebuilt by the element type's CREATOR, matching the typed list written
        // above.
        data = in.createTypedArrayList(CommentData.CREATOR);
    }

    public static final Creator<ReplyData> CREATOR = new Creator<ReplyData>() {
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
