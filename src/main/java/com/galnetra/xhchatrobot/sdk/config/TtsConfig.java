/*
 * Gathers speech-synthesis options as string pairs keyed by the synthesizer's own parameter names.
 * A Builder writes them into one hidden TtsConfig and hands it out once from build(). After that,
 * each setter and build() on the same Builder throws IllegalStateException. TtsClient later passes
 * every entry of getParams() to the synthesizer, so a key set here reaches it unchanged.
 */
package com.galnetra.xhchatrobot.sdk.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.HashMap;
import java.util.Map;

/**
 * TTS 配置
 */
@Keep
public class TtsConfig {
    /**
     * Keys and values are both strings because they go to the synthesizer's setParam; a repeated
     * setter call overwrites the earlier value.
     */
    private Map<String, String> params = new HashMap<>();

    private TtsConfig() {
    }

    public Map<String, String> getParams() {
        // Returns the live map, not a copy, so entries added through it are also seen by
        // TtsClient.
        return params;
    }

    @Keep
    public static class Builder {
        private boolean built = false;

        private TtsConfig config = new TtsConfig();

        @Keep
        public Builder() {

        }

        /**
         * Same one-shot guard as the other config Builders.
         */
        private void checkBuilt() {
            if (built) {
                throw new IllegalStateException("TtsConfig object has already been built from this Builder object");
            }
        }

        @Keep
        public TtsConfig build() {
            checkBuilt();
            built = true;
            return config;
        }

        /**
         * 音调设置
         *
         * @param pitch 音调
         * @return Builder
         */
        @Keep
        @NonNull
        public Builder setPitch(String pitch) {
            checkBuilt();
            config.params.put(SpeechSynthesizer.PARAM_PITCH, pitch);
            return this;
        }

        /**
         * 发音人设置
         *
         * @param speaker 发音人
         * @return Builder
         */
        @Keep
        @NonNull
        public Builder setSpeaker(String speaker) {
            checkBuilt();
            config.params.put(SpeechSynthesizer.PARAM_SPEAKER, speaker);
            return this;
        }

        /**
         * 语速设置
         *
         * @param speed 语速
         * @return Builder
         */
        @Keep
        @NonNull
        public Builder setSpeed(String speed) {
            checkBuilt();
            config.params.put(SpeechSynthesizer.PARAM_SPEED, speed);
            return this;
        }

        /**
         * 音量设置
         *
         * @param volume 音量
         * @return Builder
         */
        @Keep
        @NonNull
        public Builder setVolume(String volume) {
            checkBuilt();
            config.params.put(SpeechSynthesizer.PARAM_VOLUME, volume);
            return this;
        }
    }
}
