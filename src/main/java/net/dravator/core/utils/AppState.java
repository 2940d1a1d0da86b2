package net.dravator.core.utils;

/**
 * Whether any activity of the app is started; kept by GlobalConfiguration's activity callbacks.
 */
public final class AppState {
    public static volatile boolean isForeground;

    private AppState() {
    }
}
