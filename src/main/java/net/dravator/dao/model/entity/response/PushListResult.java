/*
 * One page of PushItemEntity entries with int paging counters and an int hasMore flag.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

/**
 * 推送列表
 */

public class PushListResult {

    public int currentPage;
    public int pageCount;
    public int totalCount;
    public int hasMore;
    public int totalPage;
    public List<PushItemEntity> data;
}
