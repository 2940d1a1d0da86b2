/*
 * Holds one paged reply that can list reporters and a page of DataBean entries. The outer fields
 * describe paging: currentPage, totalPage, totalCount, pageCount, and hasMore as an int. Each
 * DataBean carries one entry with its comment text, user and reporter details, client details,
 * counters and an optional NewsData. A DataBean can hold another DataBean in replayReporterAsk, so
 * one entry may nest a reply. All members are plain getters and setters; nothing here computes or
 * checks values.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;

public class AskReportResult {

    /**
     * Reporters use the Parcelable ReporterInfo type, while data entries use the nested DataBean,
     * which implements no Parcelable.
     */
    private List<ReporterInfo> reporters;
    private int totalPage;
    private int currentPage;

    private List<DataBean> data;
    /**
     * hasMore is an int rather than a boolean, so callers compare numbers; it is stored exactly as
     * set.
     */
    private int hasMore;

    private String otherMessage;
    private int totalCount;
    private int pageCount;

    public List<ReporterInfo> getReporters() {
        return reporters;
    }

    public void setReporters(List<ReporterInfo> reporters) {
        this.reporters = reporters;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * One entry in data. Its approveTime, createTime and modifiedTime are kept as strings and
     * never parsed here, so their format is whatever the setter received.
     */
    public static class DataBean {
        private String approveTime;
        private String clientLable;
        private String clientModel;
        private String clientOs;
        private String clientVer;
        private String comment;
        private String commentOther;
        private String commentOtherBak;
        private String createTime;
        private long id;
        private String modifiedTime;
        /**
         * newsId is stored apart from newsListResult, and nothing keeps the id and the object in
         * agreement.
         */
        private long newsId;

        /**
         * Stays null unless setNewsListResult is called, so readers must check before using it.
         */
        private NewsData newsListResult;
        private long pcomId;

        /**
         * Self-reference: a DataBean can carry another DataBean here, and that one can carry a
         * further one. Code walking replayReporterAsk must therefore stop at null.
         */
        private DataBean replayReporterAsk;
        private long reporterId;
        private String reporterName;
        private int status;
        /**
         * supportNum and supportStatus are independent ints; setting one never changes the other.
         */
        private int supportNum;
        private int supportStatus;
        private int type;
        private String userHead;
        private long userId;
        private String userIp;
        private String userNick;

        public String getApproveTime() {
            return approveTime;
        }

        public void setApproveTime(String approveTime) {
            this.approveTime = approveTime;
        }

        public String getClientLable() {
            return clientLable;
        }

        public void setClientLable(String clientLable) {
            this.clientLable = clientLable;
        }

        public String getClientModel() {
            return clientModel;
        }

        public void setClientModel(String clientModel) {
            this.clientModel = clientModel;
        }

        public String getClientOs() {
            return clientOs;
        }

        public void setClientOs(String clientOs) {
            this.clientOs = clientOs;
        }

        public String getClientVer() {
            return clientVer;
        }

        public void setClientVer(String clientVer) {
            this.clientVer = clientVer;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCommentOther() {
            return commentOther;
        }

        public void setCommentOther(String commentOther) {
            this.commentOther = commentOther;
        }

        public String getCommentOtherBak() {
            return commentOtherBak;
        }

        public void setCommentOtherBak(String commentOtherBak) {
            this.commentOtherBak = commentOtherBak;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public long getId() {
            return id;
        }

        /**
         * Both setId overloads write the same long field. The int one widens, so setId(5) and
         * setId(5L) both make getId() return 5.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public long getNewsId() {
            return newsId;
        }

        public void setNewsId(long newsId) {
            this.newsId = newsId;
        }

        public NewsData getNewsListResult() {
            return newsListResult;
        }

        public void setNewsListResult(NewsData newsListResult) {
            this.newsListResult = newsListResult;
        }

        public long getPcomId() {
            return pcomId;
        }

        /**
         * Same pair of overloads as setId: an int pcomId widens to the long field, so
         * setPcomId(12) and setPcomId(12L) store the same value.
         */
        public void setPcomId(int pcomId) {
            this.pcomId = pcomId;
        }

        public void setPcomId(long pcomId) {
            this.pcomId = pcomId;
        }

        public DataBean getReplayReporterAsk() {
            return replayReporterAsk;
        }

        public void setReplayReporterAsk(DataBean replayReporterAsk) {
            this.replayReporterAsk = replayReporterAsk;
        }

        public long getReporterId() {
            return reporterId;
        }

        public void setReporterId(long reporterId) {
            this.reporterId = reporterId;
        }

        public String getReporterName() {
            return reporterName;
        }

        public void setReporterName(String reporterName) {
            this.reporterName = reporterName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }

        public int getSupportStatus() {
            return supportStatus;
        }

        public void setSupportStatus(int supportStatus) {
            this.supportStatus = supportStatus;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserIp() {
            return userIp;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }


    }
}
