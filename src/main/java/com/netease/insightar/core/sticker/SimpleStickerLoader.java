/*
 * Requests a list of packs from the server and posts the reply as a handler message built by
 * newMessageWithObject. Errors go out as what 1 with a NetworkError, and replies go out as what 2
 * with a NetworkResult holding a PackItem list. The request starts from stopDownload, which builds
 * its parameters from the context, the current time and the privacy flag, app key and app secret
 * held in appSettings.
 */
package com.netease.insightar.core.sticker;

import android.content.Context;
import android.os.Message;

import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.core.resource.BaseResourceManager;
import com.netease.insightar.core.resource.DownloadResource;
import com.netease.insightar.core.resource.data.entity.PackItem;
import com.netease.insightar.core.resource.data.request.RequestParams;
import com.netease.insightar.core.resource.network.NetworkResponse;
import com.netease.insightar.core.resource.network.NetworkRequest;

import java.util.Arrays;
import java.util.List;

public class SimpleStickerLoader extends BaseResourceManager<PackItem> {

    public SimpleStickerLoader(Context context) {
        super(context);
    }

    @Override
    protected DownloadResource createResource(String id) {
        return null;
    }

    @Override
    protected void updateResource(DownloadResource resource, boolean shouldBroadCast) {

    }

    @Override
    protected void fetchResource(String id, ResultCallback<PackItem> callback) {

    }

    @Override
    public void stopDownload(String... params) {
        // The same timestamp goes into the request parameters and the request object, so both
        // carry the same time.
        long _timeStamp = System.currentTimeMillis();
        RequestParams request = RequestParams.create(
                context,
                _timeStamp,
                appSettings.isPrivate(),
                appSettings.getAppKey(),
                appSettings.getAppSecret()
        );

        new NetworkRequest(request, _timeStamp).send(new ResultListener() {
            @Override
            public void onError(NetworkResponse response, int errorCode, String errorMsg) {
                // A failed request posts what 1 with the error code and message reported by the
                // network layer.
                Message message = newMessageWithObject(1, new NetworkError(errorCode, errorMsg, null));
                message.sendToTarget();
            }

            @Override
            public void onSuccess(NetworkResponse response, Object data) {
                // The response data is expected to be a PackItem array, and any other type would
                // throw ClassCastException here.
                PackItem[] items = (PackItem[]) data;
                Message message;

                // A null or empty array posts a what-2 result with a null list rather than an
                // empty one, so receivers must check for null.
                if (items != null && items.length != 0) {
                    // Arrays.asList returns a fixed-size list backed by the response array.
                    List<PackItem> result = Arrays.asList(items);
                    message = newMessageWithObject(2, new NetworkResult(result, null));
                } else {
                    message = newMessageWithObject(2, new NetworkResult(null, null));
                }
                
                message.sendToTarget();
            }
        });
    }
}
