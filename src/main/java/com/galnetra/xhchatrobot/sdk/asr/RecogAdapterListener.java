/*
 * Adapts the speech SDK's raw EventListener stream to IRecogListener. Each onEvent call is
 * dispatched on its event name, its JSON params are parsed into a RecogResult or volume values,
 * and the matching typed callback runs synchronously on the thread that delivered the event. Load,
 * unload, audio-data and semantic events are dropped, and so is any name it does not recognize.
 */
package com.galnetra.xhchatrobot.sdk.asr;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.baidu.speech.EventListener;
import com.galnetra.xhchatrobot.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android 识别种Adapter模式 适配类，负责状态判断改为回调接口。将EventListener 适配为Recog Listener
 * 1.EnventListener 保持不变，disable
 * 2.RecogListener 状态回调判断
 * 1.1.text =》 回调类型
 * 1.2.param = 》  将params根据回调类型代表的含义解析成具体参数
 */

@Keep
public class RecogAdapterListener implements EventListener {

    private static final String TAG = "RecogAdapterListener";
    /**
     * Set once by the constructor and called directly by every forwarding branch, so it must be
     * non-null.
     */
    private IRecogListener listener;
    private String currentJson;

    public RecogAdapterListener(IRecogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(@NonNull String name, String params, @NonNull byte[] data, int offset, int length) {
        currentJson = params;
        //打印关键字段，其他日志屏蔽掉

        Logger.info(TAG,"name:" + name + "; params:" + params);

        // Event names are compared exactly and in order; the first match wins, and a name that
        // matches none falls through to the final else.
        if(name.equals("asr.loaded")){
            //忽略
        }
        else if(name.equals("asr.unloaded")){
            //忽略
        }
        else if(name.equals("asr.ready")){
            listener.onAsrReady();
        }
        else if(name.equals("asr.begin")){
            listener.onAsrBegin();
        }
        else if(name.equals("asr.end")) {
            listener.onAsrEnd();
        }
        else if(name.equals("asr.partial")) {
            // A partial event can carry a final, a partial or a semantic result. Final is checked
            // first, so a result flagged as both final and partial is reported only once, as
            // final.
            RecogResult recogResult = RecogResult.parseJson(params);
            String[] results = recogResult.getResultsRecognition();
            if(recogResult.isFinalResult()){
                listener.onAsrFinalResult(results, recogResult);
            }
            else if(recogResult.isPartialResult()){
                listener.onAsrPartialResult(results, recogResult);
            }
            else if(recogResult.isNluResult()) {
                //语义结果，不作处理
            }
        }
        else if(name.equals("asr.finish")) {
            RecogResult recogResult = RecogResult.parseJson(params);
            // The finish event doubles as the error channel: an error in its params goes to
            // onAsrFinishError together with a readable message from ErrorMessages; otherwise
            // onAsrFinish runs.
            if(recogResult.hasError()){
                int errorCode = recogResult.getError();
                int subErrorCode = recogResult.getSubError();
                Logger.debug(TAG,"asr error:" + params);
                listener.onAsrFinishError(errorCode, subErrorCode, ErrorMessages.getErrorMessage(errorCode),
                        recogResult.getDesc(), recogResult);
            }
            else{
                listener.onAsrFinish(recogResult);
            }
        }
        else if(name.equals("asr.long-speech.finish")) {
            listener.onAsrLongFinish();
        }
        else if(name.equals("asr.exit")) {

            listener.onAsrExit();
        }
        else if (name.equals("asr.volume")) {
            VolumeInfo volumeInfo = parseVolumeJson(params);
            listener.onAsrVolume(volumeInfo.volumePercent, volumeInfo.volume);
        }
        else if (name.equals("asr.audio")) {
            // Only a consistency check, logged in debug builds; the audio bytes themselves are
            // never used.
            if (data.length != length) {
                Logger.debug(TAG,
                        "internal error: asr.audio callback data length is not equal to length param");
            }
            //采集到的语音，不作任何处理
        }
        else{
            //其他事件忽略
        }
        return;
    }

    /**
     * Never returns null. The keys are read in order, so on malformed JSON or a missing key the
     * exception is printed and every field not yet read keeps its -1 default. For example, a valid
     * volume-percent of 40 with no volume key yields (40, -1).
     */
    @NonNull
    private VolumeInfo parseVolumeJson(String params) {
        VolumeInfo vol = new VolumeInfo();
        vol.rawJson = params;
        try {
            JSONObject json = new JSONObject (params);
            vol.volumePercent = json.getInt("volume-percent");
            vol.volume = json.getInt("volume");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vol;
    }

    //音量信息存储
    private class VolumeInfo{

        private String rawJson;
        /**
         * -1 marks a value that could not be parsed, and the listener receives it unchanged.
         */
        private int volumePercent =-1;
        private int volume = -1;
    }
}
