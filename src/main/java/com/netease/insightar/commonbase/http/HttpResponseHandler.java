/*
 * Turns raw results from an HttpExecutor into ResultListener calls for one configured request.
 * onResponse parses the JSON envelope and checks its code. On success it decodes the data field
 * into the config's response type and passes it to onSuccess; other cases go to onError with a
 * mapped code or -100. Transport failures arrive through onFailure.
 */
package com.netease.insightar.commonbase.http;

import android.text.TextUtils;

import com.netease.insightar.commonbase.device.ErrorCodeMapper;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.call.HttpCallback;
import com.netease.insightar.commonbase.call.HttpRequestInfo;
import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.core.data.model.api.ApiResponse;
import com.netease.insightar.core.data.network.NetworkResponse;

import util.JsonUtils;

public class HttpResponseHandler implements HttpCallback {
    private static final String SUCCESS_CODE = "000000";
    private final NetworkResponse config;
    private final ResultListener parser;

    public NetworkResponse getConfig() {
        return this.config;
    }

    @Override // com.netease.insightar.commonbase.call.HttpCallback
    public void onFailure(Exception exception, HttpRequestInfo httpRequestInfo) {
        // Transport and HTTP-status failures are all reported with code -100 and the exception's
        // localized message.
        Logger.error("HttpRequest", "onResult: " + exception.fillInStackTrace().getMessage());
        this.parser.onError(this.config, -100, exception.getLocalizedMessage());
    }

    @Override // com.netease.insightar.commonbase.call.HttpCallback
    public void onResponse(String str, HttpRequestInfo httpRequestInfo) {
        Logger.debug("HttpRequest", "mRequest: " + this.config.getClass().getName() + " result: " + str);
        // A one-element array lets markDelivered set the flag from inside the onSuccess argument
        // expression. The flag turns true only after the data has been decoded, so a later
        // exception came from the listener itself.
        boolean[] delivered = new boolean[1];
        try {
            ApiResponse apiResponse = JsonUtils.fromJson(str, ApiResponse.class);
            if (apiResponse != null) {
                String code = apiResponse.getCode();
                if (TextUtils.isEmpty(code)) {
                    this.parser.onError(this.config, -100, "other error");
                } else if (code.equals(SUCCESS_CODE)) {
                    // The data field passes through JsonUtils.cipher before being parsed into the
                    // config's response type.
                    this.parser.onSuccess(this.config, markDelivered(delivered, JsonUtils.fromJson(JsonUtils.cipher(apiResponse.data), this.config.getResponseType())));
                } else {
                    // Any code other than SUCCESS_CODE is translated by ErrorCodeMapper and paired
                    // with the server's message.
                    this.parser.onError(this.config, ErrorCodeMapper.map(code), apiResponse.getMessage());
                }
            } else {
                this.parser.onError(this.config, -100, "other error, api response is null");
            }
        } catch (Exception e) {
            if (delivered[0]) {
                // The listener's own failure in onSuccess is not the request's; it gets no onError.
                Logger.error("HttpRequest", "onSuccess failed: " + e.getMessage());
                return;
            }
            this.parser.onError(this.config, -100, e.getMessage());
        }
    }

    /**
     * Marks the flag and hands the value through unchanged, so the flag is set just before
     * onSuccess is invoked.
     */
    private static <T> T markDelivered(boolean[] delivered, T value) {
        delivered[0] = true;
        return value;
    }

    public HttpResponseHandler(NetworkResponse networkResponse, ResultListener resultListener) {
        this.config = networkResponse;
        this.parser = resultListener;
    }

}
