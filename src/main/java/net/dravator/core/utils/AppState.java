package net.dravator.core.utils;

/**
 * Whether a screen of the app is started (on screen). XhsBaseActivity reports its onStart and
 * onStop here, so the count survives the overlap of two screens during a switch.
 */
public class AppState {
    public static boolean isForeground;
    private static int startedScreens;

    public static void onScreenStarted() {
        startedScreens++;
        isForeground = true;
    }

    public static void onScreenStopped() {
        startedScreens = Math.max(0, startedScreens - 1);
        isForeground = startedScreens > 0;
    }
}
