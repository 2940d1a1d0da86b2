/*
 * Runs one HTTP request on a TaskExecutor worker and reports the outcome to an
 * HttpResponseHandler. HttpConnectionFactory builds the connection from the handler's config and
 * this executor's base URL. The executor then connects and, on status 200, reads the whole body
 * into a string for onResponse. Other statuses, I/O errors and a missing connection go to
 * onFailure. The connection is disconnected in the finally block whenever one was created.
 */
package com.netease.insightar.commonbase.http.request;

import com.netease.insightar.commonbase.device.thread.TaskExecutor;
import com.netease.insightar.commonbase.http.HttpResponseHandler;
import com.netease.insightar.commonbase.call.HttpExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class AsyncHttpExecutor implements HttpExecutor {

    /**
     * Captured when the executor is constructed and reported through getCreateTime.
     */
    private final long createTime = System.currentTimeMillis();

    private final String baseUrl;

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void execute(final HttpResponseHandler httpResponseHandler) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = HttpConnectionFactory.createConnection(httpResponseHandler.getConfig(), AsyncHttpExecutor.this.baseUrl);
                // The factory returns null for methods other than GET and POST, and also when
                // opening the URL fails.
                if (connection == null) {
                    httpResponseHandler.onFailure(new Exception("未知错误"), AsyncHttpExecutor.this);
                    return;
                }
                try {
                    connection.connect();
                    int response = connection.getResponseCode();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, goes to onFailure with the number in the message.
                    if (response == 200) {
                        InputStream in = connection.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        // The reader uses the platform default charset.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            // readLine drops line terminators, so a multi-line body is joined
                            // without newlines.
                            sb.append(line);
                        }
                        bufferedReader.close();
                        String responseStr = sb.toString();
                        httpResponseHandler.onResponse(responseStr, AsyncHttpExecutor.this);
                    } else {
                        httpResponseHandler.onFailure(new Exception("response is wrong, " + response), AsyncHttpExecutor.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    httpResponseHandler.onFailure(e, AsyncHttpExecutor.this);
                } finally {
                    connection.disconnect();
                }
            }
        }, true);
    }

    AsyncHttpExecutor(String str) {
        this.baseUrl = str;
    }

}
