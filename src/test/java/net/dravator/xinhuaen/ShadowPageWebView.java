package net.dravator.xinhuaen;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's WebView, but as on a device a "javascript:" URL run through loadUrl leaves the page's
 * URL (getUrl, getOriginalUrl) as it was; getLastLoadedUrl still gives the script.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String page = getOriginalUrl();
        super.loadUrl(url, additionalHttpHeaders);
        if (url != null && url.startsWith("javascript:")) {
            ReflectionHelpers.setField(ShadowWebView.class, this, "originalUrl", page);
        }
    }
}
