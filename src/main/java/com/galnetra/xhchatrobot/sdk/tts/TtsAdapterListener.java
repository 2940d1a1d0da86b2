/*
 * Adapts the synthesizer's listener to ITtsListener. Speech start, finish and error are passed on
 * with their utterance id, while synthesis events and playback progress are dropped.
 * createTtsClient in the core takes this adapter as its listener.
 */
package com.galnetra.xhchatrobot.sdk.tts;

import androidx.annotation.Keep;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

@Keep
public class TtsAdapterListener implements SpeechSynthesizerListener {

    private ITtsListener listener;

    /**
     * The listener must be non-null: it is not checked here, and the three forwarding methods call
     * it directly.
     */
    public TtsAdapterListener(ITtsListener listener) {
        this.listener = listener;
    }

    /**
     * Synthesis events, including the raw audio data and its progress, are ignored.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {

    }

    @Override
    public void onSpeechStart(String utteranceId) {
        listener.onSpeechStart(utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        listener.onSpeechFinish(utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        listener.onError(utteranceId, speechError);
    }
}
