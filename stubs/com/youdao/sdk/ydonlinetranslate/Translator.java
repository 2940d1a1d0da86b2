// Stand-in for the Youdao translation SDK's Translator. There is no translation service here and the
// app's server has no translation endpoint: a lookup answers (on the main thread) with a Translate
// whose translation is the input itself, from the detected language (Chinese when the text holds
// Han characters, else English) to the requested one; an empty input or a missing app key is an
// error. The lookups asked are recorded (getLookups).
package com.youdao.sdk.ydonlinetranslate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.Translate;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateErrorCode;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateListener;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper.TranslateParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import config.SdkConfig;
import language.LanguageConfig;

public class Translator {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<String> lookups = new ArrayList<>();

    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    public static synchronized List<String> getLookups() {
        return new ArrayList<>(lookups);
    }

    public void lookup(final String input, final String requestId, final TranslateListener listener,
                       TranslateHelper.DomainType domain) {
        synchronized (Translator.class) {
            lookups.add(input);
        }
        if (TextUtils.isEmpty(input)) {
            handler.post(() -> listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, requestId));
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.getAppKey())) {
            handler.post(() -> listener.onError(TranslateErrorCode.APPKEY_NOT_SET, requestId));
            return;
        }
        LanguageConfig from = parameters.from;
        if (from == null || from == LanguageConfig.AUTO) {
            from = input.matches("(?s).*[\\u4E00-\\u9FA5].*") ? LanguageConfig.CHINESE : LanguageConfig.ENGLISH;
        }
        LanguageConfig to = parameters.to == null ? LanguageConfig.CHINESE : parameters.to;
        final Translate result = new Translate(input, from.getCode(), to.getCode(), Collections.singletonList(input));
        handler.post(() -> listener.onResult(result, input, requestId));
    }
}
