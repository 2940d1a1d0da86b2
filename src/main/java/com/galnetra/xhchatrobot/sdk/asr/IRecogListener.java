/*
 * Callback contract that RecogAdapterListener drives, with one method for each recognition event
 * it forwards; implementers receive parsed RecogResult objects instead of raw JSON.
 */
package com.galnetra.xhchatrobot.sdk.asr;

import androidx.annotation.Keep;

/**
 * 该类用于实现接口回调，判断asr各个阶段的状态。
 * 语音识别的事件回调类
 *
 */
@Keep
public interface IRecogListener {
    @Keep
    void onAsrReady();

    @Keep
    void onAsrBegin();

    @Keep
    void onAsrEnd();

    @Keep
    void onAsrPartialResult(String[] results, RecogResult recogResult);

    @Keep
    void onAsrFinalResult(String[] results, RecogResult recogResult);

    @Keep
    void onAsrFinish(RecogResult recogResult);

    /**
     * errorMessage is worked out from errorCode by ErrorMessages, while descMessage is the
     * engine's own description.
     */
    @Keep
    void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage,
                          String descMessage, RecogResult recogResult);

    @Keep
    void onAsrLongFinish();

    @Keep
    void onAsrExit();

    @Keep
    void onAsrVolume(int volumePercent, int volume);

}
