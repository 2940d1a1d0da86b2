/*
 * Builds a POST HttpURLConnection and writes the encoded body before returning it. The URL, body,
 * read timeout and JSON content type come from JsonHttpRequest. The caller then connects and reads
 * the response.
 */
package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.core.data.network.NetworkResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PostRequest extends JsonHttpRequest implements HttpConnectionFactory.ValueProvider {
    PostRequest(NetworkResponse networkResponse, String str) {
        super(networkResponse, str);
    }

    @Override
    public Object get() {
        return openPostConnection();
    }
    public HttpURLConnection openPostConnection() {
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setReadTimeout(getTimeout());
            // Headers must be set before getOutputStream, which starts the request and fixes its
            // properties.
            connection.setRequestProperty("Content-Type", getContentType());
            String body = getBody();
            // The body is written as UTF-8 to match the charset in the Content-Type header.
            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
            writer.write(body);
            // Closing flushes the buffered body onto the connection; without it the body may not
            // be sent.
            writer.close();
        } catch (MalformedURLException | ProtocolException e) {
            // URL and protocol errors are only printed; the connection is returned as far as it
            // was built, or null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // On I/O failure the writer is closed quietly and the connection is disconnected.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return connection;
    }

}
