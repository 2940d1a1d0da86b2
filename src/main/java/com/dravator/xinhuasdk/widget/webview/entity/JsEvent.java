/*
 * Holds a toast request from the page: its text and duration string, each returned as stored and
 * possibly null.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页发来的提示：message 为文字，duration 含 "long" 时长显示
 */
public class JsEvent {
    private String message;
    private String duration;

    public String getMessage() {
        return message;
    }

    public String getDuration() {
        return duration;
    }
}
