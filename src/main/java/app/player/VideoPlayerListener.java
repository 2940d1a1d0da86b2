/*
 * Callback contract for playback events such as completion, buffering percent, seeking, error and
 * info codes, size changes, pause, resume and fullscreen exit.
 */
package app.player;

public interface VideoPlayerListener {
    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onPrepared();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);

    void onBackFullscreen();
}
