/*
 * Receives speech synthesis events for BaiduServiceImp: a finished utterance with id "0" calls the
 * finish callback, and any error shows a short toast. Start events are ignored.
 */
package net.dravator.baidu.service;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.galnetra.xhchatrobot.sdk.tts.ITtsListener;

import voice.TtsFinishCallback;

/**
 * 功能描述: 语音合成回调
 **/
class SpeechListener implements ITtsListener {

    final BaiduServiceImp service;
    final TtsFinishCallback callback;
    final Activity activity;

    SpeechListener(BaiduServiceImp service, TtsFinishCallback callback, Activity activity) {
        this.service = service;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSpeechStart(String utteranceId) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        if (utteranceId.equals("0")) {
            callback.onFinish();
        }
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Shows the same message for every error and utterance.
        Toast.makeText(activity.getApplicationContext(), "语音助手初始化失败", Toast.LENGTH_SHORT).show();
    }
}
