/*
 * Exposes the speech assistant and AR settings as a routed service by forwarding calls to the
 * ChatRobotManager singleton. onResume sets the AR credentials, and onPause releases the manager,
 * so the next call recreates it and reruns its init.
 */
package net.dravator.baidu.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.ar.bean.DuMixARConfig;
import com.galnetra.xhchatrobot.sdk.tts.TtsAdapterListener;

import net.dravator.baidu.zhiyun.ChatRobotManager;
import net.dravator.common.service.BaiduService;

import voice.TtsFinishCallback;
import voice.VoiceAssistant;

@Route(path = "/baidu/service")
public class BaiduServiceImp implements BaiduService {


    @Override
    public void init(Context context) {

    }

    private void initTts(Activity context, TtsFinishCallback callback) {

        // Speech events go to a SpeechListener that reports finished utterances to the given
        // callback.
        ChatRobotManager.getInstance().initTtsClient(context,new TtsAdapterListener(new SpeechListener(this, callback, context)));
    }

    @Override
    public void stopAsr() {
        ChatRobotManager.getInstance().stopAsr();
    }

    @Override
    public void startTts(Activity activity, int position) {
        // Always passes 0, whatever position is given.
        ChatRobotManager.getInstance().startTts(activity, 0);
    }

    @Override
    public void bindListener(Activity context,VoiceAssistant.RecogListener listener) {
        ChatRobotManager.getInstance().bindListener(context,listener);
    }

    @Override
    public void initTtsOnUiThread(Activity context, TtsFinishCallback callback) {
        // Client creation is posted to the given activity's UI thread.
        context.runOnUiThread(() -> {
            initTts(context, callback);
        });

    }

    @Override
    public void onResume() {
        DuMixARConfig.setAppId("YOUR_AR_APP_ID");
        DuMixARConfig.setAPIKey("YOUR_AR_API_KEY");
        DuMixARConfig.setSecretKey("YOUR_AR_SECRET_KEY");
    }

    @Override
    public void onPause() {
        ChatRobotManager.getInstance().release();
    }
}
