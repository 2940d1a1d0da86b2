/*
 * Holds one page of a paged result whose entries are DataBean records, together with a list of
 * ReporterInfo records returned alongside them. The outer class carries paging counters and a
 * free-text message. Each DataBean carries one entry's text, timing strings, client details, ids
 * and counters, and can point to another DataBean through replayReporterAsk. Every method only
 * reads or writes one field, so each value is whatever the code that fills the object put there.
 * Unset fields keep Java defaults: 0 for numbers and null for strings, lists and objects.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class AskReportResult {

    private int currentPage;
    /**
     * Kept as an int flag rather than a boolean and never read here, so its meaning comes from the
     * code that fills and reads the object; it stays 0 when never set.
     */
    private int hasMore;
    private String otherMessage;
    /**
     * pageCount, totalCount and totalPage are stored independently; nothing here checks that they
     * agree with each other or with the size of data.
     */
    private int pageCount;
    private int totalCount;
    private int totalPage;
    /**
     * Null until setData is called, so a page that was never filled shows as null while an empty
     * page shows as an empty list.
     */
    private List<DataBean> data;
    private List<ReporterInfo> reporters;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object's page.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns the stored reporters list, or null when setReporters was never called.
     */
    public List<ReporterInfo> getReporters() {
        return reporters;
    }

    public void setReporters(List<ReporterInfo> reporters) {
        this.reporters = reporters;
    }

    /**
     * Static nested class, so a DataBean can be created without an enclosing AskReportResult
     * instance.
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
        /**
         * Stored as long; the int overload of setId widens into this field.
         */
        private long id;
        private String modifiedTime;
        private long newsId;
        /**
         * Holds a single NewsData object, not a list, despite the field name.
         */
        private NewsData newsListResult;
        /**
         * Also long, with an int overload of its setter that widens into it.
         */
        private long pcomId;
        private long reporterId;
        private String reporterName;
        private int status;
        private int supportNum;
        private int supportStatus;
        private int type;
        private String userHead;
        private long userId;
        private String userIp;
        private String userNick;
        /**
         * Refers to another DataBean of the same type, so records can form a chain; the chain ends
         * where this field is null, and code that walks it has to stop there.
         */
        private DataBean replayReporterAsk;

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
         * Overload for int ids: the value widens to long, so setId(42) stores 42L and getId
         * returns 42. A call with an int argument picks this overload, and one with a long
         * argument picks the setter below.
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
         * Same int-to-long widening as setId(int): setPcomId(7) stores 7L in pcomId.
         */
        public void setPcomId(int pcomId) {
            this.pcomId = pcomId;
        }

        public void setPcomId(long pcomId) {
            this.pcomId = pcomId;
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

        /**
         * Returns the linked record, or null when none was set, so callers check for null before
         * reading its fields.
         */
        public DataBean getReplayReporterAsk() {
            return replayReporterAsk;
        }

        public void setReplayReporterAsk(DataBean replayReporterAsk) {
            this.replayReporterAsk = replayReporterAsk;
        }
    }

    /**
     * Declared without static, so each instance is tied to an enclosing AskReportResult; code
     * outside the outer class needs an outer object, as in result.new ReporterInfo(), to construct
     * one.
     */
    public class ReporterInfo {

        private String country;
        private String email;
        private long id;
        private String introduce;
        private String mobile;
        private String password;
        private String realName;
        private String reporterHead;
        private String reporterNick;
        private int status;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getReporterHead() {
            return reporterHead;
        }

        public void setReporterHead(String reporterHead) {
            this.reporterHead = reporterHead;
        }

        public String getReporterNick() {
            return reporterNick;
        }

        public void setReporterNick(String reporterNick) {
            this.reporterNick = reporterNick;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
