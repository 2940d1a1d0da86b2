/*
 * A lazily created, synchronized singleton of GSYVideoBaseManager whose helpers forward pause,
 * resume and completion to the current listener when one is set. releasePlayback reports
 * completion before releasing the media player, so the listener hears about the end first.
 */
package net.dravator.core.widgets.floatView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

public class FloatVideoPlayer extends GSYVideoBaseManager {
    private static FloatVideoPlayer instance;

    private FloatVideoPlayer() {
        super();
        init();
    }

    public static synchronized FloatVideoPlayer getInstance() {
        if (instance == null) {
            instance = new FloatVideoPlayer();
        }
        return instance;
    }

    public void pausePlayback() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoPause();
        }
    }

    public void resumePlayback() {
        if (getInstance().listener() != null) {
            getInstance().listener().onVideoResume();
        }
    }

    public void releasePlayback() {
        if (getInstance().listener() != null) {
            getInstance().listener().onCompletion();
        }
        getInstance().releaseMediaPlayer();
    }
}
