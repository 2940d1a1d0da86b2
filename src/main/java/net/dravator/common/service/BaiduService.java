package net.dravator.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import voice.TtsFinishCallback;
import voice.VoiceAssistant;

/**
 * ARouter provider for the voice search: it binds the recognition listener, starts and stops
 * recognition, and sets up speech output.
 */
public interface BaiduService extends IProvider {

    /**
     * Stops recognition.
     */
    void stopAsr();

    /**
     * Starts recognition.
     */
    void startTts(Activity activity, int position);

    void initTtsOnUiThread(Activity activity, TtsFinishCallback callback);

    void bindListener(Activity context, VoiceAssistant.RecogListener listener);

    /**
     * onResume and onPause take no arguments, so they carry no activity reference.
     */
    void onResume();

    void onPause();
}
