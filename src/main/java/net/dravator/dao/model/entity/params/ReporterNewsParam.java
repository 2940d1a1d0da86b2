package net.dravator.dao.model.entity.params;

/**
 * News page of one reporter.
 */
public class ReporterNewsParam extends BasePageParam {
    private long reporterId;

    public void setReporterId(long reporterId) {
        this.reporterId = reporterId;
    }
}
