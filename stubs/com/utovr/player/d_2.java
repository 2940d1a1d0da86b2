// Stand-in for the UtoVR player SDK (com.utovr.player), which no registry serves: the kinds of source
// the player takes.
package com.utovr.player;

public enum d_2 {
    UVMEDIA_TYPE_MP4,
    UVMEDIA_TYPE_M3U8
}
