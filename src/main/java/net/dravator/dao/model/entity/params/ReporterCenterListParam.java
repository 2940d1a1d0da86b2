/*
 * Request parameters for a reporter's question list: reporter id, news id, an answer flag, page
 * number and page size, each set through a setter that returns this for chaining.
 */
package net.dravator.dao.model.entity.params;

public class ReporterCenterListParam extends BaseCommParam {
    /**
     * 记者id
     */
    public long reporterId;
    /**
     * 新闻id
     */
    public long newsId;
    /**
     * Like the paging fields, answerFlag stays 0 unless its setter is called.
     */
    public int answerFlag;
    public int currentPage;
    public int pageCount;
    public ReporterCenterListParam setReporterId(long reporterId) {
        this.reporterId = reporterId;
        return this;
    }

    public ReporterCenterListParam setNewsId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public ReporterCenterListParam setAnswerFlag(int answerFlag) {
        this.answerFlag = answerFlag;
        return this;
    }

    public ReporterCenterListParam setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public ReporterCenterListParam setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

}
