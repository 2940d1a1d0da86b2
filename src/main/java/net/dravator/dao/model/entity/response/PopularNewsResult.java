/*
 * Holds two lists of PopularNewsData, one for image-and-text items and one for video items. Each
 * has a getter and a setter that store and return the list reference as given.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

/**
 * 热闻实体
 */
public class PopularNewsResult {

    /**
     * 图文
     */
    private List<PopularNewsData> graphicsPopularNews;

    /**
     * 视频
     */
    private List<PopularNewsData> videoPopularNews;

    public List<PopularNewsData> getGraphicsPopularNews() {
        return graphicsPopularNews;
    }

    public List<PopularNewsData> getVideoPopularNews() {
        return videoPopularNews;
    }

    public void setGraphicsPopularNews(List<PopularNewsData> graphicsPopularNews) {
        this.graphicsPopularNews = graphicsPopularNews;
    }

    public void setVideoPopularNews(List<PopularNewsData> videoPopularNews) {
        this.videoPopularNews = videoPopularNews;
    }
}
