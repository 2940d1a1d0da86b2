/*
 * Wraps a list of ranking entries; the list is null until something assigns it.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

public class RankResult {
    private List<RankBean> data;

    public List<RankBean> getData() {
        return data;
    }

    public void setData(List<RankBean> data) {
        this.data = data;
    }
}
