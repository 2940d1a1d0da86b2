/*
 * Decides whether a WebView link should leave the page for another app. Web-style addresses return
 * false so the web view keeps them. Other links are parsed as intent URIs, limited to BROWSABLE
 * activities with no fixed component or selector, and started. If nothing resolves, the market
 * page for the intent's package is opened instead. useFallback is returned whenever no activity
 * could be started.
 */
package com.dravator.xinhuasdk.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

public class UrlIntentHandler {

    private Activity activity;

    public UrlIntentHandler(Activity context) {
        activity = context;
    }

    private static final String TAG = "IntentUtils";
    /**
     * Case-insensitive. It matches http, https, ftp and file with ://, inline, data, about and
     * javascript with :, or any text with a colon before an @, so mailto:a@b also counts as a web
     * address.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

    private boolean isUrl(String address) {
        String lowerAddress = address.toLowerCase();
        if (URL_PATTERN.matcher(lowerAddress).matches()) {
            return true;
        }
        return false;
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

    /**
     * Always true for links that fail the web pattern, whatever happens to them.
     */
    public boolean handleUrl(WebView webView, String url) {
        return handleUrlWithFallback(webView, url, true);
    }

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

        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }

        return useFallback;
    }

}
