/*
 * Carries the chosen button's type back to the page. All three setters write the single type
 * field, so the last call wins.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 确认框结果，回传给网页的 JSON：{"type": 所选按钮的 type}
 */
public class ConfirmInfo {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.type = value;
    }

    public void setAction(String action) {
        this.type = action;
    }
}
