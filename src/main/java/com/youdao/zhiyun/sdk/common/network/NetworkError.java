/*
 * Names the network failures passed to PostCallback.onError. toString returns the readable
 * message, and every constant uses the one-argument constructor, so getCode returns 0 for each.
 */
package com.youdao.zhiyun.sdk.common.network;

public enum NetworkError {
    EMPTY_RESPONSE("Server returned empty response."),

    UNSPECIFICERROR("unspecified error occured."),

    REQUEST_ERROR("http request error.");


    private final int code;

    private final String message;

    private NetworkError(final String message) {
        this.message = message;
        this.code = 0;
    }

    public int getCode() {
        return code;
    }

    @Override
    public final String toString() {
        return message;
    }

    private NetworkError(final String message, final int code) {
        this.message = message;
        this.code = code;
    }
}
