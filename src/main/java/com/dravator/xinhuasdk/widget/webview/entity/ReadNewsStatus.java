/*
 * Carries one status string back to the page, which setStatus replaces each time.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 朗读状态，回传给网页的 JSON：{"status": ...}
 */
public class ReadNewsStatus {
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
