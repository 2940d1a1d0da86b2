// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: playback state
// (1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended), errors and video size.
package com.utovr.player;

public interface UVEventListener {
    void onStateChanged(int playbackState);

    void onError(Exception e, int errorType);

    void onVideoSizeChanged(int width, int height);
}
