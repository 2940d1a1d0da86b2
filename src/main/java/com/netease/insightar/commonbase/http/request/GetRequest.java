/*
 * Builds an unconnected GET HttpURLConnection from a request config. The URL comes from
 * JsonHttpRequest, with config params encoded as the query string. Caches are disabled and only
 * the read timeout is set. The caller connects and reads the response.
 */
package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.core.data.network.NetworkResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class GetRequest extends JsonHttpRequest implements HttpConnectionFactory.ValueProvider {
    GetRequest(NetworkResponse networkResponse, String str) {
        super(networkResponse, str);
    }

    @Override
    public Object get() {
        // Same connection as openGetConnection, exposed through ValueProvider.
        return openGetConnection();
    }
    /**
     * Exceptions are only printed, so the result is null if opening the URL failed, or a partly
     * configured connection if a later setter threw.
     */
    public HttpURLConnection openGetConnection() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setReadTimeout(getTimeout());
            connection.setRequestProperty("Content-Type", getContentType());

        } catch (MalformedURLException | ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }
}
