/*
 * Declares the speech assistant's lifecycle: init with the application, start for an activity,
 * listener binding, stopping recognition and release.
 */
package net.dravator.baidu.zhiyun;

import android.app.Activity;
import android.app.Application;

import voice.VoiceAssistant;

/**
 * 功能描述: 智能客服
 **/

public interface ChatRobotApi {

    void init(Application app);

    void startTts(Activity activity, int recordFileName);

    void bindListener(Activity activity, VoiceAssistant.RecogListener listener);

    void stopAsr();

    void release();
}
