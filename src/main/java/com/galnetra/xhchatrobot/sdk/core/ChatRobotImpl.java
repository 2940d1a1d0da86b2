/*
 * Holds the SDK's static keys, device id and common params set by init, and uses them to build
 * speech clients and signed requests. init checks the ChatConfig, stores its keys, loads or
 * creates a stored utdid and fills commonParams. The client factories and the request methods then
 * read those statics. Each request starts from buildSignedParams, adds form fields, sends through
 * the shared RobotApi and hands the reply to a callback adapter. Audio upload takes two steps:
 * first an STS token is fetched, then the file is put to OSS with progress and completion
 * listeners.
 */
package com.galnetra.xhchatrobot.sdk.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonObject;
import com.galnetra.xhchatrobot.sdk.ApiConfig;
import com.galnetra.xhchatrobot.sdk.IChatRobot;
import com.galnetra.xhchatrobot.sdk.util.AppInfo;
import com.galnetra.xhchatrobot.sdk.util.CryptoUtils;
import com.galnetra.xhchatrobot.sdk.util.Prefs;
import com.galnetra.xhchatrobot.sdk.asr.RecogAdapterListener;
import com.galnetra.xhchatrobot.sdk.config.AsrConfig;
import com.galnetra.xhchatrobot.sdk.config.ChatConfig;
import com.galnetra.xhchatrobot.sdk.config.TtsConfig;
import com.galnetra.xhchatrobot.sdk.net.RobotApiHolder;
import com.galnetra.xhchatrobot.sdk.net.TranslateCallback;
import com.galnetra.xhchatrobot.sdk.net.UploadCallback;
import com.galnetra.xhchatrobot.sdk.tts.TtsAdapterListener;

import app.device.UtdidHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

/**
 * SDK entry point. init must run before any client or request: it stores the keys and common
 * params that every later call reads.
 */
public class ChatRobotImpl implements IChatRobot {

    /**
     * Created lazily by getInstance; the request methods are instance methods, so callers reach
     * them through this object.
     */
    @Nullable
    private static ChatRobotImpl instance;

    static Application application;

    /**
     * Keys from ChatConfig, stored by validateConfig only after all five pass the empty check; the
     * bd keys go into the ASR and TTS client params, the sw keys sign requests.
     */
    private static String bdAppId;

    private static String bdAppKey;

    private static String bdSecretKey;

    private static String swAppKey;

    private static String swSecretKey;

    /**
     * Device id sent as a field on every request and used as the first part of each queryid; it
     * stays null until init runs.
     */
    static String utdid;

    // 用于标识上传一个音频的唯一标识
    static String uploadObjectKey;

    /**
     * Makes queryids from the same millisecond differ; it is incremented before use, so the first
     * ask sends 1.
     */
    private int queryCounter = 0;

    /**
     * Device and app info built by init and copied into every ask; null before init.
     */
    private static Map<String, Object> commonParams;

    /**
     * If the config is null or has no params, a default one replaces it. The keys from init
     * always overwrite any "appid", "key" or "secret" the caller set.
     */
    public static AsrClient createAsrClient(Context context, @Nullable AsrConfig asrConfig, RecogAdapterListener asrListener) {
        // A null config, a missing params map and an empty one all fall back to the builder's
        // default config.
        if (asrConfig == null || asrConfig.getParams() == null || asrConfig.getParams().isEmpty()) {
            asrConfig = new AsrConfig.Builder().build();
        }
        asrConfig.getParams().put("appid", bdAppId);
        asrConfig.getParams().put("key", bdAppKey);
        asrConfig.getParams().put("secret", bdSecretKey);
        return new AsrClient(context, asrConfig, asrListener);
    }

    /**
     * Same rule as createAsrClient: a missing or empty config becomes the default, and the keys
     * from init overwrite the caller's values.
     */
    public static TtsClient createTtsClient(Context context, @Nullable TtsConfig ttsConfig, TtsAdapterListener ttsListener) {
        if (ttsConfig == null || ttsConfig.getParams() == null || ttsConfig.getParams().isEmpty()) {
            ttsConfig = new TtsConfig.Builder().build();
        }
        ttsConfig.getParams().put("tts_id", bdAppId);
        ttsConfig.getParams().put("tts_app_key", bdAppKey);
        ttsConfig.getParams().put("tts_secret_key", bdSecretKey);
        return new TtsClient(context, ttsConfig, ttsListener);
    }

    /**
     * Order matters: validateConfig throws before any state here changes if a key is empty, and
     * Prefs must be initialised before the utdid lookup reads it.
     */
    public static void init(Application application, @NonNull ChatConfig chatConfig) {
        validateConfig(chatConfig);
        ChatRobotImpl.application = application;
        Prefs.init(application);
        // The utdid is read from Prefs first so the same id survives restarts; only a missing or
        // empty value asks UtdidHelper and stores the new one.
        String utdid = Prefs.getString("utdid");
        if (TextUtils.isEmpty(utdid)) {
            utdid = UtdidHelper.getUtdid(application);
            Prefs.putString("utdid", utdid);
            ChatRobotImpl.utdid = utdid;
        } else {
            ChatRobotImpl.utdid = utdid;
        }
        initCommonParams(application);
    }

    /**
     * Each init replaces the whole map rather than merging; sdk_version is a fixed string in code,
     * not read from the build.
     */
    private static void initCommonParams(Context context) {
        String[] versionInfo = AppInfo.getVersionInfo(context);
        commonParams = new HashMap<>();
        commonParams.put("device_os", "android " + Build.VERSION.RELEASE);
        commonParams.put("device_brand", Build.BRAND);
        commonParams.put("device_model", Build.MODEL);
        commonParams.put("sdk_version", "1.2.3");
        commonParams.put("app_version", versionInfo[0]);
        commonParams.put("app_pkg_id", versionInfo[1]);
    }

