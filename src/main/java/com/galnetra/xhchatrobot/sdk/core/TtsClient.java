/*
 * Wraps one speech synthesizer configured from a TtsConfig. The constructor sets context, app id,
 * key pair and listener, applies every config entry as a parameter, then initializes in the
 * default mode. Pause, resume, stop and speak act on that instance. releaseTts stops, releases and
 * drops it, after which each of them does nothing. ttsSpeak splits long text into numbered
 * segments and queues them in one batch, so the listener sees progress per segment id.
 */
package com.galnetra.xhchatrobot.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.galnetra.xhchatrobot.sdk.config.TtsConfig;
import com.galnetra.xhchatrobot.sdk.ApiConfig.TtsDefaults;
import com.galnetra.xhchatrobot.sdk.util.Logger;
import com.galnetra.xhchatrobot.sdk.tts.TtsAdapterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TTS类，控制TTS播报流程，释放TTS资源
 */
@Keep
public class TtsClient {
    @NonNull
    private String TAG = "TtsClient-Tag";
    @Nullable
    private SpeechSynthesizer mSpeechSynthesizer;

    TtsClient(Context applicationContext, @NonNull TtsConfig config, TtsAdapterListener ttsAdapterListener) {
        initTts(applicationContext, config, ttsAdapterListener);
    }

    private void initTts(Context applicationContext, @NonNull TtsConfig config, TtsAdapterListener ttsAdapterListener) {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(applicationContext);
        // Id and keys are read from the same params map under tts_id, tts_app_key and
        // tts_secret_key; a missing key yields null.
        mSpeechSynthesizer.setAppId(config.getParams().get("tts_id"));
        mSpeechSynthesizer.setApiKey(config.getParams().get("tts_app_key"), config.getParams().get("tts_secret_key"));
        mSpeechSynthesizer.setAudioStreamType(-1);
        mSpeechSynthesizer.setSpeechSynthesizerListener(ttsAdapterListener);
        // Applied before initTts, so the engine is initialized with these values already in place.
        setParams(config.getParams());
        mSpeechSynthesizer.initTts(TtsDefaults.TTS_MODE);
    }

    private void setParams(@Nullable Map<String, String> paramsMap) {
        // Does nothing if the map is null or the engine has been released.
        if (paramsMap != null && mSpeechSynthesizer != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Each entry is passed as-is; the order follows HashMap iteration and is not
                // fixed.
                mSpeechSynthesizer.setParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 停止播放并释放tts资源
     */
    @Keep
    public void releaseTts() {
        Logger.info(TAG, "tts释放资源");
        if (mSpeechSynthesizer != null) {
            // Stops playback before release so queued segments are dropped first.
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }

    @Keep
    public void ttsPause() {
        Logger.info(TAG, "tts暂停朗读");
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.pause();
        }
    }

    @Keep
    public void ttsResume() {
        Logger.info(TAG, "tts恢复朗读");
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.resume();
        }
    }

    /**
     * 按每段最多500字分段，批量播报
     *
     * @param text 需要播放的文字
     * @return 播报段数
     */
    @Keep
    public int ttsSpeak(@NonNull String text) {
        // Returns 0 without speaking when released or given empty text.
        if (mSpeechSynthesizer == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        Logger.info(TAG, "tts开始朗读");
        List<Pair<String, String>> sentences = new ArrayList<>();

        int i = 0;
        // Cuts 500-char chunks from the front; e.g. 1200 chars gives chunks of 500, 500 and 200
        // with ids "0", "1", "2", while exactly 500 chars gives one chunk with id "0".
        while (text.length() > 500) {
            sentences.add(new Pair<>(text.substring(0, 500), String.valueOf(i)));
            text = text.substring(500, text.length());
            ++i;
        }
        // The remainder, up to 500 chars, always becomes the last segment.
        sentences.add(new Pair<>(text, String.valueOf(i)));

        List<SpeechSynthesizeBag> speechSynthesizeBags = new ArrayList<>();
        for (Pair<String, String> sen : sentences) {
            SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
            speechSynthesizeBag.setText(sen.first);
            // 以段序号作为utteranceId
            if (sen.second != null) {
                speechSynthesizeBag.setUtteranceId(sen.second);
            }
            speechSynthesizeBags.add(speechSynthesizeBag);
        }
        // All segments are queued in one call, in order.
        mSpeechSynthesizer.batchSpeak(speechSynthesizeBags);

        // i is the last segment's index, so i + 1 is the segment count: 3 for the 1200-char
        // example.
        return i + 1;
    }

    /**
     * 停止TTS播放【不释放资源】
     */
    @Keep
    public void ttsStop() {
        Logger.info(TAG, "tts停止朗读");
        if (mSpeechSynthesizer != null) {
            // Unlike releaseTts, keeps the engine reference, so ttsSpeak can still be called
            // afterwards.
            mSpeechSynthesizer.stop();
        }
    }
}
