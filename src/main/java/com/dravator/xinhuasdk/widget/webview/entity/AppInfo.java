package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 回传给网页的应用信息（整体转为 JSON）
 */
public class AppInfo {
}
