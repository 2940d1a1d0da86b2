// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: loading of the source.
package com.utovr.player;

public interface b_2 {
    void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

    void b();

    void a();
}
