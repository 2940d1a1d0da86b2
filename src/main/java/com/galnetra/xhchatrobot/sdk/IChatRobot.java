/*
 * Public entry point of the SDK: a kept interface whose nested Factory hands out the robot
 * instance and the speech synthesis and recognition clients, each by delegating straight to
 * ChatRobotImpl. Callers pass an Application and a ChatConfig to init, then fetch the robot
 * through getInstance, which is declared Nullable, so its result must be checked. The three
 * instance methods return nothing and report through the callback they are given. The @Keep marks
 * keep these names intact when the code is shrunk.
 */
package com.galnetra.xhchatrobot.sdk;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.galnetra.xhchatrobot.sdk.asr.RecogAdapterListener;
import com.galnetra.xhchatrobot.sdk.config.AsrConfig;
import com.galnetra.xhchatrobot.sdk.config.ChatConfig;
import com.galnetra.xhchatrobot.sdk.config.TtsConfig;
import com.galnetra.xhchatrobot.sdk.core.AsrClient;
import com.galnetra.xhchatrobot.sdk.core.TtsClient;
import com.galnetra.xhchatrobot.sdk.core.ChatRobotImpl;
import com.galnetra.xhchatrobot.sdk.net.TranslateCallback;
import com.galnetra.xhchatrobot.sdk.net.UploadCallback;
import com.galnetra.xhchatrobot.sdk.tts.TtsAdapterListener;

import retrofit2.Callback;

/**
 * 机器人客户端接口
 */
@Keep
public interface IChatRobot {

    @Keep
    class Factory {
        @Keep
        public static TtsClient getTtsClent(Context context, TtsConfig config,TtsAdapterListener listener){
            return ChatRobotImpl.createTtsClient(context, config, listener);
        }

        /**
         * Same as the three-argument overload with a null config; what a null config means is
         * decided by ChatRobotImpl.createTtsClient.
         */
        @Keep
        public static TtsClient getTtsClent( Context context, TtsAdapterListener listener){
            return ChatRobotImpl.createTtsClient(context,null, listener);
        }
        /**
         * Passes a null AsrConfig, leaving the choice of recognition settings to
         * ChatRobotImpl.createAsrClient.
         */
        @Keep
        public static AsrClient getAsrClient( Context context, RecogAdapterListener listener){
            return ChatRobotImpl.createAsrClient(context,null, listener);
        }

        @Keep
        public static AsrClient getAsrClient(Context context, AsrConfig config, RecogAdapterListener listener){
            return ChatRobotImpl.createAsrClient(context, config, listener);
        }

        @Keep
        @Nullable
        public static IChatRobot getInstance() {
            return ChatRobotImpl.getInstance();
        }

        @Keep
        public static void init(Application application, @NonNull ChatConfig config){
            ChatRobotImpl.init(application, config);
        }
    }

    /**
     * The question q is sent with the caller's coordinates, and the reply arrives as a Gson
     * JsonObject through the Retrofit callback.
     */
    @Keep
    void ask(String q, double latitude, double longitude, Callback<JsonObject> callback);

    /**
     * The taskId names a recognition job created earlier, and its result is delivered to the
     * TranslateCallback.
     */
    @Keep
    void fetchRecoginzeResult(String taskId, TranslateCallback callback);

    @Keep
    void uploadLocalAudioFileForRecognize(String filePath, UploadCallback callback);
}
