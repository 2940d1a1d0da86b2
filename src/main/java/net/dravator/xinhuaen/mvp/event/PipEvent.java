/*
 * Holds a document id and a detail URL, all mutable through setters; the one-argument constructor
 * leaves the URL null until setDetailUrl is called or the two-argument constructor is used.
 */
package net.dravator.xinhuaen.mvp.event;

public class PipEvent {


  long docId;
  String detailUrl;

  public PipEvent(long docId) {
    this.docId = docId;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public long getDocId() {
    return docId;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public void setDocId(long docId) {
    this.docId = docId;
  }

  public PipEvent(long docId,String detailUrl){
    this.docId = docId;
    this.detailUrl = detailUrl;
  }
}
