// Stand-in for the Youdao translation SDK's SpeechTranslateHelper: request parameters, the result
// (Translate), its error codes and the listener.
package com.youdao.sdk.ydonlinetranslate;

import java.util.ArrayList;
import java.util.List;

import language.LanguageConfig;

public class SpeechTranslateHelper {

    public enum TranslateErrorCode {
        INPUT_PARAM_ILLEGAL, APPKEY_NOT_SET, TIMEOUT, LANGUAGE_NOT_SUPPORTED
    }

    public interface TranslateListener {
        void onError(TranslateErrorCode code, String requestId);

        void onResult(Translate result, String input, String requestId);

        void onResult(List<Translate> results, List<String> inputs, List<TranslateErrorCode> errors, String requestId);
    }

    public static class Translate {
        public static class WF {
            private final String name;
            private final String value;

            public WF(String name, String value) {
                this.name = name;
                this.value = value;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        private final String query;
        private final String from;
        private final String to;
        private final List<String> translations;
        private final List<String> explains = new ArrayList<>();
        private final List<WF> wfs = new ArrayList<>();
        /** A word's (set by Translator): its phonetic and the speech of it in each accent. */
        String phonetic, ukSpeakUrl, usSpeakUrl;

        public Translate(String query, String from, String to, List<String> translations) {
            this.query = query;
            this.from = from;
            this.to = to;
            this.translations = translations;
        }

        public String getQuery() {
            return query;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public List<String> getTranslations() {
            return translations;
        }

        public List<String> getExplains() {
            return explains;
        }

        public List<WF> getWfs() {
            return wfs;
        }

        public String getUkPhonetic() {
            return phonetic;
        }

        public String getUsPhonetic() {
            return phonetic;
        }

        public String getUKSpeakUrl() {
            return ukSpeakUrl;
        }

        public String getUSSpeakUrl() {
            return usSpeakUrl;
        }

        @Override
        public String toString() {
            return query + " (" + from + " -> " + to + "): " + translations;
        }
    }

    public static class TranslateParameters {
        final String source;
        final LanguageConfig from;
        final LanguageConfig to;
        final String sound;
        final String voice;
        final int timeout;

        TranslateParameters(Builder builder) {
            source = builder.source;
            from = builder.from;
            to = builder.to;
            sound = builder.sound;
            voice = builder.voice;
            timeout = builder.timeout;
        }

        public static class Builder {
            private String source;
            private LanguageConfig from = LanguageConfig.AUTO;
            private LanguageConfig to = LanguageConfig.CHINESE;
            private String sound;
            private String voice;
            private int timeout;

            public Builder source(String source) {
                this.source = source;
                return this;
            }

            public Builder from(LanguageConfig from) {
                this.from = from;
                return this;
            }

            public Builder to(LanguageConfig to) {
                this.to = to;
                return this;
            }

            public Builder sound(String sound) {
                this.sound = sound;
                return this;
            }

            public Builder voice(String voice) {
                this.voice = voice;
                return this;
            }

            public Builder timeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public TranslateParameters build() {
                return new TranslateParameters(this);
            }
        }
    }
}
