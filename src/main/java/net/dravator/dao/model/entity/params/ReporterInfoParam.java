/*
 * Request parameters for updating reporter info: the reporter id, an introduction and a head image
 * value, on top of the common client fields.
 */
package net.dravator.dao.model.entity.params;

public class ReporterInfoParam extends BaseCommParam {
    /**
     * 记者id
     */
    private long reporterId;
    /**
     * 记者介绍
     */
    private String introduce;
    /**
     * 记者头像
     */
    private String reporterHead;

    /**
     * The fields are private and have only setters that return this, so a chain can set them but
     * not read them back.
     */
    public ReporterInfoParam setReporterId(long reporterId) {
        this.reporterId = reporterId;
        return this;
    }

    public ReporterInfoParam setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public ReporterInfoParam setReporterHead(String reporterHead) {
        this.reporterHead = reporterHead;
        return this;
    }
}
