/*
 * Speaks texts through a SpeechSynthesizer set up in online mode and reports back in two ways.
 * Each finished utterance becomes a tts_finish message to the case script through the controller.
 * Each error goes to the screen listener as text. The constructor registers this object as the
 * synthesizer's listener before initTts, so callbacks can arrive from the first text on. release
 * stops speech, detaches and releases the synthesizer, and clears the screen listener.
 */
package net.dravator.baidu.ar;

import android.content.Context;

import com.baidu.ar.DuMixController;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Collections;
import java.util.HashMap;

/**
 * Speaks the texts the AR case asks for and tells the case when each one has been spoken.
 */
public class TtsPlayer implements SpeechSynthesizerListener {

    private final DuMixController controller;
    private final SpeechSynthesizer synthesizer;
    private ArTypeHandler.ArTypeListener listener;
    private int utterance;

    public TtsPlayer(Context context, DuMixController controller) {
        this.controller = controller;
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(this);
        synthesizer.initTts(TtsMode.ONLINE);
    }

    public void setListener(ArTypeHandler.ArTypeListener listener) {
        this.listener = listener;
    }

    public void speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        // The counter is pre-incremented from 0, so the first text gets id "1" and the next gets
        // "2".
        bag.setUtteranceId(String.valueOf(++utterance));
        synthesizer.batchSpeak(Collections.singletonList(bag));
    }

    public void pause() {
        synthesizer.pause();
    }

    public void resume() {
        synthesizer.resume();
    }

    public void release() {
        synthesizer.stop();
        synthesizer.setSpeechSynthesizerListener(null);
        synthesizer.release();
        listener = null;
    }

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
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        // Sent for every finished utterance and without its id, so the script gets one tts_finish
        // for each spoken text.
        HashMap<String, Object> message = new HashMap<>();
        message.put("event_name", "tts_finish");
        controller.sendMsg2Lua(message);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Nothing is shown after release, because release clears the listener.
        if (listener != null) {
            listener.showMessage(String.valueOf(error));
        }
    }
}
