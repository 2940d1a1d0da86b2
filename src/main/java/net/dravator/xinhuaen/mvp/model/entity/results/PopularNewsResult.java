/*
 * Holds two separate lists of PopularNewsData, one for graphics and one for video, behind plain
 * getters and setters. The setters store the list reference they are given with no checks, and
 * both lists stay null until their setter runs, so readers must handle null.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.PopularNewsData;

public class PopularNewsResult {

    private List<PopularNewsData> graphicsPopularNews;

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
