/*
 * Collects speech-recognition options in a string-keyed map through a one-shot Builder, which
 * starts from a preset "vad" entry and adds each setter's value under its key. Once build()
 * returns, the Builder rejects every further call. The config is then read through getParams(),
 * whose map AsrClient turns into JSON for the start request.
 */
package com.galnetra.xhchatrobot.sdk.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.HashMap;
import java.util.Map;

/**
 * ASR 配置
 */
@Keep
public class AsrConfig {
    /**
     * Values keep their Java types (boolean, int or String), so the JSON produced from them has
     * matching types.
     */
    private Map<String, Object> params = new HashMap<>();

    private AsrConfig() {
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Keep
    public static class Builder {
        private boolean built = false;

        private AsrConfig config = new AsrConfig();

        @Keep
        public Builder() {
            // Every config starts with this entry, and no setter replaces it.
            config.params.put("vad", "touch");
        }

        /**
         * Guards all setters and build(); after one build, the same Builder throws
         * IllegalStateException.
         */
        private void checkBuilt() {
            if (built) {
                throw new IllegalStateException("AsrConfig object has already been built from this Builder object");
            }
        }

        @Keep
        public AsrConfig build() {
            checkBuilt();
            // Set after the check, so a second build() fails instead of handing out the same
            // object again.
            built = true;
            return config;
        }

        /**
         * 设置 accept-audio-volume 参数
         *
         * @param acceptAudioVolume 参数值
         * @return Builder
         */
        @Keep
        @NonNull
        public Builder setAcceptAudioVolume(boolean acceptAudioVolume) {
            checkBuilt();
            config.params.put("accept-audio-volume", acceptAudioVolume);
            return this;
        }

        /**
         * 设置 pid 参数
         *
         * @param pid pid
         */
        @Keep
        @NonNull
        public Builder setPid(int pid) {
            checkBuilt();
            config.params.put("pid", pid);
            return this;
        }

        /**
         * 设置语速参数
         *
         * @param param 参数
         */
        @Keep
        @NonNull
        public Builder setSpeed(String param) {
            checkBuilt();
            config.params.put(SpeechSynthesizer.PARAM_SPEED, param);
            return this;
        }
    }
}
