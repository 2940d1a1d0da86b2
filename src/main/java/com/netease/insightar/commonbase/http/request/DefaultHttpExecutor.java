/*
 * Forwards every HttpExecutor call to an AsyncHttpExecutor built once at construction.
 */
package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.commonbase.http.HttpResponseHandler;
import com.netease.insightar.commonbase.call.HttpExecutor;
import com.netease.insightar.core.algorithm.ArSdkConfig;

public class DefaultHttpExecutor implements HttpExecutor {
    private HttpExecutor executor;

    @Override
    public long getCreateTime() {
        return executor.getCreateTime();
    }

    @Override
    public void cancel() {
        this.executor.cancel();
    }

    @Override
    public void execute(HttpResponseHandler httpResponseHandler) {
        this.executor.execute(httpResponseHandler);
    }

    public DefaultHttpExecutor() {
        // The server URL is read from the ArSdkConfig singleton only here, so later changes do not
        // affect this instance.
        String serverUrl = ArSdkConfig.getInstance().getServerUrl();
        this.executor = new AsyncHttpExecutor(serverUrl);
    }

}
