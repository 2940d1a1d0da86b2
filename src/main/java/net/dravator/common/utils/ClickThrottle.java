/*
 * Reports whether a click came within 500 ms of the previous call. Every call, fast or not, resets
 * the shared timestamp, and the first call is not fast because that timestamp starts at 0.
 */
package net.dravator.common.utils;

/**
 * 防重复点击工具
 */
public class ClickThrottle {

    private static long lastClickTime;
    private static final int THROTTLE_MS = 500;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFast = (currentTime - lastClickTime) <= THROTTLE_MS;
        lastClickTime = currentTime;
        return isFast;
    }
}
