/*
 * Groups three NewsData lists (data, data_topic and data_scroll) as public fields that stay null
 * until assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

/**
 * Description : 新闻数据
 */

public class NewsListData {

    public List<NewsData> data;

    public List<NewsData> data_topic;

    public List<NewsData> data_scroll;
}
