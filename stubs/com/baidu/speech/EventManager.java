// Stand-in for Baidu ASR's EventManager: the recognizer, driven by commands ("asr.start" …).
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
