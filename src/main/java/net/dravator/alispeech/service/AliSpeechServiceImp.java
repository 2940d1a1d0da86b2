/*
 * Routes speech recognition through the router-registered service to the single AliSpeechEngine
 * instance. setCallback, startRecognition, stopRecognition, cancel and prepare each pass their
 * arguments on unchanged, and the class keeps no state of its own.
 */
package net.dravator.alispeech.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import net.dravator.alispeech.AliSpeechEngine;
import net.dravator.common.service.AliSpeechService;

import speech.SpeechCallbacks;

/**
 * Callers obtain this provider from the router by this exact path, so renaming it breaks every
 * lookup that uses it.
 */
@Route(path = "/alispeech/service")
public class AliSpeechServiceImp implements AliSpeechService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startRecognition(Activity activity,int requestCode) {
        AliSpeechEngine.instance().start(activity,requestCode);
    }

    @Override
    public void stopRecognition() {
    	AliSpeechEngine.instance().stop();
    }

    @Override
    public void setCallback(Activity activity, SpeechCallbacks.SpeechCallback callback) {
        AliSpeechEngine.instance().setCallback(activity,callback);
    }

    @Override
    public void cancel() {
        AliSpeechEngine.instance().cancel();
    }

	@Override
	public void prepare() {
		AliSpeechEngine.instance().prepare();
	}

}
