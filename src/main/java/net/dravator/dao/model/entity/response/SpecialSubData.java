/*
 * One column of a special topic with its news; columnType starts at 4009 for every new instance
 * unless something overwrites it.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;

public class SpecialSubData {
    public long columnId;
    public String columnName;
    public boolean isCollect;
    public List<NewsData> newsList;
    //专题栏目的默认类型
    public int columnType = 4009;

    public SpecialSubData() {
    }

}
