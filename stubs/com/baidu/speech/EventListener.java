// Stand-in for Baidu ASR's EventListener: receives the recognizer's events ("asr.ready", "asr.partial" …).
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
