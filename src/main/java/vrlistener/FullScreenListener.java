package vrlistener;

/**
 * The panorama player went into or out of full screen.
 */
public interface FullScreenListener {
    void onFullScreenChanged(boolean fullScreen);
}
