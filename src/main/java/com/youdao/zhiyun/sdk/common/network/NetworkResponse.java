/*
 * Buffers an HTTP response fully in memory when it is built. The constructor copies the stream
 * into a byte array and records the status code, the headers and the body length, which the
 * getters then expose. The json field is always null.
 */
package com.youdao.zhiyun.sdk.common.network;

import com.youdao.zhiyun.sdk.common.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkResponse {
    private final int statusCode;

    private final Map<String, List<String>> headers;

    private final JSONObject json;

    private final long contentLength;

    private byte[] body;

    /**
     * If copying fails, both streams are still closed quietly and the IOException reaches the
     * caller, so no object is created. contentLength comes from the bytes actually read, not from
     * a header: a 3-byte body gives 3.
     */
    public NetworkResponse(InputStream is, int statusCode, Map<String, List<String>> headers) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(is);
            StreamUtil.copy(bufferedInputStream, byteArrayOutputStream);
            body = byteArrayOutputStream.toByteArray();
        } finally {
            StreamUtil.closeQuietly(bufferedInputStream);
            StreamUtil.closeQuietly(byteArrayOutputStream);
        }


        this.statusCode = statusCode;
        this.contentLength = body.length;
        this.headers = headers;

        // No parsing happens here. Callers needing JSON use ResponseParser.toJson on the body.
        json = null;
    }

    public byte[] getBody() {
        return body;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
