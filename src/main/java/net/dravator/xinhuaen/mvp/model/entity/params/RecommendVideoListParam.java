/*
 * A request body for a recommended video list. It holds a short-video flag, column type, news id,
 * page number and page size, with the common fields filled from the application context. All
 * setters return this, so a caller can build the request in a single chained expression.
 */
package net.dravator.xinhuaen.mvp.model.entity.params;

import net.dravator.xinhuaen.app.EnApp;

public class RecommendVideoListParam extends BaseCommParam {

    public boolean shortVideo;
    public int columnType;
    public long newsId;
    public int currentPage;
    public int pageCount;


    public RecommendVideoListParam() {
        super(EnApp.getInstance());
    }

    public RecommendVideoListParam shortVideo(boolean shortVideo) {
        this.shortVideo = shortVideo;
        return this;
    }

    public RecommendVideoListParam columnType(int columnType) {
        this.columnType = columnType;
        return this;
    }

    /**
     * The method is named newId, but it writes the newsId field.
     */
    public RecommendVideoListParam newId(long newId) {
        this.newsId = newId;
        return this;
    }

    public RecommendVideoListParam currentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public RecommendVideoListParam pageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

}
