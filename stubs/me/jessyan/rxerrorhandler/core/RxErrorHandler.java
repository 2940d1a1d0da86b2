// Stand-in for me.jessyan:rxerrorhandler (RxErrorHandler), which no registry here serves.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Hands every error of an ErrorHandleSubscriber to one app-wide ResponseErrorListener.
 */
public final class RxErrorHandler {
    private final Context context;
    private final ResponseErrorListener listener;

    private RxErrorHandler(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable throwable) {
        listener.handleResponseError(context, throwable);
    }

    public static final class Builder {
        private Context context;
        /**
         * Defaults to the empty listener here, so build() succeeds without one, whereas the
         * library's build() throws when no ResponseErrorListener is set.
         */
        private ResponseErrorListener listener = ResponseErrorListener.EMPTY;

        private Builder() {
        }

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        public RxErrorHandler build() {
            if (context == null) {
                throw new IllegalStateException("Context is required");
            }
            return new RxErrorHandler(this);
        }
    }
}
