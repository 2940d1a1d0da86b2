// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: playback state
// (1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended), errors and video size.
package com.utovr.player;

public interface a_2 {
    void onStateChanged(int playbackState);

    void a(Exception e, int errorType);

    void b(int width, int height);
}
