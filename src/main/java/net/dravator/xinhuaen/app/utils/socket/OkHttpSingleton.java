/*
 * Holds one lazily built OkHttp client for all callers, with fixed timeouts and TokenInterceptor
 * attached so every request it sends gets the header additions.
 */
package net.dravator.xinhuaen.app.utils.socket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpSingleton {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpSingleton instance;
    private OkHttpClient httpClient;

    private OkHttpSingleton() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
        ;
        httpClient = builder.build();
    }

    public static OkHttpSingleton getInstance() {
        if (instance == null) {
            synchronized (OkHttpSingleton.class) {
                if (instance == null) {
                    instance = new OkHttpSingleton();
                }
            }
        }
        return instance;
    }


    public OkHttpClient getHttpClient() {
        return httpClient;
    }

}
