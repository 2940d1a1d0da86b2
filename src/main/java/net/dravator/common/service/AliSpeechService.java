/*
 * Declares the speech-recognition contract that the router exposes as a provider: attach a
 * callback to an activity, then prepare, start, stop or cancel.
 */
package net.dravator.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import speech.SpeechCallbacks;

public interface AliSpeechService extends IProvider {

    void startRecognition(Activity activity, int recordLength);

    void stopRecognition();

    void setCallback(Activity activity, SpeechCallbacks.SpeechCallback callback);

    void cancel();

	void prepare();
}
