/*
 * Describes one font size option as an int key and a label. The constructor marks the option
 * selected when its key equals FontSizeHelper.getFontSize for the given context, so each instance
 * reflects that value at the moment it is created.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import android.content.Context;

import net.dravator.dao.utils.FontSizeHelper;

/**
 * 类描述：字体下拉数据
 */

public class FontSizeData {

  int key;
  String value;
  boolean selected;


  public FontSizeData(Context context, int key, String value) {
    this.key = key;
    this.value = value;
    this.selected = key == FontSizeHelper.getFontSize(context);
  }

  public int getKey() {
    return key;
  }


  public String getValue() {
    return value;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setKey(int key) {
    this.key = key;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
