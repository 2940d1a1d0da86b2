/*
 * Holds a confirm dialog's title, its two button texts and the type each button reports. The Type,
 * Value and Action getters on each side return one shared field, so confirmType and cancelType are
 * each readable under three names. None of the getters replaces null with a default.
 */
package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页请求弹出的确认框；确认或取消后把对应的 type 回传给网页
 */
public class DialogInfo {
    private String title;
    private String confirmText;
    private String cancelText;
    private String confirmType;
    private String cancelType;

    public String getTitle() {
        return title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmType() {
        return confirmType;
    }

    public String getConfirmValue() {
        return confirmType;
    }

    public String getConfirmAction() {
        return confirmType;
    }

    public String getCancelType() {
        return cancelType;
    }

    public String getCancelValue() {
        return cancelType;
    }

    public String getCancelAction() {
        return cancelType;
    }
}
