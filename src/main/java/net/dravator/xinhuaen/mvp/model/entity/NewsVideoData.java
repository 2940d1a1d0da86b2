/*
 * Exposes a URL, int w and h, and double x and y through getters only; the class has no setters or
 * constructor for them.
 */
package net.dravator.xinhuaen.mvp.model.entity;

public class NewsVideoData {

  private double y;
  private double x;
  private String url;
  private int w;
  private int h;

  public int getH() {
    return h;
  }

  public String getUrl() {
    return url;
  }

  public int getW() {
    return w;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
