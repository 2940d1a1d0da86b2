/*
 * Forwards log messages to Timber at info level and delegates null checks to Preconditions.
 */
package com.dravator.xinhuasdk.utils;

import android.content.Intent;

import timber.log.Timber;

/**
 * <br> ClassName:   LogUtils
 * <br> Description: 日志工具
 */
public class LogUtils {

    public static void i(Object message) {
        Timber.i(String.valueOf(message));
    }

    public static void logInfo(String message) {
        Timber.i(message);
    }

    public static void logIntent(Intent intent) {
        // Extras are read only for a non-null intent, so a null intent logs null for both values.
        Timber.i("intent: %s extras: %s", intent, intent == null ? null : intent.getExtras());
    }

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
