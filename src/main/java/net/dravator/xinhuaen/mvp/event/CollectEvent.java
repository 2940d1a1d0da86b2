/*
 * Holds a news id and a save flag, both set once by the constructor and read only through getters.
 */
package net.dravator.xinhuaen.mvp.event;

public class CollectEvent {


  private long newsId;
  private boolean isSave;

  public CollectEvent(long newsId, boolean isSave) {
    this.newsId = newsId;
    this.isSave = isSave;
  }

  public long getNewsId() {
    return newsId;
  }

  public boolean isSave() {
    return isSave;
  }
}
