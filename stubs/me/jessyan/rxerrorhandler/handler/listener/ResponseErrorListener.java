// Stand-in for me.jessyan:rxerrorhandler (ResponseErrorListener), which no registry here serves.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/**
 * Receives the errors that RxErrorHandler collects.
 */
public interface ResponseErrorListener {
    ResponseErrorListener EMPTY = (context, t) -> {
    };

    void handleResponseError(Context context, Throwable t);
}
