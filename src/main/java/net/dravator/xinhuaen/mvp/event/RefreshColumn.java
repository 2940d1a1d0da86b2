/*
 * Carries a column manager parameter, a position and a delay flag, all set by the constructor;
 * updateColumnId is not a constructor argument, so it stays 0 unless setUpdateColumnId is called
 * afterwards.
 */
package net.dravator.xinhuaen.mvp.event;

import net.dravator.dao.model.entity.params.ColumnManagerParam;

public class RefreshColumn {
  public ColumnManagerParam mColumnManagerParam;
  public int position;
  public boolean delayRefresh;
  public long updateColumnId;


  public RefreshColumn(ColumnManagerParam columnManagerParam, int position, boolean delayRefresh) {
    mColumnManagerParam = columnManagerParam;
    this.position = position;
    this.delayRefresh = delayRefresh;
  }

  public long getUpdateColumnId() {
    return updateColumnId;
  }

  public void setUpdateColumnId(long updateColumnId) {
    this.updateColumnId = updateColumnId;
  }
}
