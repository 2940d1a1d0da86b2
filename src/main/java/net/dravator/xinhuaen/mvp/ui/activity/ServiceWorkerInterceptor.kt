/*
 * Used as the app's service worker client, it matches one exact script URL and returns a response
 * with an empty MIME type, an empty encoding and no body; any other URL, or a null request, goes
 * to the default handling.
 */
package net.dravator.xinhuaen.mvp.ui.activity

import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

// Answers Twitter's service worker script with an empty response
class ServiceWorkerInterceptor : ServiceWorkerClient() {
    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        val urls = request?.url?.toString();
        return if ("https://twitter.com/sw.js" == urls) {
            WebResourceResponse("", "", null);
        } else {
            super.shouldInterceptRequest(request);
        }

    }
}
