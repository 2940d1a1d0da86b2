/*
 * Wraps a single public boolean flag set by the constructor.
 */
package net.dravator.xinhuaen.mvp.event;

public class RefreshCid {

  public boolean isRefreshCid;

  public RefreshCid(boolean isRefreshCid) {
    this.isRefreshCid = isRefreshCid;
  }
}
