/*
 * Wraps the asr EventManager as a recogniser that toggles on each press: listen alternates
 * asr.start and asr.stop using the listening flag. onEvent turns each final result into a
 * speech_result message for the case script, carrying the text and the path stored by startSpeech.
 * It then passes the text to the screen listener. Until startSpeech has run, that path is null in
 * the message.
 */
package net.dravator.baidu.ar.speech;

import android.content.Context;

import com.baidu.ar.DuMixController;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import net.dravator.baidu.ar.ArTypeHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Speech input for an AR case: a press starts listening, the next press ends it; the recognised
 * text goes to the screen and to the case script.
 */
public class SpeechInputHelper implements EventListener {

    private final DuMixController controller;
    private final EventManager asr;
    private ArTypeHandler.ArTypeListener listener;
    private String arPath;
    private boolean listening;

    public SpeechInputHelper(Context context, DuMixController controller) {
        this.controller = controller;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(this);
    }

    public void setListener(ArTypeHandler.ArTypeListener listener) {
        this.listener = listener;
    }

    public void startSpeech(String arPath) {
        this.arPath = arPath;
    }

    public void listen() {
        // Sends according to the old flag value and then flips it, so the first press sends
        // asr.start and the second sends asr.stop.
        asr.send(listening ? "asr.stop" : "asr.start", "{}", null, 0, 0);
        listening = !listening;
    }

    public void cancel() {
        listening = false;
        asr.send("asr.cancel", "{}", null, 0, 0);
    }

    public void pause() {
        if (listening) {
            listen();
        }
    }

    public void release() {
        cancel();
        asr.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Only asr.partial events whose JSON has result_type final_result go further; intermediate
        // partial results are dropped.
        if (!"asr.partial".equals(name)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(params);
            if (!"final_result".equals(json.optString("result_type"))) {
                return;
            }
            // A final result ends the session, so the next press starts a new one instead of
            // sending stop.
            listening = false;
            // A missing or empty results_recognition array throws JSONException, which reaches the
            // screen as a message instead of a result.
            String text = json.getJSONArray("results_recognition").getString(0);
            HashMap<String, Object> message = new HashMap<>();
            message.put("event_name", "speech_result");
            message.put("event_text", text);
            message.put("ar_path", arPath);
            controller.sendMsg2Lua(message);
            if (listener != null) {
                listener.onTextResult(text);
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.showMessage(e.getMessage());
            }
        }
    }
}
