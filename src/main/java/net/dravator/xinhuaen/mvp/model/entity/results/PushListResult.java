/*
 * Public-field holder for one page of PushItemEntity items plus its paging counters; the ints
 * start at 0 and data stays null until assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.PushItemEntity;

public class PushListResult {

    public int totalCount;
    public int totalPage;
    public int pageCount;
    public int hasMore;
    public int currentPage;
    public List<PushItemEntity> data;

}
