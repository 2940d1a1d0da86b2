/*
 * Holds one request config plus a fallback base URL and derives the parts subclasses need.
 * buildUrl takes the config host, or the base URL when the host is null, appends the path and adds
 * a URL-encoded query from the params. getEncodedBody runs the config data through
 * JsonUtils.cipher. getTimeout falls back to 5000 ms when the config gives 0.
 */
package com.netease.insightar.commonbase.http.request;

import android.text.TextUtils;

import com.netease.insightar.core.data.network.NetworkResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import util.JsonUtils;

public abstract class HttpRequestBase {
    /**
     * Milliseconds, used when the config timeout is 0.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    private final NetworkResponse config;
    private final String baseUrl;

    /**
     * Null or empty params give null, so buildUrl adds no '?'.
     */
    private String encodeParams(HashMap<String, Object> parameters) {
        if (parameters == null || parameters.size() <= 0) {
            return null;
        }
        return encodeMap(toStringParams(parameters), "utf-8");
    }

    private HashMap<String, String> toStringParams(HashMap<String, Object> parameters) {
        HashMap<String, String> params = new HashMap<>();
        if (parameters != null && parameters.size() > 0) {
            for (String key : parameters.keySet()) {
                // Each value is converted with toString, so a null value throws
                // NullPointerException.
                params.put(key, parameters.get(key).toString());
            }
        }
        return params;
    }


    private String encodeMap(Map<String, String> map, String reserved) {
        try {
            if (map != null && map.size() > 0) {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Pairs with an empty key or value are skipped, and i counts only written
                    // pairs so '&' never leads. For {a:"1", b:"", c:"x y"} the result is
                    // "a=1&c=x+y", in HashMap iteration order.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        if (i > 0) {
                            builder.append('&');
                        }
                        builder.append(URLEncoder.encode(entry.getKey(), reserved));
                        builder.append('=');
                        builder.append(URLEncoder.encode(entry.getValue(), reserved));
                        i++;
                    }
                }
                return builder.toString();
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            // The checked exception is rethrown unchecked, naming the charset.
            throw new RuntimeException("Encoding not supported: " + reserved, e);
        }
    }

    HttpRequestBase(NetworkResponse networkResponse, String baseUrl) {
        this.config = networkResponse;
        this.baseUrl = baseUrl;
    }

    protected abstract String getUrl();

    protected abstract String getBody();

    protected abstract String getContentType();

    String buildUrl() {
        // Path is appended directly to the host with no separator inserted.
        String url = (this.config.getHost() == null ? this.baseUrl : this.config.getHost()) + this.config.getPath();
        String query = encodeParams(this.config.getParams());
        if (!TextUtils.isEmpty(query)) {
            return url + "?" + query;
        }
        return url;
    }

    String getEncodedBody() {
        // No data means an empty body string, not an encrypted one.
        if (this.config.getData() == null || this.config.getData().isEmpty()) {
            return "";
        }

        return JsonUtils.cipher(this.config.getData());
    }

    int getTimeout() {
        if (this.config.getTimeout() == 0) {
            return DEFAULT_TIMEOUT;
        }
        return this.config.getTimeout();
    }
}
