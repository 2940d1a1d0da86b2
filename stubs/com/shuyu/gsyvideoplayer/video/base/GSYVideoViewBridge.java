// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the video manager
// as the player views use it.
package com.shuyu.gsyvideoplayer.video.base;

import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Map;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    String getPlayTag();

    void setPlayTag(String playTag);

    int getPlayPosition();

    void setPlayPosition(int playPosition);

    /**
     * Takes no cache flag or cache path, unlike the library's prepare.
     */
    void prepare(String url, Map<String, String> header, boolean loop, float speed);

    void start();

    void pause();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void setSpeed(float speed, boolean soundTouch);

    void releaseMediaPlayer();

    void setDisplay(Surface surface);

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    int getBufferedPercentage();
}
