/*
 * Represents one row of a task list that serves both a multi-type list adapter and Parcel
 * transport. getItemType turns isTitleType into the row type, 1 for title rows and 2 for all
 * others. writeToParcel and the Parcel constructor carry isTitleType, the TaskBeanX, score,
 * addScore and num in one fixed order.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BasicTasksBean implements MultiItemEntity,Parcelable {

    private TaskBeanX task;
    private int score;
    private int addScore;
    private int num;
    /**
     * Public and also exposed through isTitleType() and setTitleType(), so direct writes and
     * setter calls change the same value.
     */
    public boolean isTitleType;

    @Override
    public int getItemType() {
        return isTitleType ?1 :2;
    }


    public TaskBeanX getTask() {
        return task;
    }

    public void setTask(TaskBeanX task) {
        this.task = task;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getAddScore() {
        return addScore;
    }

    public void setAddScore(int addScore) {
        this.addScore = addScore;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isTitleType() {
        return isTitleType;
    }

    public void setTitleType(boolean titleType) {
        isTitleType = titleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and is written first, so the Parcel constructor
        // must read it first; it turns any non-zero byte back into true.
        dest.writeByte(this.isTitleType ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.task, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.addScore);
        dest.writeInt(this.num);
    }

    public BasicTasksBean() {
    }

    protected BasicTasksBean(Parcel in) {
        this.isTitleType = in.readByte() != 0;
        // Uses TaskBeanX's class loader to rebuild the nested Parcelable; a null task written by
        // writeParcelable reads back as null.
        this.task = in.readParcelable(TaskBeanX.class.getClassLoader());
        this.score = in.readInt();
        this.addScore = in.readInt();
        this.num = in.readInt();
    }

    public static final Parcelable.Creator<BasicTasksBean> CREATOR = new Parcelable.Creator<BasicTasksBean>() {
        @Override
        public BasicTasksBean createFromParcel(Parcel source) {
            return new BasicTasksBean(source);
        }

        @Override
        public BasicTasksBean[] newArray(int size) {
            return new BasicTasksBean[size];
        }
    };
}
