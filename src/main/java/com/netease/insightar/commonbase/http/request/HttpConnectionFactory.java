/*
 * Chooses the request class for a config's HTTP method and returns its prepared connection. GET
 * and POST are matched case-sensitively; any other method yields null, which AsyncHttpExecutor
 * reports as a failure.
 */
package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.core.data.network.NetworkResponse;

import java.net.HttpURLConnection;

class HttpConnectionFactory {
    static public interface ValueProvider<T> {
        public T get();
    }

    static HttpURLConnection createConnection(NetworkResponse networkResponse, String str) {
        String method = networkResponse.getMethod();
        // The string hash is compared first and then confirmed with equals. c stays 65535 for any
        // other method, and that case returns null.
        char c = 65535;
        int hashCode = method.hashCode();
        if (hashCode != 70454) {
            if (hashCode == 2461856 && method.equals("POST")) {
                c = 1;
            }
        } else if (method.equals("GET")) {
            c = 0;
        }
        if (c == 0) {
            return new GetRequest(networkResponse, str).openGetConnection();
        }
        if (c != 1) {
            return null;
        }
        return new PostRequest(networkResponse, str).openPostConnection();
    }
}
