/*
 * Holds the network options gathered through its Builder and hands them to the component as
 * singleton bindings. The constructor is private, so build() is the only way to make one.
 * ClientModule turns the URL and interceptors into Retrofit and OkHttp, and the listener goes to
 * RxErrorHandler.
 */
package com.dravator.xinhuasdk.di.module;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The options the app's ConfigModules set through the Builder: the API base URL, the OkHttp
 * interceptors and the listener that RxErrorHandler reports to.
 */
@Module
public class GlobalConfigModule {
    private final HttpUrl apiUrl;
    private final List<Interceptor> interceptors;
    private final ResponseErrorListener errorListener;

    private GlobalConfigModule(Builder builder) {
        this.apiUrl = builder.apiUrl;
        // The module keeps the builder's own list rather than a copy. Interceptors added to the
        // builder after build() therefore still reach the module, until the OkHttpClient is first
        // built.
        this.interceptors = builder.interceptors;
        this.errorListener = builder.responseErrorListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Singleton
    @Provides
    public HttpUrl provideBaseUrl() {
        // This check runs only when the base URL is first requested, which happens when Retrofit
        // is first built, not when the module or the component is created.
        if (apiUrl == null) {
            throw new IllegalStateException("No base URL: a ConfigModule must set one in applyOptions");
        }
        return apiUrl;
    }

    @Singleton
    @Provides
    public List<Interceptor> provideInterceptors() {
        return interceptors;
    }

    @Singleton
    @Provides
    public ResponseErrorListener provideResponseErrorListener() {
        return errorListener;
    }

    public static final class Builder {
        private HttpUrl apiUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Defaults to the library's EMPTY listener, so a builder whose listener is never set still
         * supplies a non-null one.
         */
        private ResponseErrorListener responseErrorListener = ResponseErrorListener.EMPTY;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            // HttpUrl.get throws IllegalArgumentException for a string that is not a valid http or
            // https URL, so a bad base URL fails here rather than at request time.
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
