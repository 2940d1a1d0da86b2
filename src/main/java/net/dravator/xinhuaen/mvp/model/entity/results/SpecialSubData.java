/*
 * Public-field holder for one column: its id, name, type, collect flag and NewsData list.
 * columnType starts at 4009 rather than 0 unless it is reassigned, and newsList stays null until
 * assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class SpecialSubData {

    public long columnId;
    public String columnName;
    public int columnType = 4009;
    public boolean isCollect;
    public List<NewsData> newsList;

}
