/*
 * Carries a reporter's id, head image and introduction as a request parameter; the constructor
 * takes its base fields from the application context and each setter returns this for chaining.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class ReporterInfoParam extends BaseCommParam {

    private String introduce;
    private String reporterHead;
    private long reporterId;


    public ReporterInfoParam() {
        super(EnApp.getAppContext());
    }

    public ReporterInfoParam setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public ReporterInfoParam setReporterHead(String reporterHead) {
        this.reporterHead = reporterHead;
        return this;
    }

    public ReporterInfoParam setReporterId(long reporterId) {
        this.reporterId = reporterId;
        return this;
    }
}
