/*
 * Thin wrapper over android.util.Log that drops every message unless BuildConfig.DEBUG is true;
 * with the release BuildConfig shown, DEBUG is false, so none of the five levels prints anything.
 */
package com.galnetra.xhchatrobot.sdk.util;

import android.util.Log;

import com.galnetra.xhchatrobot.sdk.BuildConfig;

public class Logger {

    /**
     * prefix is used as the Log tag.
     */
    public static void verbose(final String prefix, String message) {
        if (BuildConfig.DEBUG)
            Log.v(prefix, message);
    }

    public static void debug(final String prefix, String message) {
        if (BuildConfig.DEBUG)
            Log.d(prefix, message);
    }

    public static void info(final String prefix, String message) {
        if (BuildConfig.DEBUG)
            Log.i(prefix, message);
    }

    public static void warn(final String prefix, String message) {
        if (BuildConfig.DEBUG)
            Log.w(prefix, message);
    }

    public static void error(final String prefix, String message) {
        if (BuildConfig.DEBUG)
            Log.e(prefix, message);
    }
}
