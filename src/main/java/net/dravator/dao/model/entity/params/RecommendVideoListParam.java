/*
 * Request parameters for recommended videos: page number, page size, news id, column type and a
 * short-video flag, on top of the common client fields. Each field is set through a setter that
 * returns this for chaining.
 */
package net.dravator.dao.model.entity.params;

public class RecommendVideoListParam extends BaseCommParam {
    /**
     * 当前页数
     */
    public int currentPage;
    /**
     * 每页条数
     */
    public int pageCount;
    /**
     * newsId
     */
    public long newsId;
    /**
     * columnType
     */
    public int columnType;
    /**
     * 是否是短视频
     */
    public boolean shortVideo;


    public RecommendVideoListParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public RecommendVideoListParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    /**
     * Despite the shorter method name, this writes the newsId field.
     */
    public RecommendVideoListParam newId(long newsId) {
        this.newsId = newsId;
        return this;
    }

    public RecommendVideoListParam columnType(int columnType) {
        this.columnType = columnType;
        return this;
    }

    public RecommendVideoListParam shortVideo(boolean shortVideo) {
        this.shortVideo = shortVideo;
        return this;
    }
}
