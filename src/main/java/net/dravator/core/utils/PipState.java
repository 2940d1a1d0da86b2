package net.dravator.core.utils;

/**
 * The detail screen that is in picture-in-picture mode, if any: its news id, or -1.
 */
public class PipState {
    public static boolean isInPip;
    public static long pipNewsId = -1L;
}
