package com.dravator.gsyplayer;

/**
 * Playback over mobile data: players ask before playing a remote video off Wi-Fi, and once the
 * user has agreed they do not ask again while the app runs.
 */
public class PlayerConfig {
    private static boolean mobilePlayAllowed;

    /** Whether the user's answer is remembered for the rest of the run. */
    public static boolean isMobilePlayCheckEnabled() {
        return true;
    }

    public static boolean isMobilePlayAllowed() {
        return mobilePlayAllowed;
    }

    static void allowMobilePlay() {
        mobilePlayAllowed = true;
    }
}
