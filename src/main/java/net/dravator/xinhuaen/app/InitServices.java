/*
 * Fetches an SDK configuration from the server when the service is started, then uses it to set up
 * the translation SDK and the static log producer configuration. The callback is registered on the
 * shared HttpRequestManager before postJson is called, so the response reaches onHandleIntent's
 * handler. A network failure or malformed JSON applies an empty ConfigInitResult, so translation
 * falls back to the PreferenceKeys defaults. A decoded result is also copied into shared
 * preferences before it is applied. Other code reads the log producer configuration through
 * getProducerConfig.
 */
package net.dravator.xinhuaen.app;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.google.gson.Gson;

import java.io.File;

import net.dravator.dao.model.entity.params.QuerySdkConfigParam;
import net.dravator.dao.utils.ApiEnvUtils;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.xinhuaen.mvp.model.entity.results.ConfigInitResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.route.PreferenceKeys;
import config.SdkConfig;

public class InitServices extends IntentService {
    /**
     * Assigned only inside initLogProducer, and only when the LogProducerConfig constructor does
     * not throw; null until then.
     */
    private static LogProducerConfig producerConfig;
    public InitServices() {
        // The name given to IntentService labels its worker thread, on which onHandleIntent runs.
        super("InitServices");
    }

    public static LogProducerConfig getProducerConfig() {
        return producerConfig;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a result with no translation key gets the
     * PreferenceKeys default.
     */
    private String pickNonEmptyKey(String key, String fallback) {
        if (TextUtils.isEmpty(key)) {
            return fallback;
        } else {
            return key;
        }
    }

    /**
     * If the constructor throws, the exception is printed and no setter runs; producerConfig keeps
     * its previous value.
     */
    private void initLogProducer(String ali_key, String ali_secret, String sls_ali_token) {
        try {
            producerConfig = new LogProducerConfig(EnApp.getInstance(),
                "cn-beijing.log.aliyuncs.com", //host
                "xhnewsapi-click", //project
                "xhnewsapi-click-logstore", //logstore
                ali_key,
                ali_secret,
                sls_ali_token
            );
            // The same ApiEnvUtils click channel is used as the topic and as the value of the tag
            // keyed by the environment name.
            producerConfig.setTopic(ApiEnvUtils.getClickChannel(this));
            producerConfig.addTag(ApiEnvUtils.getEnvName(this), ApiEnvUtils.getClickChannel(this));

            // Packets are capped at 1 MiB or 1024 logs with a 3000 timeout, and the whole buffer
            // at 64 MiB.
            producerConfig.setPacketLogBytes(1024 * 1024);
            producerConfig.setPacketLogCount(1024);
            producerConfig.setPacketTimeout(3000);
            producerConfig.setMaxBufferLimit(64 * 1024 * 1024);
            // send thread count
            producerConfig.setSendThreadCount(1);

            // persistent
            producerConfig.setPersistent(1);
            // Persisted logs go in "log_data" under the app's internal files directory, which the
            // platform creates if needed, so a single mkdir is enough.
            String logDataDirPath = getFilesDir() + File.separator + "log_data";
            File logDataDir = new File(logDataDirPath);
            if (!logDataDir.exists()) {
                logDataDir.mkdir();
            }
            producerConfig.setPersistentFilePath(logDataDirPath);
            producerConfig.setPersistentForceFlush(1);
            // On-disk limits: 10 files of 1 MiB each and 65536 logs in total.
            producerConfig.setPersistentMaxFileCount(10);
            producerConfig.setPersistentMaxFileSize(1024 * 1024);
            producerConfig.setPersistentMaxLogCount(64 * 1024);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Translation is set up before the log producer, and both read from the same result object.
     */
    private void applyConfig(ConfigInitResult initResult) {
        initTranslate(initResult.translate_wangyi_new_key, initResult.translate_wangyi_new_secret);

        initLogProducer(initResult.sls_ali_key, initResult.sls_ali_secret, initResult.sls_ali_token);
    }

    private void initTranslate(String translate_wangyi_key, String translate_wangyi_secret) {
        SdkConfig.initialize(this,
            pickNonEmptyKey(translate_wangyi_key, PreferenceKeys.APP_KEY_ID),
            pickNonEmptyKey(translate_wangyi_secret, PreferenceKeys.APP_KEY_SECRET)
            );
    }

    /**
     * The request is sent at the end of this method, after the callback has been installed.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        HttpRequestManager.getInstance().setCallback(new HttpRequestManager.HttpCallback() {
            @Override
            public void onFailure(String msg) {
                // A freshly constructed result carries no keys, so the translation SDK uses the
                // PreferenceKeys defaults.
                ConfigInitResult result = new ConfigInitResult();
                applyConfig(result);
            }

            @Override
            public void onSuccess(String msg) {
                try{
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only code 1000 is applied. Other codes or a null decode result leave both
                    // services uninitialised, unlike onFailure; a JSONException falls back like onFailure.
                    if (jsonObject.getInt("code") == 1000) {
                        msg = jsonObject.getString("result");
                        // The "result" string is decoded with the request manager's sign; a null
                        // return skips storing and applying.
                        ConfigInitResult result = ConfigInitResult.decode(HttpRequestManager.getInstance().getSign(), msg);
                        if (result != null) {
                            // Six values are stored under fixed preference keys for code that
                            // reads them by those names.
                            SharedPrefUtils.putString(getApplicationContext(), "gaodemap_key", result.pos_gaode_key);
                            SharedPrefUtils.putString(getApplicationContext(), "stt_baidu_id", result.stt_baidu_id);
                            SharedPrefUtils.putString(getApplicationContext(), "stt_baidu_key", result.stt_baidu_key);
                            SharedPrefUtils.putString(getApplicationContext(), "stt_baidu_secret", result.stt_baidu_secret);
                            SharedPrefUtils.putString(getApplicationContext(), "third_wechat_id", result.third_wechat_id);
                            SharedPrefUtils.putString(getApplicationContext(), "third_wechat_secret", result.third_wechat_secret);
                            applyConfig(result);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    applyConfig(new ConfigInitResult());
                }
            }
        });
        // The base URL comes from the "ip_adress" preference with a built-in default, is trimmed,
        // and must end in a slash for the path to join correctly. The body is the Gson JSON of a
        // default QuerySdkConfigParam.
        HttpRequestManager.getInstance().postJson(SharedPrefUtils.getString(this, "ip_adress", "https://api.newsapp.example/").trim()
            + "config/querySDKConfig", new Gson().toJson(new QuerySdkConfigParam()));



    }
}
