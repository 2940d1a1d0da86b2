// Stand-in for the Youdao online TTS SDK's TTSResult: where the synthesized speech is, online and cached.
package com.youdao.speechsynthesizer.online;

public class TTSResult {
    private final String speechUrl;
    private final String speechFilePath;

    public TTSResult(String speechUrl, String speechFilePath) {
        this.speechUrl = speechUrl;
        this.speechFilePath = speechFilePath;
    }

    public String getSpeechUrl() {
        return speechUrl;
    }

    public String getSpeechFilePath() {
        return speechFilePath;
    }
}
