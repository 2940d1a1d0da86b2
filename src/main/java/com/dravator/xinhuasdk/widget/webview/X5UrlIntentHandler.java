/*
 * Makes the same decision as UrlIntentHandler, typed for the X5 WebView. Web-style addresses
 * return false. Other links are parsed with Intent.parseUri, stripped of component and selector,
 * required to be BROWSABLE and started. When no activity resolves, the market page for the
 * intent's package is tried. Otherwise, and on any parse or launch failure, useFallback is the
 * result, so handleUrl reports true for every non-web link.
 */
package com.dravator.xinhuasdk.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * 将 X5 WebView 中的非网页链接转为 Intent 打开，无法打开时尝试跳转应用市场
 */
public class X5UrlIntentHandler {
    private static final String TAG = "IntentUtils";
    private Activity activity;
    public X5UrlIntentHandler(Activity context) {
        activity = context;
    }

    private static final Pattern URL_PATTERN =
            Pattern.compile("(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

    private boolean isUrl(String address) {
        String lowerAddress = address.toLowerCase();
        if (URL_PATTERN.matcher(lowerAddress).matches()) {
            return true;
        }
        return  false;
    }

    private boolean openMarket(Intent intent) {
        String packageName = intent.getPackage();
        if (packageName != null) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            try {
                activity.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
            }
        }
        return false;
    }

    public boolean handleUrl(WebView webView, String url) {
        return handleUrlWithFallback(webView, url, true);
    }

    /**
     * url must be non-null, since isUrl lowercases it. A tel:123 link fails the pattern and
     * becomes an ACTION_VIEW intent for tel:123.
     */
    public boolean handleUrlWithFallback(WebView webView, String url, boolean useFallback) {
        if (isUrl(url)) {
            return false;
        }

        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ignore) {
            return useFallback;
        }

        intent.setComponent(null);
        intent.setSelector(null);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            if (openMarket(intent)) {
                return true;
            }
            return useFallback;
        }

        // Any launch failure, not just a missing activity, is swallowed and falls back to
        // useFallback.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }

        return useFallback;
    }

}
