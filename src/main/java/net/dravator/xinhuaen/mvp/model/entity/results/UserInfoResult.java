/*
 * Serializable public-field holder for a user profile that nests an optional GradeBean and
 * ReporterResult. It also declares an AuditStatus annotation that names three int codes.
 * Serializing an instance writes the nested objects too, which is why both nested classes also
 * implement Serializable.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserInfoResult implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after the class is edited; changing it
     * makes earlier serialized data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 8319699047664638892L;

    public long id;
    public String userName;
    public String userHead;
    public String userSignature;
    public String userBirthday;
    public int sex;
    public String address;
    public String email;
    public String mobile;
    public GradeBean grade;
    public String userNick;
    public int examineStatus;
    public String country;
    public ReporterResult reporter;
    public String userAccount;

    /**
     * SOURCE retention means uses of this annotation are not kept in class files. Its constants 1,
     * 2 and 3 are implicitly public static final ints and can be referenced directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuditStatus {
        int PENDING_AUDIT = 1;
        int AUDIT_PASS = 2;
        int AUDIT_FAIL = 3;
    }

    public static class ReporterResult implements Serializable {

        /**
         * A boxed Long, so unlike the outer long id, which defaults to 0, this one can be null
         * when unset.
         */
        public Long id;
        public String realName;
        public String reporterNick;
        public String reporterHead;
        public String introduce;
        public String mobile;
        public String country;
        public String email;
    }

    public static class GradeBean implements Serializable {

        public String name;
        public String desc;
        public int floor;
        public int ceiling;
        public int level;
    }
}
