// Stand-in for NetEase InsightAR's IAr3dEventMessage: an event sent by the 3D scene's script; type()
// tells which (100 script, 101 close, 102 reload, 108 open URL, 110 screenshot, 111 share, 301 model).
package com.netease.insightar.entity.message;

public interface IAr3dEventMessage {
    int type();
}
