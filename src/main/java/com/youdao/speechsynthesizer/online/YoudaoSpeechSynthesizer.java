/*
 * Forwards speech synthesis requests to SynthesisHelper with the parameters object this instance
 * holds, after checking the SDK context from SdkConfig and the input. Results and failures go to a
 * YoudaoSpeechSynthesizerListener. Its onError receives an error code, the content, a number and
 * the tts string passed in. synthesize and synthesizeAndCache stop early when no context has been
 * set, so SDK initialisation must happen before either is called.
 */
package com.youdao.speechsynthesizer.online;

import android.content.Context;
import android.text.TextUtils;

import synthesis.SynthesisHelper;

import java.util.List;

import config.SdkConfig;

import support.DebugLog;

/**
 * 在线语音合成接口类，提供合成方法
 */

public class YoudaoSpeechSynthesizer {
    YoudaoSpeechSynthesizerParameters parameters;
    private String speakUrl = null;

    private YoudaoSpeechSynthesizer(YoudaoSpeechSynthesizerParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Every call builds a new instance. Instances share nothing apart from the static SdkConfig
     * state.
     */
    public static YoudaoSpeechSynthesizer getInstance(YoudaoSpeechSynthesizerParameters parameters) {
        return new YoudaoSpeechSynthesizer(parameters);
    }

    /**
     * Returns null without calling the helper when no context is set. Otherwise it returns
     * whatever SynthesisHelper.synthesize returns.
     */
    private String synthesize(String contents) {
        Context context = SdkConfig.getContext();
        if (context == null) {
            DebugLog.e("This application may be not init,please use YouDaoApplication init");
            return null;
        }
        return SynthesisHelper.synthesize(contents, this.parameters, context);
    }

    private void synthesizeAndCacheList(List<String> strings, YoudaoSpeechSynthesizerListener callback,
            String tts) {
        // A null callback is only logged, because there is no listener to report the failure to.
        if (callback == null) {
            DebugLog.e("translate result callback is null listener!");
            return;
        }
        // A null or empty list is reported with null content and 0 as the third onError argument.
        if (strings == null || strings.size() == 0) {
            callback.onError(TTSErrorCode.INPUT_PARAM_ILLEGAL_MUST, null, 0, tts);
            return ;
        }

        Context context = SdkConfig.getContext();
        if (context == null) {
            DebugLog.e("This application may be not init,please use YouDaoApplication init");
        }
        SynthesisHelper.synthesizeListAndCache(strings, callback, this.parameters, context, tts);
    }

    /**
     * Checks run in this order: callback, context, content. With no context and empty text, the
     * caller therefore gets INPUT_PARAM_ILLEGAL_KEY_INVALID, not INPUT_PARAM_ILLEGAL_MUST.
     */
    public void synthesizeAndCache(String contents, YoudaoSpeechSynthesizerListener callback,
            String tts) {
        if (callback == null) {
            DebugLog.e("translate result callback is null listener!");
            return;
        }
        Context context = SdkConfig.getContext();
        if (context == null) {
            DebugLog.e("This application may be not init,please use YouDaoApplication init");
            callback.onError(TTSErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, contents, 1, tts);
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(contents)) {
            callback.onError(TTSErrorCode.INPUT_PARAM_ILLEGAL_MUST, contents, 1, tts);
            return;
        }
        SynthesisHelper.synthesizeAndCache(contents, callback, this.parameters, context, tts);
    }

}
