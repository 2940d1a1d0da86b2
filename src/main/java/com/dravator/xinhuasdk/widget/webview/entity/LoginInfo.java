package com.dravator.xinhuasdk.widget.webview.entity;

/**
 * 登录成功后回传给网页的用户信息（整体转为 JSON）
 */
public class LoginInfo {
}