    void uploadAudioFile(@NonNull OSS client,
                                 @NonNull String localFilePath,
                                 @NonNull UploadCallback callback) {
        File localFile = new File(localFilePath);
        // Example key: a file "rec.wav" gives "rec.wav_<millis>_<uuid>", so uploading the same
        // file again never reuses a key. Each upload overwrites this static field.
        uploadObjectKey = localFile.getName() + "_"
                + System.currentTimeMillis() + "_"
                + CryptoUtils.generateUuid();
        // Puts into the fixed "smart-voice" bucket under that key, reading the bytes from
        // localFilePath.
        PutObjectRequest upload = new PutObjectRequest("smart-voice",
                uploadObjectKey,
                localFilePath);
        upload.setProgressCallback(new UploadProgressListener(this, callback));
        // Asynchronous: the method returns at once, and progress and the result reach the caller's
        // callback only through the two listeners, which both get this instance.
        client.asyncPutObject(upload, new UploadCompletionListener(this, callback));
    }

    /**
     * All five keys are checked before any is stored, so a failure throws a RuntimeException
     * naming the first empty key and leaves the earlier values in place; an empty string counts as
     * missing, like null.
     */
    private static void validateConfig(ChatConfig chatConfig) {
        if (TextUtils.isEmpty(chatConfig.getBdAppId())) {
            throw new RuntimeException("BDAppId should not be empty");
        }
        if (TextUtils.isEmpty(chatConfig.getBdAppKey())) {
            throw new RuntimeException("BDAppKey should not be empty");
        }
        if (TextUtils.isEmpty(chatConfig.getBdSecretKey())) {
            throw new RuntimeException("BDSecretKey should not be empty");
        }
        if (TextUtils.isEmpty(chatConfig.getsWAppKey())) {
            throw new RuntimeException("SWAppKey should not be empty");
        }
        if (TextUtils.isEmpty(chatConfig.getsWSecretKey())) {
            throw new RuntimeException("SWSecretKey should not be empty");
        }
        // Set before any request is sent; RobotApiHolder reads ApiConfig's base URL only once,
        // when it is first used.
        ApiConfig.testMode = chatConfig.isDebug();
        bdAppId = chatConfig.getBdAppId();
        bdAppKey = chatConfig.getBdAppKey();
        bdSecretKey = chatConfig.getBdSecretKey();
        swAppKey = chatConfig.getsWAppKey();
        swSecretKey = chatConfig.getsWSecretKey();
    }

    /**
     * The instance is created under the class lock on the first call, and the same one is returned
     * after that.
     */
    @Nullable
    public static ChatRobotImpl getInstance() {
        if (instance == null) {
            synchronized (ChatRobotImpl.class) {
                if (instance == null) {
                    instance = new ChatRobotImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Built fresh on every call: signature is the md5 of secret, timestamp and access key joined
     * as text. For example secret "s", key "k" and timestamp 1000 give md5("s1000k"). The same
     * timestamp is both hashed and sent.
     */
    final Map<String, Object> buildSignedParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", swAppKey);
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("signature", CryptoUtils.md5(swSecretKey + timestamp + swAppKey));
        return params;
    }

    @Override
    public void ask(String question, double latitude, double longitude, @NonNull Callback<JsonObject> callback) {
        Map<String, Object> queryParams = buildSignedParams();
        Map<String, Object> fields = new HashMap<>();
        // putAll throws if init has not run, because commonParams is then still null.
        fields.putAll(commonParams);
        fields.put("utdid", utdid);
        fields.put("question", question);
        fields.put("latitude", latitude);
        fields.put("longitude", longitude);
        // Joins utdid, time and counter with '|', e.g. "U|<millis>|3" on the third ask of this
        // instance.
        fields.put("queryid", utdid + "|" + System.currentTimeMillis() + "|" + (++queryCounter));
        // Signed params go in the query string and the rest in the form body; the caller's
        // Retrofit callback gets the reply as it is.
        RobotApiHolder.getApi().askQuestion(queryParams, fields).enqueue(callback);
    }

    @Override
    public void fetchRecoginzeResult(String fileId, @NonNull TranslateCallback callback) {
        Map<String, Object> queryParams = buildSignedParams();
        Map<String, Object> fields = new HashMap<>();
        fields.put("utdid", utdid);
        // fileId is sent under the name taskId; RecognizeResultCallback adapts the reply for the
        // caller's TranslateCallback.
        fields.put("taskId", fileId);
        RobotApiHolder.getApi().postToUrl("https://api.voicebot.example/voice/recognize/result",
                queryParams, fields).enqueue(new RecognizeResultCallback(this, callback));
    }

    // 客户端上传本地音频
    // callback 包括阿里服务器上传进度
    @Override
    public void uploadLocalAudioFileForRecognize(@NonNull String localFilePath, @NonNull UploadCallback callback) {
        Map<String, Object> queryParams = buildSignedParams();
        Map<String, Object> formFields = new HashMap<>();
        formFields.put("utdid", utdid);
        // Only the STS token is requested here; localFilePath and the caller's callback travel
        // with StsTokenCallback, which handles the token reply.
        RobotApiHolder.getApi().postStsRequest("https://api.voicebot.example/voice/recognize/fetchsts",
                queryParams, formFields).enqueue(new StsTokenCallback(this, callback, localFilePath));
    }
}
