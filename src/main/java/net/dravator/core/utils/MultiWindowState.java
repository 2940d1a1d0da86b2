package net.dravator.core.utils;

/**
 * Multi-window switch: when enabled, a news opened from the task taskId starts in a new window.
 */
public class MultiWindowState {
    public static boolean enabled;
    public static long taskId = -1L;
}
