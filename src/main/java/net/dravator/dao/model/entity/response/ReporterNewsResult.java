package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * A page of news of a reporter, a topic or a special.
 */
public class ReporterNewsResult {
    private List<NewsData> data;

    public List<NewsData> getData() {
        return data;
    }
}
