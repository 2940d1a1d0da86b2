// Part of the Baidu ASR stand-in: the "asr" event manager. "asr.start" reports ready, then, if the
// microphone hears an utterance, begin, volume and one partial result per word; "asr.stop" ends the
// session with the final result and finish (error 7 "no match" when nothing was heard) and exit;
// "asr.cancel" only exits. Events reach the listeners on the main thread.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Recognizer implements EventManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean listening;
    private String heard;

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            start();
        } else if ("asr.stop".equals(name)) {
            stop();
        } else if ("asr.cancel".equals(name)) {
            if (listening) {
                listening = false;
                heard = null;
                emit("asr.exit", "{}");
            }
        }
    }

    private void start() {
        listening = true;
        heard = Microphone.hear();
        emit("asr.ready", "{}");
        if (heard == null) {
            return;
        }
        emit("asr.begin", "{}");
        // Here the volume is worked out from the heard text's length: 20 plus 5 per character,
        // capped at 100, and then times 40. The real recognizer measures the microphone input
        // instead. For example, "hello" gives volume-percent 45 and volume 1800.
        int volume = Math.min(100, 20 + heard.length() * 5);
        emit("asr.volume", "{\"volume-percent\":" + volume + ",\"volume\":" + volume * 40 + "}");
        String[] words = heard.trim().split("\\s+");
        StringBuilder sofar = new StringBuilder();
        for (String word : words) {
            if (sofar.length() > 0) {
                sofar.append(' ');
            }
            sofar.append(word);
            emit("asr.partial", result(sofar.toString(), "partial_result"));
        }
    }

    private void stop() {
        if (!listening) {
            return;
        }
        listening = false;
        emit("asr.end", "{}");
        if (heard == null) {
            emit("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}");
        } else {
            emit("asr.partial", result(heard.trim(), "final_result"));
            emit("asr.finish", "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}");
        }
        heard = null;
        emit("asr.exit", "{}");
    }

    private static String result(String text, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("results_recognition", new JSONArray().put(text));
            json.put("best_result", text);
            json.put("result_type", type);
            json.put("error", 0);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void emit(final String name, final String params) {
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onEvent(name, params, new byte[0], 0, 0);
            }
        });
    }
}
