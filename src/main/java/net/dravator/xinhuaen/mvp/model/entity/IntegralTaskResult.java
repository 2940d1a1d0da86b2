/*
 * Models a user's points summary: a total score, the current grade, lists of basic and daily
 * tasks, and the rules for each grade. Only the nested BasicTasksBean, TaskBeanX and GradeRuleBean
 * can go into a Parcel; the outer class and GradeBean are plain getter and setter holders.
 * BasicTasksBean also serves as a list row: its isTitleType flag picks one of two row types, and
 * keyValue maps those type numbers to row layouts. Each Parcelable writes its fields in its own
 * fixed order, and its Parcel constructor reads them back in that same order.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravator.xinhuanews.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here fills or checks the fields, so the grade and the lists stay null until their
 * setters are called.
 */
public class IntegralTaskResult {

    private long userId;
    private int totalScore;
    private GradeBean grade;
    private List<BasicTasksBean> basicTasks;
    /**
     * Daily tasks reuse BasicTasksBean, so both lists share the same row types and Parcel format.
     */
    private List<BasicTasksBean> dailyTasks;
    private List<GradeRuleBean> gradeRule;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public List<BasicTasksBean> getBasicTasks() {
        return basicTasks;
    }

    public void setBasicTasks(List<BasicTasksBean> basicTasks) {
        this.basicTasks = basicTasks;
    }

    public List<BasicTasksBean> getDailyTasks() {
        return dailyTasks;
    }

    public void setDailyTasks(List<BasicTasksBean> dailyTasks) {
        this.dailyTasks = dailyTasks;
    }

    public List<GradeRuleBean> getGradeRule() {
        return gradeRule;
    }

    public void setGradeRule(List<GradeRuleBean> gradeRule) {
        this.gradeRule = gradeRule;
    }

    /**
     * The bounds, level, name and desc are stored as given; nothing checks that floor is not above
     * ceiling.
     */
    public static class GradeBean {

        private int floor;
        private int ceiling;
        private String name;
        private int level;
        private String desc;

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public int getCeiling() {
            return ceiling;
        }

