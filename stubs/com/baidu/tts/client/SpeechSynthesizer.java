// Stand-in for Baidu TTS's SpeechSynthesizer. There is no speech engine here: each text is rendered
// as 16 kHz 16-bit mono PCM (one short tone per character, its pitch from the character, its length
// from the speed parameter), written as a WAV file under <cache>/baidu_tts/<utteranceId>.wav, and
// "played" by reporting progress over its characters. Every step is reported to the listener on the
// main thread, in order; pause holds the queue between utterances, stop drops it.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_VOLUME = "vol";

    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_EMPTY_TEXT = -2;
    public static final int ERROR_WRITE_FAILED = -3;

    private static final int SAMPLE_RATE = 16000;
    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<SpeechSynthesizeBag> queue = new ArrayDeque<>();
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private boolean initialized;
    private boolean paused;
    private boolean speaking;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    /**
     * The secret key is dropped, and neither key is ever checked in this stub; the real SDK needs
     * the key pair to authorise online synthesis.
     */
    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * The stream type is ignored because no audio is played here; the real synthesizer plays its
     * output through a stream of this type.
     */
    public int setAudioStreamType(int streamType) {
        return 0;
    }

    /**
     * The mode, app id and keys play no part here, and only a missing context makes this fail; the
     * real SDK sets up the engine for the chosen mode and checks authorisation.
     */
    public int initTts(TtsMode mode) {
        initialized = context != null;
        return initialized ? 0 : ERROR_NOT_INITIALIZED;
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        queue.addAll(bags);
        next();
        return 0;
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        next();
        return 0;
    }

    /**
     * Only the waiting queue is dropped, so an utterance already posted to the main thread still
     * reports all its steps; the real stop also halts the utterance being played.
     */
    public int stop() {
        queue.clear();
        return 0;
    }

    public void release() {
        stop();
        initialized = false;
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
    }

    private void next() {
        if (speaking || paused || queue.isEmpty()) {
            return;
        }
        speaking = true;
        final SpeechSynthesizeBag bag = queue.poll();
        handler.post(() -> {
            speak(bag);
            speaking = false;
            next();
        });
    }

    private void speak(SpeechSynthesizeBag bag) {
        SpeechSynthesizerListener l = listener;
        if (l == null) {
            return;
        }
        String id = bag.getUtteranceId();
        String text = bag.getText();
        if (TextUtils.isEmpty(text)) {
            l.onError(id, new SpeechError(ERROR_EMPTY_TEXT, "text is empty"));
            return;
        }
        l.onSynthesizeStart(id);
        byte[] pcm = render(text);
        l.onSynthesizeDataArrived(id, pcm, text.length());
        File file = new File(new File(context.getCacheDir(), "baidu_tts"), (id == null ? "speech" : id) + ".wav");
        try {
            writeWav(file, pcm);
        } catch (IOException e) {
            l.onError(id, new SpeechError(ERROR_WRITE_FAILED, e.getMessage()));
            return;
        }
        l.onSynthesizeFinish(id);
        l.onSpeechStart(id);
        for (int i = 1; i <= text.length(); i++) {
            l.onSpeechProgressChanged(id, i);
        }
        l.onSpeechFinish(id);
    }

    /** One tone per character; speed 0..15 (default 5) sets its length. */
    private byte[] render(String text) {
        int speed = intParam(PARAM_SPEED, 5);
        int volume = intParam(PARAM_VOLUME, 5);
        int samplesPerChar = SAMPLE_RATE * 2 / (10 + Math.max(0, speed));
        byte[] pcm = new byte[text.length() * samplesPerChar * 2];
        double amplitude = 32767.0 * Math.min(15, Math.max(0, volume)) / 15;
        int pos = 0;
        for (int c = 0; c < text.length(); c++) {
            double freq = 200 + (text.charAt(c) % 400);
            for (int s = 0; s < samplesPerChar; s++) {
                short v = (short) (amplitude * Math.sin(2 * Math.PI * freq * s / SAMPLE_RATE));
                pcm[pos++] = (byte) v;
                pcm[pos++] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    private int intParam(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + pcm.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, SAMPLE_RATE * 2);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length);
            out.write(pcm);
        }
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }
}
