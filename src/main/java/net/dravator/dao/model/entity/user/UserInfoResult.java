/*
 * Holds a user's profile as public fields: identity, contact details, login type, earned points,
 * grade, head frame, an optional reporter record and examineStatus. AuditStatus names three review
 * states as ints.
 */
package net.dravator.dao.model.entity.user;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserInfoResult {

    public long id;
    public String country;//国籍
    public String userHead;
    public long userId;
    public String userName;//真实姓名
    public String userNick;
    public String userBirthday;
    public String mobile;
    public String email;
    public String address;
    public String userAccount;
    public int loginType;//登录方式
    public long integralScore;//用户获取的积分
    public String userSignature;//用户鬓签名
    public int sex;
    public UserGradeBean grade;
    public ReporterResult reporter; //用户如果是记者的权限,需要重新赋值给成员变量reporter
    public int examineStatus;
    public String headFrame;

    /**
     * Because this IntDef has source retention, lint can check ints annotated with AuditStatus
     * against the values 1, 2 and 3. It adds nothing at run time.
     */
    @IntDef({AuditStatus.PENDING_AUDIT,AuditStatus.AUDIT_PASS,AuditStatus.AUDIT_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuditStatus{
        int PENDING_AUDIT = 1; //待审核
        int AUDIT_PASS = 2;    //审核通过
        int AUDIT_FAIL = 3;    //审核失败
    }
}
