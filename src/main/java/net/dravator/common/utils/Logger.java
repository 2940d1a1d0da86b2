/*
 * Level-filtered wrappers over android.util.Log. Every method also requires DEBUG_ENABLED, a false
 * constant, so nothing is printed at any level. When printing is enabled, the tag argument is
 * ignored and DEFAULT_TAG is used.
 */
package net.dravator.common.utils;

import android.util.Log;

/**
 * 日志管理工具类
 */
public class Logger {
    private static final String DEFAULT_TAG = "xinhuashe_news"; // 默认固定TAG

    // 日志开关
    private static final boolean DEBUG_ENABLED = false;

    // 日志级别常量
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_ASSERT = 5;

    /**
     * 当前日志级别
     */
    private static int level = LEVEL_ASSERT;

    /**
     * 获取日志级别
     */
    public static int getLevel() {
        return level;
    }

    /**
     * 设置日志级别
     */
    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * 打印日志 - verbose级别
     */
    public static void verbose(String tag, String msg) {
        // A method prints only when the level is at or above that method's own constant. Higher
        // levels therefore let more methods through: the default LEVEL_ASSERT admits all of them,
        // while setLevel(LEVEL_VERBOSE) admits only verbose.
        if (getLevel() >= LEVEL_VERBOSE && DEBUG_ENABLED)
            Log.v(DEFAULT_TAG, msg);
    }

    /**
     * 打印日志 - debug级别
     */
    public static void debug(String tag, String msg) {
        if (getLevel() >= LEVEL_DEBUG && DEBUG_ENABLED)
            Log.d(DEFAULT_TAG, msg);
    }

    /**
     * 打印日志 - info级别
     */
    public static void info(String tag, String msg) {
        if (getLevel() >= LEVEL_INFO && DEBUG_ENABLED)
            Log.i(DEFAULT_TAG, msg);
    }

    /**
     * 打印日志 - warn级别
     */
    public static void warn(String tag, String msg) {
        if (getLevel() >= LEVEL_WARN && DEBUG_ENABLED)
            Log.w(DEFAULT_TAG, msg);
    }

    /**
     * 打印日志 - error级别
     */
    public static void error(String tag, String msg, Throwable tr) {
        // This is the only wrapper that passes a Throwable on to Log.
        if (getLevel() >= LEVEL_ERROR && DEBUG_ENABLED)
            Log.e(DEFAULT_TAG, msg, tr);
    }

    /**
     * 打印日志：断言失败，级别最高
     */
    public static void assertLog(String tag, String msg) {
        if (getLevel() >= LEVEL_ASSERT && DEBUG_ENABLED)
            Log.wtf(DEFAULT_TAG, msg);
    }

    /**
     * Writes at debug priority but is gated like assertLog, so it needs the level to be
     * LEVEL_ASSERT.
     */
    public static void logMessage(String msg) {
        if (getLevel() >= LEVEL_ASSERT && DEBUG_ENABLED)
            Log.d(DEFAULT_TAG, msg);
    }

}
