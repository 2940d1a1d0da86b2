// Stand-in for the Youdao translation SDK's Translator. There is no translation service here and the
// app's server has no translation endpoint: a lookup answers (on the main thread) with a Translate
// whose translation is the input itself, from the detected language (Chinese when the text holds
// Han characters, else English) to the requested one; an empty input or a missing app key is an
// error. A word's lookup (no space in it) also carries its meaning (the translation), its phonetic
// (its spelling, as no dictionary is here) and the speech of it in the UK and US accents, served by
// the Youdao server (see setServerUrl) under media/voice/. The lookups asked are recorded (getLookups).
package com.youdao.sdk.ydonlinetranslate;

import android.net.Uri;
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
    private static String serverUrl = "https://youdao.example/";

    private final TranslateParameters parameters;

    private Translator(TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(TranslateParameters parameters) {
        return new Translator(parameters);
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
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
        String word = input.trim();
        if (!word.matches("(?s).*\\s.*")) {
            result.getExplains().addAll(result.getTranslations());
            result.phonetic = word.toLowerCase();
            result.ukSpeakUrl = serverUrl + "media/voice/uk/" + Uri.encode(word) + ".mp3";
            result.usSpeakUrl = serverUrl + "media/voice/us/" + Uri.encode(word) + ".mp3";
        }
        handler.post(() -> listener.onResult(result, input, requestId));
    }
}
