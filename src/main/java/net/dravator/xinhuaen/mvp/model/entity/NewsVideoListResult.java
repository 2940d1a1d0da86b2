/*
 * Exposes an int idx and a list of NewsVideoData through getters only; the list stays null until
 * set.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import java.util.List;

public class NewsVideoListResult {

  private int idx;
  private List<NewsVideoData> list;

  public int getIdx() {
    return idx;
  }

  public List<NewsVideoData> getList() {
    return list;
  }
}
