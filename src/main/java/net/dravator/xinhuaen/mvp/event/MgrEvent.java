/*
 * Bundles a document id with a flag; both are public and can be reassigned.
 */
package net.dravator.xinhuaen.mvp.event;

public class MgrEvent {
  public long docId;
  public boolean isNew;//是否是添加一个新的管理器

  public MgrEvent(long docId, boolean isNew){
    this.docId = docId;
    this.isNew = isNew;
  }
}
