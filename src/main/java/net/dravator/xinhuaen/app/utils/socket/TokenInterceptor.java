/*
 * OkHttp interceptor that adds the stored token and client label as headers to each outgoing
 * request, skipping either when it is empty, then passes the rebuilt request down the chain.
 */
package net.dravator.xinhuaen.app.utils.socket;

import android.text.TextUtils;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.params.BaseCommParam;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public TokenInterceptor() {
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        Headers.Builder builder = originRequest.headers().newBuilder();
        if (!TextUtils.isEmpty(BaseCommParam.getToken())) {
            // add keeps any header of the same name already on the request, so both values are
            // sent.
            builder.add("token", BaseCommParam.getToken());
        }
        String clientLabel = BaseCommParam.getClientLable(AppContext.getApplication());
        if (!TextUtils.isEmpty(clientLabel)) {
            builder.add("clientLable", clientLabel);
        }
        Request compressedRequest = originRequest.newBuilder()
                .headers(builder.build())
                .build();
        try {
            return chain.proceed(compressedRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
