package net.dravator.common.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import voice.TtsFinishCallback;
import voice.VoiceAssistant;

/**
 * ARouter provider grouping SDK init, launch page, ad display and auth flows behind one interface.
 */
public interface BaiduService extends IProvider {

    /**
     * 初始化百度sdk
     */
    void initSdk();

    /**
     * 启动页
     */
    void launchPage(Activity activity, int adContainer);

    void showAd(Activity activity, TtsFinishCallback adListener);

    void startAuth(Activity context, VoiceAssistant.RecogListener callback);

    /**
     * onResume and onPause take no arguments, so they carry no activity reference.
     */
    void onResume();

    void onPause();
}
