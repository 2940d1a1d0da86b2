package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.core.data.network.NetworkResponse;

/**
 * Fixes the HttpRequestBase hooks for JSON requests: the URL comes from buildUrl, the body from
 * getEncodedBody, and the content type is JSON in UTF-8.
 */
public abstract class JsonHttpRequest extends HttpRequestBase {
    private static final String LOG_TAG = "HttpRequest";

    JsonHttpRequest(NetworkResponse networkResponse, String str) {
        super(networkResponse, str);
    }

    @Override // com.netease.insightar.commonbase.http.request.HttpRequestBase
    protected String getUrl() {
        return buildUrl();
    }

    @Override // com.netease.insightar.commonbase.http.request.HttpRequestBase
    protected String getBody() {
        return getEncodedBody();
    }

    @Override // com.netease.insightar.commonbase.http.request.HttpRequestBase
    protected String getContentType() {
        return "application/json; charset=utf-8";
    }

}
