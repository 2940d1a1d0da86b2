/*
 * Reporter profile fields with no logic; id is a boxed Long, so it can be null.
 */
package net.dravator.dao.model.entity.user;

public class ReporterResult {

    public String country;//国籍
    public String mobile;//手机
    public Long id;
    public String email;
    public String realName;//真实姓名
    public String introduce;//个人介绍
    public String reporterHead;
    public String reporterNick;
}
