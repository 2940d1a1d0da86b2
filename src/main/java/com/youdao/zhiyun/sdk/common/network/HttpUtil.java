/*
 * Sends form-encoded POST requests through HttpURLConnection. postRequestSync runs on the calling
 * thread and returns a NetworkResponse holding the fully read body, or null after any exception.
 * postRequest runs the same request on a new thread and passes the outcome to a PostCallback:
 * either the body as UTF-8 text or NetworkError.REQUEST_ERROR.
 */
package com.youdao.zhiyun.sdk.common.network;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class HttpUtil {

    private static final String TAG = "youdao_sdk";

    /**
     * Starts one new thread per call, and the callback runs on that thread, not the caller's. The
     * callback must be non-null. onResult may receive null if UTF-8 decoding fails.
     */
    public static void postRequest(final String url, final String data, final PostCallback callback, final int timeout) {
        (new Thread(new Runnable() {

            @Override
            public void run() {
                NetworkResponse response = postRequestSync(url, data, timeout);
                if (response == null) {
                    callback.onError(NetworkError.REQUEST_ERROR);
                } else {
                    callback.onResult(ResponseParser.toText(response));
                }
            }
        })).start();
    }

    /**
     * timeout is in milliseconds and applies to both connecting and reading. For statuses of 400
     * and above, getInputStream throws, so those requests also end as null.
     */
    public static NetworkResponse postRequestSync(String url, String data, int timeout) {
        HttpURLConnection conn = null;
        NetworkResponse response = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            conn.setReadTimeout(timeout);
            conn.connect();
            // Closing the writer flushes the whole body and closes the request stream before the
            // response is read.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "utf-8"));
            writer.write(data);
            writer.close();

            // The NetworkResponse constructor reads the entire stream here, before the finally
            // block disconnects.
            response = new NetworkResponse(conn.getInputStream(), conn.getResponseCode(), conn.getHeaderFields());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    public interface PostCallback {
        public void onResult(String result);

        public void onError(NetworkError error);
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    private static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String rawHostname, SSLSession connectedSession) {
            return true;
        }
    }
}
