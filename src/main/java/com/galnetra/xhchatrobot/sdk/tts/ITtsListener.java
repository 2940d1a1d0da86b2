/*
 * A narrower speech playback callback than the synthesizer's listener; @Keep keeps these names
 * through code shrinking.
 */
package com.galnetra.xhchatrobot.sdk.tts;

import androidx.annotation.Keep;

import com.baidu.tts.client.SpeechError;

@Keep
public interface ITtsListener {

    @Keep
    void onSpeechStart(String utteranceId);

    @Keep
    void onSpeechFinish(String utteranceId);

    @Keep
    void onError(String utteranceId, SpeechError error);
}
