// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: the player's surface
// is ready (b, where the app sets the player up) and its position while playing.
package com.utovr.player;

public interface f {
    void b();

    void a(long position);
}