        public void setCeiling(int ceiling) {
            this.ceiling = ceiling;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class BasicTasksBean implements MultiItemEntity, Parcelable {

        private int score;
        private TaskBeanX task;
        /**
         * When true, the row is type 1 and uses R.layout.item_integraltask_title; when false, it
         * is type 2 and uses R.layout.item_integraltask_detail.
         */
        public boolean isTitleType;
        /**
         * Keys 1 and 2 are the only values getItemType can return, so each row type has a layout
         * entry.
         */
        private Map<Integer, Integer> keyValue = new HashMap<>();
        {
            keyValue.put(1, R.layout.item_integraltask_title);
            keyValue.put(2, R.layout.item_integraltask_detail);
        }

        @Override
        public int getItemType() {
            // Only the flag decides the type; score and task play no part.
            return isTitleType ? 1 : 2;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public TaskBeanX getTask() {
            return task;
        }

        public void setTask(TaskBeanX task) {
            this.task = task;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is written first as a single byte, 1 for true and 0 for false, and the
            // constructor reads it first too.
            dest.writeByte(this.isTitleType ? (byte) 1 : (byte) 0);
            // task may be null; writeParcelable then writes a null marker, which readParcelable
            // turns back into null.
            dest.writeParcelable(this.task, flags);
            dest.writeInt(this.score);
            // A count goes first and alternating keys and values follow, so the reader knows how
            // many pairs to read.
            dest.writeInt(this.keyValue.size());
            for (Map.Entry<Integer, Integer> entry : this.keyValue.entrySet()) {
                dest.writeValue(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        }

        public BasicTasksBean() {
        }

        /**
         * Field initializers and the instance block run before this body, so the default map is
         * built and then replaced by the one read from the Parcel.
         */
        protected BasicTasksBean(Parcel in) {
            this.isTitleType = in.readByte() != 0;
            // TaskBeanX's class loader lets readParcelable find that class's CREATOR.
            this.task = in.readParcelable(TaskBeanX.class.getClassLoader());
            this.score = in.readInt();
            int keyValueSize = in.readInt();
            // With a count of zero, the loop does nothing and the map stays empty.
            this.keyValue = new HashMap<Integer, Integer>(keyValueSize);
            for (int i = 0; i < keyValueSize; i++) {
                Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
                Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
                this.keyValue.put(key, value);
            }
        }

        public static final Creator<BasicTasksBean> CREATOR = new Creator<BasicTasksBean>() {
            @Override
            public BasicTasksBean createFromParcel(Parcel source) {
                return new BasicTasksBean(source);
            }

            @Override
            public BasicTasksBean[] newArray(int size) {
                return new BasicTasksBean[size];
            }
        };

        /**
         * Its score belongs to the task itself and is separate from the score held by the
         * enclosing BasicTasksBean; both travel in the Parcel.
         */
        public static class TaskBeanX implements Parcelable {

            private String limit;
            private String taskName;
            private int order;
            private String taskType;
            private int repeatNum;
            private int score;
            private String desc;

            public String getLimit() {
                return limit;
            }

            public void setLimit(String limit) {
                this.limit = limit;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getTaskType() {
                return taskType;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
            }

            public int getRepeatNum() {
                return repeatNum;
            }

            public void setRepeatNum(int repeatNum) {
                this.repeatNum = repeatNum;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is taskName, score, limit, repeatNum, taskType, order, desc,
                // which is not the declaration order; the Parcel constructor repeats exactly this
                // sequence.
                dest.writeString(this.taskName);
                dest.writeInt(this.score);
                dest.writeString(this.limit);
                dest.writeInt(this.repeatNum);
                dest.writeString(this.taskType);
                dest.writeInt(this.order);
                dest.writeString(this.desc);
            }

            public TaskBeanX() {
            }

            /**
             * Must follow the write order above, because an int read where a string was written
             * would shift every later field.
             */
            protected TaskBeanX(Parcel in) {
                this.taskName = in.readString();
                this.score = in.readInt();
                this.limit = in.readString();
                this.repeatNum = in.readInt();
                this.taskType = in.readString();
                this.order = in.readInt();
                this.desc = in.readString();
            }

            public static final Parcelable.Creator<TaskBeanX> CREATOR = new Parcelable.Creator<TaskBeanX>() {
                @Override
                public TaskBeanX createFromParcel(Parcel source) {
                    return new TaskBeanX(source);
                }

                @Override
                public TaskBeanX[] newArray(int size) {
                    return new TaskBeanX[size];
                }
            };
        }
    }

    /**
     * Holds the same bounds, desc and name as GradeBean, but without a level, and it can be
     * parcelled.
     */
    public static class GradeRuleBean implements Parcelable {

        private int floor;
        private int ceiling;
        private String desc;
        private String name;

        public int getFloor() {
            return floor;
        }

        public void setFloor(int floor) {
            this.floor = floor;
        }

        public int getCeiling() {
            return ceiling;
        }

        public void setCeiling(int ceiling) {
            this.ceiling = ceiling;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // name goes first here although it is declared last, and the constructor reads name
            // first as well.
            dest.writeString(this.name);
            dest.writeInt(this.floor);
            dest.writeInt(this.ceiling);
            dest.writeString(this.desc);
        }

        public GradeRuleBean() {
        }

        protected GradeRuleBean(Parcel in) {
            this.name = in.readString();
            this.floor = in.readInt();
            this.ceiling = in.readInt();
            this.desc = in.readString();
        }

        /**
         * Android locates this field by name when it rebuilds a GradeRuleBean.
         */
        public static final Parcelable.Creator<GradeRuleBean> CREATOR = new Parcelable.Creator<GradeRuleBean>() {
            @Override
            public GradeRuleBean createFromParcel(Parcel source) {
                return new GradeRuleBean(source);
            }

            @Override
            public GradeRuleBean[] newArray(int size) {
                return new GradeRuleBean[size];
            }
        };
    }
}
