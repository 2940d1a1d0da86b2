package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 网页预览大图列表中的一张图（由 JS 传入的 JSON 解析）
 */
public class JsonPicInfo {
}
