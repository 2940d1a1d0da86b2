// Stand-in for Baidu ASR's EventManagerFactory: makes the "asr" recognizer (see Microphone).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return "asr".equals(name) ? new Recognizer() : null;
    }
}
