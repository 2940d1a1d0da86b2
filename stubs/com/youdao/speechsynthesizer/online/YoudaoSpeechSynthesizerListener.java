// Stand-in for the Youdao online TTS SDK's YoudaoSpeechSynthesizerListener: the outcome of a synthesis.
package com.youdao.speechsynthesizer.online;

public interface YoudaoSpeechSynthesizerListener {
    void onResult(TTSResult result, String type, int id, String desc);

    void onError(TTSErrorCode code, String desc, int status, String tts);
}
