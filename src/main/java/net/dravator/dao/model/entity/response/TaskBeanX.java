/*
 * Describes one task with its name, score, limit, repeat count, type, order and description, and
 * makes it parcelable. The parcel constructor reads exactly what writeToParcel writes, alternating
 * strings and ints in a fixed order. A field inserted in one must be inserted at the same spot in
 * the other, or every later field will be read from the wrong slot. The accessors are plain
 * getters and setters with no checks.
 */
package net.dravator.dao.model.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskBeanX implements Parcelable {
    private String taskName;
    private int score;
    private String limit;
    private int repeatNum;
    private String taskType;
    private int order;
    private String desc;

    public TaskBeanX() {
    }

    /**
     * Used by CREATOR to rebuild an instance. Reading a string where an int was written would
     * misalign every following field, so the order here is the contract.
     */
    protected TaskBeanX(Parcel in) {
        taskName = in.readString();
        score = in.readInt();
        limit = in.readString();
        repeatNum = in.readInt();
        taskType = in.readString();
        order = in.readInt();
        desc = in.readString();
    }

    public String getDesc() {
        return desc;
    }

    public String getLimit() {
        return limit;
    }

    public int getOrder() {
        return order;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public int getScore() {
        return score;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeInt(score);
        dest.writeString(limit);
        dest.writeInt(repeatNum);
        dest.writeString(taskType);
        dest.writeInt(order);
        dest.writeString(desc);
    }
    /**
     * The platform looks up this static field by name to recreate instances and typed arrays from
     * a parcel.
     */
    public static final Creator<TaskBeanX> CREATOR = new Creator<TaskBeanX>() {
        @Override
        public TaskBeanX createFromParcel(Parcel in) {
            return new TaskBeanX(in);
        }

        @Override
        public TaskBeanX[] newArray(int size) {
            return new TaskBeanX[size];
        }
    };
}
