/*
 * Request parameters for a paged reporter-center list. The no-argument constructor fills the
 * shared BaseCommParam fields from the application context. Fluent setters then fill the query
 * fields and return this, so the calls can be chained.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class ReporterCenterListParam extends BaseCommParam {


    /**
     * Any field left unset keeps the Java default, which is 0 for every int and long here.
     */
    public int answerFlag;
    public int currentPage;
    public long newsId;
    public int pageCount;
    public long reporterId;

    public ReporterCenterListParam() {
        super(EnApp.getAppContext());
    }

    public ReporterCenterListParam setAnswerFlag(int answerFlag) {
        this.answerFlag = answerFlag;
        return this;
    }

    public ReporterCenterListParam setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public ReporterCenterListParam setNewsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public ReporterCenterListParam setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public ReporterCenterListParam setReporterId(long reporterId) {
        this.reporterId = reporterId;
        return this;
    }
}
