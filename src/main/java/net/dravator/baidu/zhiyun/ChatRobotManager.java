/*
 * Manages speech recognition and synthesis as a lazily created singleton. Creating it configures
 * the chat robot SDK with recognition credentials from shared preferences, falling back to
 * built-in values, plus the fixed chat keys. bindListener stores a recognition listener and
 * rebuilds one TTS and one ASR client. The ASR callbacks forward begin, volume, partial and final
 * results, end and errors to that listener. startTts checks permissions and starts recognition on
 * the bound ASR client, so bindListener must run first for recognition to start. release frees
 * both clients, drops the listener and clears the singleton.
 */
package net.dravator.baidu.zhiyun;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.tts.client.SpeechError;
import com.galnetra.xhchatrobot.sdk.IChatRobot;
import com.galnetra.xhchatrobot.sdk.asr.IRecogListener;
import com.galnetra.xhchatrobot.sdk.asr.RecogAdapterListener;
import com.galnetra.xhchatrobot.sdk.asr.RecogResult;
import com.galnetra.xhchatrobot.sdk.config.AsrConfig;
import com.galnetra.xhchatrobot.sdk.config.ChatConfig;
import com.galnetra.xhchatrobot.sdk.config.TtsConfig;
import com.galnetra.xhchatrobot.sdk.core.AsrClient;
import com.galnetra.xhchatrobot.sdk.core.TtsClient;
import com.galnetra.xhchatrobot.sdk.tts.ITtsListener;
import com.galnetra.xhchatrobot.sdk.tts.TtsAdapterListener;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.route.PreferenceKeys;
import net.dravator.common.utils.AppContext;
import net.dravator.core.R;

import voice.VoiceAssistant;

/**
 * 功能描述: 智能客服
 **/
public class ChatRobotManager implements ChatRobotApi, VoiceAssistant {

    /**
     * volatile lets the double-checked lock in getInstance publish the instance to other threads.
     */
    private static volatile ChatRobotManager instance;

    private TtsClient ttsClient;
    private AsrClient asrClient;
    private VoiceAssistant.RecogListener listener;

