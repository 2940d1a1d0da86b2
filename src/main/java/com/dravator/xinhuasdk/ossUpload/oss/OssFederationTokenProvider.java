/*
 * Fetches temporary storage credentials over HTTP for the OSS client. getFederationToken builds
 * one OkHttp request from endpointUrl and the optional OssRequest (method, query parameters,
 * headers, JSON body) and runs it synchronously on the calling thread. It turns the response text
 * into OssCredentials, through the optional OssTokenDecoder or, without one, through Gson into
 * OssCredentialsImpl. The setters replace the URL, decoder or request that the next fetch reads.
 */
package com.dravator.xinhuasdk.ossUpload.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.google.gson.Gson;

import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.util.HashMap;
import java.util.Set;

import javax.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OssFederationTokenProvider extends OSSAuthCredentialsProvider {
    private String endpointUrl;
    private OssTokenDecoder decoder;
    private OssRequest request;

    public OssFederationTokenProvider(String endpointUrl) {
        this(endpointUrl, null);
    }

    public OssFederationTokenProvider(String endpointUrl, @Nullable OssTokenDecoder decoder) {
        this(endpointUrl, decoder, null);
    }

    public OssFederationTokenProvider(String endpointUrl, @Nullable OssTokenDecoder decoder, @Nullable OssRequest ossRequest) {
        // The parent receives an empty URL; the fetch in this class reads endpointUrl instead.
        super("");
        this.endpointUrl = endpointUrl;
        this.decoder = decoder;
        this.request = ossRequest;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // Without an OssRequest the call is a GET with no headers, parameters or body.
            String method = "GET";
            if (request != null) {
                method = request.method();
            }
            HttpUrl url = HttpUrl.parse(endpointUrl);
            HttpUrl.Builder builder = url.newBuilder();
            // Request parameters become query parameters only for GET; other methods ignore them,
            // so such data has to go through body().
            if (null != request
                    && TextUtils.equals(method, "GET")
                    && null != request.getParams()) {
                HashMap<String, String> params = request.getParams();
                if (!params.isEmpty()) {
                    Set<String> keySet = params.keySet();
                    for (String key : keySet) {
                        String value = params.get(key);
                        builder.addQueryParameter(key, value);
                    }
                }
            }

            url = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            if (null != request
                    && null != request.getHeaders()
                    && !request.getHeaders().isEmpty()) {
                requestBuilder.headers(Headers.of(request.getHeaders()));
            }

            // The body is request.body() serialized by Gson as UTF-8 JSON. OkHttp rejects a body
            // on GET and requires one on POST, and either mismatch throws inside this try.
            RequestBody requestBody = null;
            if (null != request && null != request.body()) {
                MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                String jsonBody = new Gson().toJson(request.body());
                requestBody = RequestBody.create(mediaType, jsonBody);
            }
            requestBuilder.method(method, requestBody);
            requestBuilder.url(url);
            Request httpRequest = requestBuilder.build();
            OkHttpClient client = new OkHttpClient();
            Response response = client.newCall(httpRequest).execute();
            String plainContent = response.body() == null ? null : response.body().string();

            OssCredentials credentials = null;

            // Without a decoder, the JSON field names must match the OssCredentialsImpl fields
            // (accessKeyId, accessKeySecret, securityToken, expiration). Unknown fields are
            // ignored and missing ones stay null.
            if (decoder == null) {
                credentials = new Gson().fromJson(plainContent, OssCredentialsImpl.class);
            } else {
                credentials = decoder.decode(plainContent);
            }

            // A null result, for example from Gson given a null or empty body, ends the fetch with
            // a ClientException.
            if(credentials == null){
                throw new ClientException("OSS安全令牌数据解析错误");
            }

            String ak = credentials.getAccessKeyId();
            String sk = credentials.getAccessKeySecret();
            String token = credentials.getSecurityToken();
            String expiration = credentials.getExpiration();
            return new OSSFederationToken(ak, sk, token, expiration);
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }

    public void setUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public void setDecoder(OssTokenDecoder decoder) {
        this.decoder = decoder;
    }

    public void setRequest(OssRequest ossRequest) {
        this.request = ossRequest;
    }
}
