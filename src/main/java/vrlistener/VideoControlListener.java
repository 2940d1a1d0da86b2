package vrlistener;

/**
 * What the panorama player did, for the screen that hosts it.
 */
public interface VideoControlListener {
    void play();

    void pause();

    void resume();

    void replay();

    void error();

    /** The content cannot be played in its current (live) state. */
    void onUnplayable();

    /** The position reached, with the duration, both in milliseconds. */
    void onPlaybackPosition(long position, long duration);
}
