/*
 * Drives one recognition engine created from the event manager factory. The constructor turns the
 * AsrConfig map into a JSON string once and registers the given listener; after that, start, stop
 * and cancel each send a named event. releaseAsr cancels, unregisters that same listener and drops
 * the engine, and from then on every control method only logs. Results reach the caller only
 * through the listener, not through return values.
 */
package com.galnetra.xhchatrobot.sdk.core;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.galnetra.xhchatrobot.sdk.asr.RecogAdapterListener;
import com.galnetra.xhchatrobot.sdk.config.AsrConfig;
import com.galnetra.xhchatrobot.sdk.util.Logger;

import org.json.JSONObject;

/**
 * ASR 类，释放识别资源，控制识别流程。
 */
@Keep
public class AsrClient {
    @NonNull
    private String TAG = "AsrClient-Tag";
    @Nullable
    private EventManager asr;
    private String asrParam;
    private RecogAdapterListener mRecogAdapterListener;

    /**
     * The listener is kept so releaseAsr can unregister the same object later.
     */
    AsrClient(Context applicationContext, @NonNull AsrConfig config, RecogAdapterListener recogAdapterListener) {
        this.mRecogAdapterListener = recogAdapterListener;
        initAsr(applicationContext, config, recogAdapterListener);
    }

    private void initAsr(Context applicationContext, @NonNull AsrConfig config, RecogAdapterListener recogAdapterListener) {
        // Serialized here once; changes made to the config map after construction never reach
        // asrStart.
        JSONObject asrParams = new JSONObject(config.getParams());
        asrParam = asrParams.toString();
        asr = EventManagerFactory.create(applicationContext, "asr");
        asr.registerListener(recogAdapterListener);
    }

    @Keep
    public void asrCancel() {
        Logger.info(TAG, "asr取消识别");
        if (asr != null) {
            asr.send("asr.cancel", "{}", null, 0, 0);
        }
    }

    @Keep
    public void asrStart() {
        Logger.info(TAG, "asr开始识别");
        if (asr != null) {
            // Reuses the JSON built at construction, e.g. an object holding the vad entry plus a
            // pid entry when setPid was called.
            asr.send("asr.start", asrParam, null, 0, 0);
        }
    }

    @Keep
    public void asrStop() {
        Logger.info(TAG, "asr停止识别");
        if (asr != null) {
            // Unlike start and cancel, stop sends no parameter string.
            asr.send("asr.stop", null, null, 0, 0);
        }
    }

    @Keep
    public void releaseAsr() {
        Logger.info(TAG, "释放asr资源");
        if (asr != null) {
            // Cancels any running session first, then unregisters the listener kept by the
            // constructor.
            asr.send("asr.cancel", "{}", null, 0, 0);
            asr.unregisterListener(mRecogAdapterListener);
            // Nulling the engine turns later start, stop and cancel calls into log-only no-ops.
            asr = null;
        }
    }
}
