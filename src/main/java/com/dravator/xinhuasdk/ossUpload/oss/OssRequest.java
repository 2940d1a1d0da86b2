/*
 * Holds the method, query parameters, headers and body for a credential request, exposed through
 * read-only accessors; the method starts as GET.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import java.util.HashMap;

/**
 * 获取临时凭证的请求：方法、查询参数、请求头与 JSON 请求体
 */
public class OssRequest {
    private String method = "GET";
    private HashMap<String, String> params;
    private HashMap<String, String> headers;
    private Object body;

    public String method() {
        return method;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public Object body() {
        return body;
    }
}
