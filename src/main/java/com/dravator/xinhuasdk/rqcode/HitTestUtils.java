/*
 * Checks whether a WebView's latest hit test landed on an image. There is one overload for the
 * platform WebView and one for the com.tencent.smtt.sdk WebView, with the same logic.
 */
package com.dravator.xinhuasdk.rqcode;

import android.webkit.WebView;

/**
 * 判断长按的是否为网页中的图片
 */
public class HitTestUtils {

    public static boolean isImageHit(WebView webView) {
        WebView.HitTestResult result = webView.getHitTestResult();
        // A plain image and an image wrapped in a link both count. A null result or any other hit
        // type gives false.
        return result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
    }

    public static boolean isImageHit(com.tencent.smtt.sdk.WebView webView) {
        com.tencent.smtt.sdk.WebView.HitTestResult result = webView.getHitTestResult();
        return result != null && (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
    }
}
