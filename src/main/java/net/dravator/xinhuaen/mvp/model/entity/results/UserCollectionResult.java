/*
 * Public-field holder for one page of NewsData items plus paging counters that start at 0; data
 * stays null until assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class UserCollectionResult {


    public int totalCount;
    public int totalPage;
    public int pageCount;
    public int hasMore;
    public int currentPage;
    public List<NewsData> data;

}
