/*
 * Controls the floating radio window and radio playback by posting RxBus events and, for some
 * state changes, a system broadcast. Most methods stop early unless a queued radio exists (top id
 * not 0), the window manager is absent or showing, and the "isShowWindow" preference is true.
 * Player states are written to RadioEnqueueInfo before events are posted, and an event is posted
 * only when RadioEnqueueInfo has a non-zero vertifyCode for the id.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Intent;
import android.os.Bundle;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.HideFloatWindowEvent;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.event.ShowFloatWindowEvent;
import net.dravator.xinhuaen.mvp.event.UpdateRadioStateEvent;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;
import net.dravator.xinhuaen.mvp.ui.floatwindow.FloatWindowManager;

public class RadioFloatWindowHelper {

    /**
     * Action and extra key that receivers of sendRadioStateBroadcast must match to read the
     * UpdateRadioStateEvent.
     */
    public static final String UPDATE_TTS_STATE_ACTION = "update_tts_state";
    public static final String AUDIO_STATE_KEY = "audio_state";

    public static void hideFloatWindow() {
        final long topId = RadioEnqueueInfo.getTopId();
        final FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
        // A top id of 0 means no radio item is queued, so there is no window to act on.
        if (topId == 0) {
            return;
        }
        // A missing manager does not stop the call; only an existing manager whose window is not
        // showing does.
        if (floatWindowManager != null && !floatWindowManager.isShowing()) {
            return;
        }
        final Boolean isShowWindow = SharedPrefUtils.getBoolean(EnApp.getInstance(),
                "isShowWindow", false);
        if (!isShowWindow) {
            return;
        }
        RxBus.getDefault().post(new HideFloatWindowEvent());
    }

    public static void showFloatWindow() {
        final long topId = RadioEnqueueInfo.getTopId();
        final FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
        if (topId == 0) {
            return;
        }
        if (floatWindowManager != null && !floatWindowManager.isShowing()) {
            return;
        }
        final Boolean isShowWindow = SharedPrefUtils.getBoolean(EnApp.getInstance(),
                "isShowWindow", false);
        if (!isShowWindow) {
            return;
        }
        RxBus.getDefault().post(new ShowFloatWindowEvent());
    }

    /**
     * 关闭广播和悬浮窗
     */
    public static void closeFloatWindow() {
        final long topId = RadioEnqueueInfo.getTopId();
        final FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
        if (topId == 0) {
            return;
        }
        if (floatWindowManager != null && !floatWindowManager.isShowing()) {
            return;
        }
        final Boolean isShowWindow = SharedPrefUtils.getBoolean(EnApp.getInstance(),
                "isShowWindow", false);
        if (!isShowWindow) {
            return;
        }

        // The preference is cleared before the hide event is posted, so later show, hide and
        // resume calls return early until it is set again.
        SharedPrefUtils.putBoolean(EnApp.getInstance(),
                "isShowWindow", false);
        RxBus.getDefault().post(new HideFloatWindowEvent());
        // 停止广播播放,并关闭广播
        stopRadioAndCloseFloat(topId);
    }

    /**
     * The stored state is changed even when vertifyCode is 0, in which case no event is posted.
     */
    public static void pauseRadio(final long id) {
        // 设置播放状态
        RadioEnqueueInfo.updateRadioItemPlayerState(2, id);
        RadioEvent radioEvent = new RadioEvent(2, id);
        radioEvent.vertifyCode = RadioEnqueueInfo.getVertifyCode(id);
        if (radioEvent.vertifyCode == 0) {
            return;
        }
        RxBus.getDefault().post(radioEvent);
    }

    /**
     * Unlike the window methods, this does not read the "isShowWindow" preference, and it also
     * sends a broadcast with the value pauseRadio writes (2).
     */
    public static void pauseRadioIfPlaying() {
        long topId = RadioEnqueueInfo.getTopId();
        if (topId == 0) {
            return;
        }

        // 只有在播放的时候才暂停
        int playerState = RadioEnqueueInfo.getRadioItemPlayerState(topId);
        if (playerState != 1) {
            return;
        }
        final FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
        if (floatWindowManager != null && !floatWindowManager.isShowing()) {
            return;
        }

        pauseRadio(topId);
        sendRadioStateBroadcast(2,topId);
    }

    /**
     * Hides the window and pauses without the broadcast that pauseRadioIfPlaying sends.
     */
    public static void hideAndPauseRadio() {
        final long topId = RadioEnqueueInfo.getTopId();
        final FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
        if (topId == 0) {
            return;
        }
        if (floatWindowManager != null && !floatWindowManager.isShowing()) {
            return;
        }
        final Boolean isShowWindow = SharedPrefUtils.getBoolean(EnApp.getInstance(),
                "isShowWindow", false);
        if (!isShowWindow) {
            return;
        }
        RxBus.getDefault().post(new HideFloatWindowEvent());
        // 暂停广播播放
        pauseRadio(topId);
    }

    public static void stopRadioAndCloseFloat(final long id) {
        // 设置播放状态
        RadioEnqueueInfo.updateRadioItemPlayerState(3, id);
        final RadioEvent radioEvent = new RadioEvent(3, id);
        radioEvent.vertifyCode = RadioEnqueueInfo.getVertifyCode(id);
        // isCloseFloat tells the subscriber to close the window as well. The broadcast is sent
        // only when the event was posted.
        radioEvent.isCloseFloat = true;
        if (radioEvent.vertifyCode == 0) {
            return;
        }
        RxBus.getDefault().post(radioEvent);

        sendRadioStateBroadcast(3,id);
    }

    /**
     * Wraps an UpdateRadioStateEvent as a Parcelable extra under AUDIO_STATE_KEY in an app-wide
     * broadcast.
     */
    public static void sendRadioStateBroadcast(int state,long radioId){
        final Intent intent = new Intent(UPDATE_TTS_STATE_ACTION);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AUDIO_STATE_KEY, new UpdateRadioStateEvent(state,radioId));
        intent.putExtras(bundle);
        EnApp.getInstance().sendBroadcast(intent);
    }

    public static void resumeRadio(){
        // There is no check for a top id of 0 here, so state 1 is written even then. The event
        // needs a non-zero vertifyCode and the preference set to true.
        long topId = RadioEnqueueInfo.getTopId();
        // 设置播放状态
        RadioEnqueueInfo.updateRadioItemPlayerState(1, topId);
        RadioEvent radioEvent = new RadioEvent(1, topId);
        radioEvent.vertifyCode = RadioEnqueueInfo.getVertifyCode(topId);
        final Boolean isShowWindow = SharedPrefUtils.getBoolean(EnApp.getInstance(),
                "isShowWindow", false);

        if (radioEvent.vertifyCode == 0 || (!isShowWindow)) {
            return;
        }
        RxBus.getDefault().post(radioEvent);
    }
}
