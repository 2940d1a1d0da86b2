/*
 * Holds immutable synthesis settings copied from a Builder and turns them into a signed request.
 * params starts from SignParamsBuilder's base map and adds a sign from OnlineAuth, computed over
 * the text, a millisecond salt and a second-based curtime. It then adds the voice settings.
 * paramString flattens that map into a URL-encoded form body. The app key and secret are read from
 * SdkConfig at call time, not from the builder. If signing fails, both methods return null.
 */
package com.youdao.speechsynthesizer.online;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.task.YoudaoLogger;

import com.youdao.zhiyun.sdk.online_auth.OnlineAuth;

import java.util.Map;

import language.LanguageConfig;
import config.SdkConfig;

import translate.ParamsDefaults;
import support.SignParamsBuilder;

/**
 * 语音合成配置
 */
public final class YoudaoSpeechSynthesizerParameters {

    private final int mTimeout;
    private final String mSource;
    private final String mLanType;
    private final String mFormat;
    private final String mVoiceName;
    private final float mSpeed;
    private final float mVolume;
    private final String filePath;
    private final String fileName;

    public YoudaoSpeechSynthesizerParameters(Builder builder) {
        mTimeout = builder.timeout;
        mSource = builder.source;
        mLanType = builder.lanType;
        mFormat = builder.format;
        mVoiceName = builder.voiceName;
        mSpeed = builder.speed;
        mVolume = builder.volume;
        filePath = builder.filePath;
        fileName = builder.fileName;
    }

    public final String getAppKey() {
        return SdkConfig.appKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * A null or empty language type falls back to LanguageConfig.DEFAULT's code.
     */
    public final String getLanType() {
        if (TextUtils.isEmpty(mLanType)) {
            return LanguageConfig.DEFAULT.getCode();
        }
        return mLanType;
    }

    /**
     * Any value below 1, including the builder's unset 0, becomes 10000. params still omits the
     * timeout key in that case.
     */
    public final int getTimeout() {
        if (mTimeout < 1) {
            return 10000;
        }
        return mTimeout;
    }

    public String getmFormat() {
        return mFormat;
    }

    /**
     * Entries with null or empty values are skipped, so the default voiceName "" and an unset
     * source are never sent. Keys are appended raw and every pair ends with "&", giving for
     * example "q=hi&type=1&". Pair order follows the map's iteration order. If every value is
     * empty, the result is "".
     */
    public String paramString(Context context, String content) {
        Map<String, String> params = params(context, content);
        if (params == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        return builder.toString();
    }

    /**
     * prepare parameters
     */
    public Map<String, String> params(Context context, String para) {
        // The key is read from SdkConfig on every call, so a later change to the SDK config
        // affects later requests.
        String key = getAppKey();
        SignParamsBuilder signBuilder = new SignParamsBuilder(context);
        signBuilder.setAppKey(key);
        Map<String, String> params = signBuilder.buildParams(para);
        // salt holds milliseconds and curtime holds whole seconds from a second clock read. For
        // example, 1234567 ms gives salt "1234567" and curtime "1234". Both values go into the
        // sign and are also sent as-is, so they must stay consistent with it.
        String salt = String.valueOf(System
                .currentTimeMillis());

        String curtime = String.valueOf(System
                .currentTimeMillis() / 1000);

        String signSecPwd;
        // A null sign and any exception from signing both end the method with null, so callers
        // must handle a null map.
        try {
            signSecPwd = OnlineAuth.sign(SdkConfig.getContext(), SdkConfig.getAppKey(), para, salt, curtime
                    , "v6", SdkConfig.getAppSecret(), "",
                    0, false);
            if (signSecPwd == null) {
                YoudaoLogger.logInfoPlain("sign 为空");
                return null;
            }
            params.put("sign", signSecPwd);
        } catch (Exception e) {
            YoudaoLogger.logInfoPlain("sign 为空");
            return null;
        }

        // These put calls replace any same-named entries from buildParams. A null source, format
        // or voiceName is stored here and later dropped by paramString.
        params.put("q", para);
        params.put("voiceName", mVoiceName);
        params.put("type", "1");
        params.put("channel", "1");
        params.put("salt", salt);
        params.put("curtime", curtime);
        params.put("signType", "v6");
        params.put("source", mSource);
        params.put("format", mFormat);
        // Float-to-string concatenation gives, for example, "1.0" for the default speed.
        params.put("speed", mSpeed + "");
        params.put("volume", mVolume + "");
        // The timeout is sent only when set above 0. getTimeout's 10000 fallback is never sent.
        if (mTimeout > 0) {
            params.put("timeout", String.valueOf(mTimeout));
        }
        return params;
    }

    /**
     * 语音合成参数生成器
     */
    public static final class Builder {
        /**
         * Defaults: timeout 0, format from ParamsDefaults, voiceName "", speed and volume 1.0.
         * source, fileName and filePath stay null until set.
         */
        private int timeout;
        private String source;
        private String fileName;
        private String filePath;
        private String lanType;
        private String format = ParamsDefaults.DEFAULT_FORMAT;
        private String voiceName = "";
        private float speed = 1.0f;
        private float volume = 1.0f;

        /**
         * Each call snapshots the builder's current values into a new object, so one builder can
         * be reused.
         */
        public final YoudaoSpeechSynthesizerParameters build() {
            return new YoudaoSpeechSynthesizerParameters(this);
        }

        public final Builder fileName(String file) {
            this.fileName = file;
            return this;
        }

        public final Builder filePath(String file) {
            this.filePath = file;
            return this;
        }

        public final Builder format(String format) {
            this.format = format;
            return this;
        }

        public final Builder source(String source) {
            this.source = source;
            return this;
        }

        public final Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public final Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder voiceName(String voiceName) {
            this.voiceName = voiceName;
            return this;
        }

        public final Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

    }

}
