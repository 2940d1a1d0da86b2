package vrlistener;

/**
 * The panorama video was watched long enough to count as played.
 */
public interface PlayDurationListener {
    void onPlayed();
}
