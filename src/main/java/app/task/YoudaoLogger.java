/*
 * Formats log messages with String.format only when arguments are present, and gates most calls on
 * a LogConfig switch; logVerbose then writes to Android's verbose log. The Plain variants pass an
 * empty array, so their text is never formatted and a literal % is kept.
 */
package app.task;

import android.util.Log;

import app.common.LogConfig;

public class YoudaoLogger {

    private static final String TAG = "Youdao";
    private static Object[] EMPTY_ARGS = new Object[0];

    private static LogConfig logger;

    /**
     * With null or empty params the message is returned unchanged. Otherwise String.format
     * applies, e.g. ("%d items", 3) gives "3 items", and a pattern that does not match its
     * arguments throws IllegalFormatException.
     */
    private static String formatMessage(String message, Object... params) {
        String msg = message;
        if (params != null && params.length != 0) {
            msg = String.format(message, params);
        }
        return msg;
    }

    public static void logDebugPlain(String message) {
        logDebug(message, EMPTY_ARGS);
    }

    public static void logDebug(String message, Object... params) {
        if (isLoggable()) {
            formatMessage(message, params);
        }
    }

    public static void logInfoPlain(String message) {
        logInfo(message, EMPTY_ARGS);
    }

    public static void logInfo(String message, Object... params) {
        formatMessage(message, params);
    }

    /**
     * Fetches the LogConfig instance on first use and caches it, then asks it on every call, so
     * the enable switch is read live.
     */
    private static boolean isLoggable() {
        if (logger == null) {
            logger = LogConfig.getInstance();
        }
        return logger.isLogEnabled();
    }

    public static void logWarningPlain(String message) {
        logWarning(message, EMPTY_ARGS);
    }

    public static void logWarning(String message, Object... params) {
        if (isLoggable()) {
            formatMessage(message, params);
        }
    }
    public static void logVerbosePlain(String message) {
        logVerbose(message, EMPTY_ARGS);
    }
    public static void logVerbose(String message, Object... params) {
        if (isLoggable()) {
            Log.v(TAG, formatMessage(message, params));
        }
    }

    public static void logErrorPlain(String message) {
        logError(message, EMPTY_ARGS);
    }

    public static void logError(String message, Object... params) {
        if (isLoggable()) {
            formatMessage(message, params);
        }
    }
}
