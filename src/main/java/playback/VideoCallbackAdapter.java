package playback;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * A player callback that ignores every event, for the vertical video list to override the three it
 * follows: the video started (prepared and playing), resumed after a pause, and paused.
 */
public class VideoCallbackAdapter extends GSYSampleCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
        onVideoStarted(url, objects);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        onVideoResumed(url, objects);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        onVideoPaused(url, objects);
    }

    public void onVideoStarted(String url, Object... objects) {
    }

    public void onVideoResumed(String url, Object... objects) {
    }

    public void onVideoPaused(String url, Object... objects) {
    }
}
