// Part of the Baidu ASR stand-in: what the device's microphone hears. There is no speech recognition
// here; an utterance is given as its text (say), and the next recognition session "hears" it.
package com.baidu.speech;

import java.util.ArrayDeque;

public final class Microphone {
    private static final ArrayDeque<String> utterances = new ArrayDeque<>();

    private Microphone() {
    }

    public static synchronized void say(String text) {
        utterances.add(text);
    }

    static synchronized String hear() {
        return utterances.poll();
    }
}