    private boolean hasPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // All three permissions must be granted; if any one is missing the result is false.
        return (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissions[2]) == PackageManager.PERMISSION_GRANTED);
    }

    public static ChatRobotManager getInstance() {
        if (instance == null) {
            synchronized (ChatRobotManager.class) {
                if (instance == null) {
                    instance = new ChatRobotManager();
                    // SDK init runs once per created instance, inside the lock. After release
                    // clears the instance, the next call builds and initializes a new one.
                    instance.init(AppContext.getApplication());
                }
            }
        }

        return instance;
    }

    private void initClients(Activity activity) {
        // Existing clients are released first so rebinding does not leave earlier ones running.
        if (ttsClient != null) {
            ttsClient.releaseTts();
        }
        if (asrClient != null) {
            asrClient.releaseAsr();
        }
        // Synthesis events from this client are ignored.
        ITtsListener ttsListener = new ITtsListener() {
            @Override
            public void onSpeechStart(String utteranceId) {

            }

            @Override
            public void onSpeechFinish(String utteranceId) {

            }

            @Override
            public void onError(String utteranceId, SpeechError error) {

            }
        };

        TtsAdapterListener syncSpeechListener = new TtsAdapterListener(ttsListener);

        // Uses speaker "5", while initTtsClient uses "3"; whichever is created last replaces
        // ttsClient.
        ttsClient = IChatRobot.Factory.getTtsClent(activity, new TtsConfig.Builder()
                .setSpeaker("5")
                .build(), syncSpeechListener
        );

        IRecogListener recogListener = new IRecogListener() {
            @Override
            public void onAsrReady() {

            }

            // Exit, long finish and end all report onEnd to the bound listener.
            @Override
            public void onAsrExit() {
                // Every event checks the listener, which release sets to null.
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAsrLongFinish() {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAsrVolume(int volumePercent, int volume) {
                if (listener != null) {
                    // Only the percentage is passed on; the raw volume is dropped.
                    listener.onVolume(volumePercent);
                }
            }

            @Override
            public void onAsrBegin() {
                if (listener != null) {
                    listener.onBegin();
                }
            }

            @Override
            public void onAsrEnd() {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAsrPartialResult(String[] results, RecogResult recogResult) {
                if (listener != null) {
                    // Only the first candidate is forwarded, so results must hold at least one
                    // entry.
                    listener.onPartialResult(results[0]);
                }
            }

            @Override
            public void onAsrFinalResult(String[] results, RecogResult recogResult) {
                if (listener != null) {
                    // The final text goes along with the recognizer's raw JSON.
                    listener.onFinalResult(results[0], recogResult.getOrigalJson());
                }
            }

            @Override
            public void onAsrFinish(RecogResult recogResult) {

            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, String taskUUID, RecogResult recogResult) {
                if (listener != null) {
                    // The sub error code and result object are not passed on.
                    listener.onError(errorCode, descMessage, taskUUID);
                }
            }

        };

        RecogAdapterListener recogAdapterListener = new RecogAdapterListener(recogListener);

        // Volume reporting is turned on so onAsrVolume events arrive.
        asrClient = IChatRobot.Factory.getAsrClient(activity, new AsrConfig.Builder()
                .setAcceptAudioVolume(true).setPid(1737).build(),
                recogAdapterListener);

    }

    @Override
    public void stopAsr() {
        // No-op until bindListener has created the ASR client.
        if (asrClient == null) {
            return;
        }

        asrClient.asrStop();
    }

    @Override
    public void init(Application application) {

        // Each stored value is used when non-empty; TextUtils.isEmpty treats null and empty alike,
        // so either one falls back to the built-in value.
        String baiduSttIdKey = SharedPrefUtils.getString(AppContext.getApplication()
                , PreferenceKeys.BAIDU_STT_ID_KEY);
        String baiduSttSecretKey = SharedPrefUtils.getString(AppContext.getApplication()
                , PreferenceKeys.BAIDU_STT_SECRET_KEY);
        String baiduSttAppKey = SharedPrefUtils.getString(AppContext.getApplication()
                , PreferenceKeys.BAIDU_STT_KEY_KEY);

        IChatRobot.Factory.init(application, new ChatConfig.Builder()
                .setBdAppId(TextUtils.isEmpty(baiduSttIdKey) ? "YOUR_BAIDU_APP_ID" : baiduSttIdKey)
                .setBdAppKey(TextUtils.isEmpty(baiduSttAppKey) ? "YOUR_BAIDU_APP_KEY" : baiduSttAppKey)
                .setBdSecretKey(TextUtils.isEmpty(baiduSttSecretKey) ? "YOUR_BAIDU_SECRET_KEY" : baiduSttSecretKey)
                .setsWAppKey(ChatKeys.swAppKey).
                        setsWSecretKey(ChatKeys.swSecretKey).
                        setDebug(false).build());

    }

    @Override
    public void startTts(Activity activity, int position) {
        // Without all three permissions, only a hint toast is shown. With them, a missing TTS
        // client is created with AudioErrorListener and recognition then starts; position is not
        // used.
        if (hasPermissions(activity)) {
            if (ttsClient == null) {
                initTtsClient(activity, new AudioErrorListener());
            }
            startAsr();
        } else {
            HToast.showShort(R.string.tts_permissions_hint);
        }
    }

    @Override
    public void bindListener(Activity activity, VoiceAssistant.RecogListener listener) {
        // The listener is stored before the clients are rebuilt so their events reach it.
        this.listener = listener;
        initClients(activity);
    }

    @Override
    public void bindPressView(Activity context, View startViewHint, VoiceAssistant.RecogListener listener, boolean isPressScene) {

    }

    @Override
    public void cancelAsr() {
        if (asrClient == null) {
            return;
        }

        asrClient.asrCancel();
    }

    @Override
    public void startRecord(int oggSpeex, VoiceAssistant.RecogListener listener) {

    }


    @Override
    public void release() {
        // Clients are released and the listener dropped; clearing instance makes the next
        // getInstance create and initialize a new manager.
        if (ttsClient != null) {
            ttsClient.releaseTts();
        }
        if (asrClient != null) {
            asrClient.releaseAsr();
        }
        if (listener != null) {
            listener = null;
        }
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * Replaces ttsClient with a speaker "3" client that reports to the given listener; used by
     * BaiduServiceImp.initTts and by startTts.
     */
    public void initTtsClient(Activity context, TtsAdapterListener listener) {
        ttsClient = IChatRobot.Factory.getTtsClent(context, new TtsConfig.Builder()
                .setSpeaker("3")
                .build(), listener
        );
    }

    public void startAsr() {
        try {

            // Returns quietly when there is no ASR client; exceptions from asrStart are printed
            // and swallowed.
            if (asrClient == null) {
                return;
            }
            asrClient.asrStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TTS listener that shows an audio-device toast on any synthesis error and ignores other
     * events.
     */
    static class AudioErrorListener extends TtsAdapterListener {
        public AudioErrorListener() {
            super(new ITtsListener() {
                @Override
                public void onSpeechStart(String utteranceId) {

                }

                @Override
                public void onSpeechFinish(String utteranceId) {

                }

                @Override
                public void onError(String utteranceId, SpeechError error) {
                    HToast.show("音频输出设备暂时不可用");
                }
            });
        }
    }
}
