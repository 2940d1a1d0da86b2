/*
 * A page of MediaData; only the item list and the hasMore flag have getters, and there are no
 * setters.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class MediaListResponse {
    private long currentPage;
    private int hasMore;
    private int pageCount;
    private List<MediaData> data;

    public List<MediaData> getData() {
        return data;
    }

    public int getHasMore() {
        return hasMore;
    }
}
