/*
 * Singleton hub of the AR SDK, sitting between the host's activities and four collaborators: the
 * algorithm controller (renderer), the task executor (cacheController), the native library loader
 * (updateChecker) and the network data manager. Per-activity state is kept in a SparseArray keyed
 * by Context.hashCode(). Entries are added on create or resume and removed on destroy, and an
 * empty array makes every "all activity destroyed" guard stop processing. Native callbacks are
 * turned into 3D event messages or result objects and posted to a main-looper ResultHandler, whose
 * what codes 1 to 5 route them to result or screenshot listeners. initialize must run before any
 * other call because it builds every collaborator.
 */
package com.netease.insightar.core.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.gson.reflect.TypeToken;
import com.netease.insightar.ar.Image;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.ObjectRecognizeResult;
import com.netease.insightar.ar.callback.OnInsightArRecordInnerCallback;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightCheckDataUpdateCallback;
import com.netease.insightar.callback.OnArInsightCheckLocalDataStatusCallback;
import com.netease.insightar.callback.OnArInsightDeviceSupportCallback;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightRecordCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.callback.OnArInsightSoDownloadCallback;
import com.netease.insightar.commonbase.callback.ResultListener;
import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.commonbase.device.ErrorCodeMapper;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.download.CertCache;
import com.netease.insightar.commonbase.util.init.SdkInitializer;
import com.netease.insightar.commonbase.util.thread.AsyncRunner;
import com.netease.insightar.commonbase.util.track.EventTracker;
import com.netease.insightar.core.algorithm.data.ArCodeInfoCache;
import com.netease.insightar.core.algorithm.data.ExtraInfoCache;
import com.netease.insightar.core.algorithm.data.NetworkDataManager;
import com.netease.insightar.core.algorithm.lifecycle.ContextListener;
import com.netease.insightar.core.algorithm.listener.ArEventListener;
import com.netease.insightar.core.db.DatabaseManager;
import com.netease.insightar.core.sticker.NetworkListCallback;
import com.netease.insightar.core.net.callback.StickerCallback;
import com.netease.insightar.core.net.data.bean.ArCodeData;
import com.netease.insightar.core.net.data.bean.CommonAlgoData;
import com.netease.insightar.core.net.data.bean.NormalEventData;
import com.netease.insightar.core.net.data.bean.RemoteConfigData;
import com.netease.insightar.core.net.data.bean.SpecialData;
import com.netease.insightar.core.net.data.bean.StickerData;
import com.netease.insightar.core.net.request.AppConfigRequest;
import com.netease.insightar.core.net.request.NetworkResponse;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightLbsInfo;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.ArInsightRecorderParam;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.Base3dEventMessage;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Screenshot3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.exception.ArBaseException;
import com.netease.insightar.exception.ArInsightLibraryNotFoundException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jsonutil.JsonUtils;

/**
 * Lifecycle callbacks from ContextListener are forwarded in turn to the renderer, the task
 * executor and the library loader. The LoadListener callbacks finish setup once the native library
 * is available, or pass its load error on to both controllers.
 */
public final class InsightArDataManager implements ContextListener, SoLibraryLoader.LoadListener {
    private static final String TAG = "c";

    public static final String EXTRA_INFO_KEY = "ar_extra_info";
    /**
     * Used as the source value of the Reload3dEventMessage that handleProductRecognized builds for
     * a newly recognized code.
     */
    private static final int DEFAULT_ENGINE_CODE = 10500;
    /**
     * These five values are the Message.what codes read by dispatchMessage. 1 carries an algorithm
     * result, 2 a 3D event message, 3 a screenshot state in arg1, 4 a resource-verification
     * Boolean, and 5 a render code in arg1 with its text in obj.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static final int STATE_FOUR = 4;
    private static final int STATE_FIVE = 5;
    /**
     * Non-JSON render message content is split on this token into ordered parameters, so
     * "name___desc" becomes ["name", "desc"].
     */
    private static final String PARAM_SEPARATOR = "___";
    /**
     * An object-recognition class name equal to this value, compared ignoring case, is not treated
     * as a product and sends no reload.
     */
    private static final String OTHERS_CLASS_NAME = "others";
    /**
     * Recognized codes or class names starting with this prefix are not used as a pid directly;
     * they are first resolved to an event ID through handleEventReload.
     */
    private static final String NET_PID_PREFIX = "n_";
    /**
     * Object-recognition class names with this prefix are ignored in the same way as the "others"
     * class.
     */
    private static final String NEGATIVE_PID_PREFIX = "-1_";
    private static final String ARCODE_INFO_KEY = "arCodeInfo";
    private static final String ARCODE_TYPE_KEY = "arCodeType";
    /**
     * Created lazily by getInstance with no synchronization, so the first call should happen on a
     * single thread.
     */
    private static InsightArDataManager instance;
    private CatalogVerifier resourceLoader;
    /**
     * Set only when a cloud AR-code detect request is issued in handleProductRecognized, and
     * cleared when any context is destroyed; requestEventWithLbs refuses to run while it is empty.
     */
    private String currentArCodeId;
    private Context appContext;
    /**
     * Stays null until the first addResultListener call, which is why every notify loop checks for
     * null before iterating.
     */
    private List<OnArInsightResultListener> resultListeners;
    /**
     * Besides screenshot state, these listeners receive resource-verification results, and the
     * first registered one supplies the screen image for screenshot and share messages.
     */
    private List<ArEventListener> screenshotListeners;
    private TaskExecutor cacheController;
    private ArAlgorithmController renderer;
    private ResultHandler mainHandler;
    private NetworkDataManager networkManager;
    private ArSdkConfig arConfig;
    private SoLibraryLoader updateChecker;
    /**
     * Keyed by Context.hashCode(), so two contexts with equal hashes would share one entry; a size
     * of zero is how isAllActivityDestroyed is decided.
     */
    private SparseArray<ContextViewData> contextViewDatas = new SparseArray<>();
    private boolean initialized;
    /**
     * Keeps the appKey and appSecret passed to initialize, because an "AR1-" key can only be
     * decoded and applied after the native library is ready or downloaded.
     */
    private Pair<String, String> pendingArPair;

    /**
     * Returns the renderer's frame count, not a status enum.
     */
    int getRendererStatus() {
        return renderer.getFrameCount();
    }

    public Image getCurrentImage() {
        return renderer.getImage();
    }

    public static InsightArDataManager getInstance() {
        if (null == instance) {
            instance = new InsightArDataManager();
        }

        return instance;
    }

    /**
     * Normalizes a missing algorithm extra to "", so loadAlgo and resetAlgo always receive a
     * non-null string.
     */
    private String getSceneExtra(ArShowData data) {
        String extra = networkManager.getAlgExtra(data);

        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    /**
     * Maps renderer codes to SDK error codes and fixed messages: 1 becomes 24, -1 becomes 25,
     * -1000000 becomes 26, -1000001 becomes 27 and -2000000 becomes 28. For any other code, such
     * as 0, the result is returned with neither an error code nor a message set.
     */
    private ArInsightRenderResult buildRenderResult(int code, String message) {
        ArInsightRenderResult result = new ArInsightRenderResult();
        String exceptionMessage;
        switch (code) {
            case 1:
                exceptionMessage = "ERROR_HIGH_RESOURCE_VERSION. The current resource version is higher than the SDK version";
                result.setErrorCode(24);
                break;
            case -1:
                exceptionMessage = "WARNING_LOW_RESOURCE_VERSION. The current resource version is lower than the SDK version";
                result.setErrorCode(25);
                break;
            case -1000000:
                exceptionMessage = "WARNING_GET_EMPTY_SCENE. Enter empty scene";
                result.setErrorCode(26);
                break;
            case -1000001:
                exceptionMessage = "ERROR_SCENE_FILE_BROKEN. Resource files are broken";
                result.setErrorCode(27);
                break;
            case -2000000:
                exceptionMessage = "ERROR_OUT_OF_MEMORY. AR renderer is out of memory";
                result.setErrorCode(28);
                break;
            default:
                return result;
        }

        result.setExceptionMessage(exceptionMessage);

        return result;
    }

    /**
     * Returns null either when no activity is registered at all or when this hash has no entry;
     * callers must handle both cases.
     */
    ContextViewData getContextData(int contextHash) {
        ContextViewData viewData = null;
        if (isAllActivityDestroyed()) {
            Logger.warn(TAG, "getCurrentArViewData, but all activity have destroy");
        } else {
            viewData = contextViewDatas.get(contextHash);
        }

        return viewData;
    }

    void clearRenderer() {
        renderer.pauseAlgo();
    }

    public void stopTracking() {
        cacheController.stopTracking();
    }

    /**
     * The sample is the value already read for the key, and its runtime type chooses the typed
     * getter, so an Integer 3 yields "3" and a Boolean true yields "true". Any other type, such as
     * a nested JSONObject or JSONArray, or a getter that throws, leaves the result as "".
     */
    private String jsonValueToString(JSONObject json, String key, Object sample) {
        String value = "";
        try {
            if (sample instanceof String) {
                value = json.getString(key);
            } else if (sample instanceof Integer) {
                value = String.valueOf(json.getInt(key));
            } else if (sample instanceof Double) {
                value = String.valueOf(json.getDouble(key));
            } else if (sample instanceof Boolean) {
                value = String.valueOf(json.getBoolean(key));
            } else if (sample instanceof Long) {
                value = String.valueOf(json.getLong(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Runs on the main thread, because it is reached only through the handler's what 3 path.
     */
    private void notifyScreenshotState(int state) {
        if (screenshotListeners != null && !screenshotListeners.isEmpty()) {
            for (ArEventListener listener : screenshotListeners) {
                listener.onStateChanged(state);
            }
        }
    }

    public void clearNetworkData() {
        networkManager.clearData();
    }

    /**
     * For "AR1-" keys, initialize deferred the credentials, so here the key is decoded by the task
     * executor, applied with the stored secret, tracked and followed by database init. The remote
     * config fetch is skipped when engine A is active, and the catalog verifier's public key is
     * taken from the renderer's algorithm version.
     */
    @Override
    public void onLibraryLoaded() {
        cacheController.onLibraryLoaded();
        renderer.onLibraryLoaded();
        String arcode = pendingArPair.first;
        if (isAr1Code(arcode)) {
            arcode = cacheController.decodeArCode(arcode);
            arConfig.setAppKeyAndSecret(arcode, pendingArPair.second);
            trackOpenEvent(appContext, arcode, true);
            startCacheService();
        }

        // Remote configuration is requested only when the engine A flag is off, the same condition
        // under which event tracking is enabled in trackOpenEvent.
        if (!arConfig.isArEngineA()) {
            fetchRemoteConfig();
        }

        // The verifier key comes from the algorithm version, so it is set here and again after a
        // library download completes, never in initialize.
        resourceLoader.setPublicKey(renderer.getAlgoVersion());
        logLibVersions();
    }

    void notifyTracker(int state) {
        cacheController.notifyTracker(state);
    }

    /**
     * Clearing the detect-pending flag first lets the activity start a new cloud detect after it
     * resumes.
     */
    @Override
    public void onContextPaused(Context context) {
        clearProcessing(context);
        renderer.onContextPaused(context);
        cacheController.onContextPaused(context);
        updateChecker.onContextPaused(context);
    }

    @Override
    public void onContextStopped(Context context) {

    }

    /**
     * Drops cached network data, this context's entry and the current AR code, then releases the
     * scene. When it was the last entry, queued handler messages are removed so no listener is
     * called after teardown, the network manager is stopped, and tracked events are flushed.
     */
    @Override
    public void onContextDestroyed(Context context) {
        clearNetworkData();
        contextViewDatas.remove(context.hashCode());
        this.currentArCodeId = null;
        cacheController.releaseScene();
        // 当前所有的Activity都销毁了
        if (isAllActivityDestroyed()) {
            // Passing null removes every pending callback and message of any what code on this
            // handler.
            mainHandler.removeCallbacksAndMessages(null);
            stopNetworkManager();
            checkLocalData();
        }
    }

    /**
     * Per-activity state. pendingPid blocks further recognition handling until processShow, a
     * reload or a clear resets it; arShowData is the scene being shown; isCleared stops state
     * tracking after clearContextData; isDetectPending prevents a second cloud detect request.
     */
    final class ContextViewData {
        String pendingPid;
        ArShowData arShowData;
        boolean isCloudMode;
        boolean isCleared = false;
        boolean isDetectPending = false;

        ContextViewData() {

        }
    }

    /**
     * Converts every top-level key into a tracking parameter with a "c_" prefix, so {"level":2} is
     * tracked as {"c_level":"2"}. If the content does not parse, the whole event is dropped after
     * the stack trace is printed.
     */
    private void trackJsonEvent(int contextHash, String content) {
        try {
            JSONObject json = new JSONObject(content);
            Map params = new HashMap();
            Iterator keyIter = json.keys();
            Object value;
            while (keyIter.hasNext()) {
                String key = (String) keyIter.next();
                value = json.get(key);
                value = jsonValueToString(json, key, value);
                params.put("c_" + key, value);
            }

            trackEventWithMap(contextHash, "ar_content", "通用事件", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh result object is built for each listener, so listeners do not share one instance.
     */
    private void notifyRenderResult(int code, String message) {
        Logger.debug(TAG, " onArRenderResult: exceptionCode- " + code + ", message: " + message);
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener listener : resultListeners) {
                listener.onArRenderResult(buildRenderResult(code, message));
            }
        }
    }

    /**
     * A device UUID is generated once if none is stored yet, because the AR-code request depends
     * on it. The answer is forwarded to the task executor with code 0 on success (null fields when
     * the data is null), or with the network error code and message on failure.
     */
    private void loadNetworkData(String keyWord) {
        if (TextUtils.isEmpty(arConfig.getDeviceId())) {
            arConfig.setDeviceId(DeviceUtils.generateUuid());
        }
        networkManager.requestArCodeData(keyWord, false, new OnArInsightNetworkDataObtainCallback<ArCodeData>() {
            @Override
            public void onNetworkDataSucc(@Nullable ArCodeData data) {
                if (null == data) {
                    cacheController.onArCodeDataResult((String) null, (String) null, 0, (String) null);
                } else {
                    cacheController.onArCodeDataResult(data.getCodeInfo(), data.getCodeType(), 0, (String) null);
                }
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                Logger.error(TAG, "ARCode onNetworkDataError: " + errorCode + " -> " + errorMsg);
                cacheController.onArCodeDataResult((String) null, (String) null, errorCode, errorMsg);
            }
        });
    }

    /**
     * Checks that the first four characters of the key are exactly "AR1-".
     */
    private boolean isAr1Code(String code) {
        return code.substring(0, 4).equals("AR1-");
    }

    /**
     * Posts what 3, so screenshot listeners receive the state on the main thread.
     */
    void sendTrackerMessage(int state) {
        mainHandler.obtainMessage(STATE_THREE, state, 0).sendToTarget();
    }

    /**
     * The same integer is used both as the context key for the duration event and as the code
     * passed to the renderer's stopByCode. Rendering in the task executor is stopped before the
     * renderer.
     */
    void trackInTime(int code) {
        trackEventSimple(code, "ar_outTime", "时长");
        cacheController.stopRendering();
        renderer.stopByCode(code);
    }

    /**
     * Records the recognition event for the context before handing the marker content to the task
     * executor.
     */
    void onRecognized(int contextHash, String content) {
        trackEventSimple(contextHash, "ar_recognitionMarker_success", "识别");
        cacheController.onMarkerRecognized(content);
    }

    /**
     * Analytics are recorded before the message is turned into a callback, so tracking still
     * happens when the callback path drops the message.
     */
    void handleRenderMessage(int contextHash, int code, int source, int messageType, String content) {
        trackMessageEvent(contextHash, messageType, content);
        callbackRenderMessage(contextHash, code, source, messageType, content);
    }

    public void setNetworkParam(String value) {
        networkManager.setParam(value);
    }

    /**
     * Null content means the cloud service returned nothing: rendering resumes and listeners
     * receive arState 12 with error code 26 on the main thread. Any other content is treated as a
     * render message of type 102 (reload) for the task executor's current context.
     */
    public void onCloudServiceResult(String content) {
        if (content == null) {
            resumeRenderer();
            ArInsightAlgResult result = new ArInsightAlgResult();
            result.setArState(12);
            result.setErrorCode(26);
            mainHandler.obtainMessage(STATE_ONE, result).sendToTarget();
            return;
        }
        Logger.debug("InsightARDataManager", "onCloudServiceResultBack and send message");
        handleRenderMessage(cacheController.currentContextHash, 0, 0, 102, content);
    }

    /**
     * Only types 108, 305, 110 and 111 produce a named event. Type 115 carries JSON that is
     * tracked key by key when it parses as JSON, and every other type is not tracked.
     */
    private void trackMessageEvent(int contextHash, int messageType, String content) {
        String event;
        String type;
        switch (messageType) {
            case 108:
                event = "ar_openURL";
                type = "打开连接";
                break;
            case 115:
                if (!TextUtils.isEmpty(content) && ErrorCodeMapper.isJson(content)) {
                    trackJsonEvent(contextHash, content);
                }
                return;
            case 305:
                event = "ar_select";
                type = "模型选择";
                break;
            case 110:
                event = "ar_screenShot";
                type = "触发截屏";
                break;
            case 111:
                event = "ar_screenShare";
                type = "触发分享";
                break;
            default:
                return;
        }
        trackEventSimple(contextHash, event, type);
    }

    /**
     * The code travels in arg1 and the text in obj, and they are read back in dispatchMessage case
     * 5.
     */
    void sendRenderResult(int code, String message) {
        mainHandler.obtainMessage(STATE_FIVE, code, 0, message).sendToTarget();
    }

    /**
     * Messages are passed on only for a registered context whose show data exists, or while the
     * layout state is 2, in which case data may be null. JSON content goes to
     * dispatchSceneMessage; anything else goes to the separator-based parser.
     */
    private void callbackRenderMessage(int contextHash, int code, int source, int messageType, String content) {
        if (isAllActivityDestroyed()) {
            Logger.warn(TAG, "callbackRenderMessage, but all activity have destroy");
        } else {
            ContextViewData viewData = contextViewDatas.get(contextHash);
            if (null == viewData) {
                Logger.warn(TAG, "callbackRenderMessage, but current activity have destroy");
            } else {
                ArShowData data = viewData.arShowData;
                if (data != null || ArSdkConfig.getInstance().getLayoutState() == 2) {
                    if (ErrorCodeMapper.isJson(content)) {
                        // The source value is passed into the parameter named contextHash and
                        // becomes the message's source field.
                        dispatchSceneMessage(data, messageType, source, content);
                    } else {
                        buildAndSend3dMessage(source, messageType, content, data);
                    }
                } else {
                    Logger.warn(TAG, "callbackRenderMessage, but current show ar data is null");
                }
            }
        }
    }

    /**
     * Builds the parameter list first. Null or empty content gives null; content without the
     * separator gives one element; "a___b___c" gives three. Content made only of separators, such
     * as "______", splits into zero parts and also gives null.
     */
    private void buildAndSend3dMessage(int source, int messageType, String content, ArShowData data) {
        ArrayList<String> params = new ArrayList<>();
        if (content != null && !content.isEmpty()) {
            if (!content.contains(PARAM_SEPARATOR)) {
                params.add(content);
            } else {
                String[] parts = content.split(PARAM_SEPARATOR);
                params.addAll(Arrays.asList(parts));
                if (parts.length == 0) {
                    params = null;
                }
            }
        } else {
            params = null;
        }

        Object message = null;
        switch (messageType) {
            case 100:
            case 116: {
                ExecuteScript3dEventMessage scriptMessage = new ExecuteScript3dEventMessage(messageType, source);
                message = scriptMessage;
                // One parameter sets only the script name, two set name and description, and with
                // three the third is used as the description and the second is skipped.
                if (params != null && params.size() == 1) {
                    scriptMessage.setScriptName(params.get(0));
                } else if (params != null && params.size() == 2) {
                    scriptMessage.setScriptName(params.get(0));
                    scriptMessage.setScriptDesc(params.get(1));
                } else if (params != null && params.size() == 3) {
                    scriptMessage.setScriptName(params.get(0));
                    scriptMessage.setScriptDesc(params.get(2));
                }
                break;
            }
            // The first parameter, if any, becomes the pid; with no parameters the reload is sent
            // with a null pid.
            case 102: {
                Reload3dEventMessage reloadMessage = new Reload3dEventMessage(messageType, source);
                String pid = null;
                if (params != null && !params.isEmpty()) {
                    pid = params.get(0);
                }
                reloadMessage.setPid(pid);
                message = reloadMessage;
                break;
            }
            case 108: {
                OpenUrl3dEventMessage urlMessage = new OpenUrl3dEventMessage(messageType, source);
                message = urlMessage;
                // One parameter is the URL; a second one is stored as the open JSON.
                if (params != null && params.size() == 1) {
                    urlMessage.setOpenUrl(params.get(0));
                } else if (params != null && params.size() == 2) {
                    urlMessage.setOpenUrl(params.get(0));
                    urlMessage.setOpenJson(params.get(1));
                }
                break;
            }
            // Type 501 switches the algorithm in place and sends no listener message, leaving
            // message null.
            case 501:
                switchAlgorithm(data, params);
                break;
            case 110:
                message = new Common3dEventMessage(messageType, source);
                break;
            case 111: {
                Share3dEventMessage shareMessage = new Share3dEventMessage(messageType, source);
                message = shareMessage;
                // Share messages are filled only when exactly 4 or 5 parameters arrive, in the
                // order type, title, description, URL. An optional fifth is a logo path that is
                // appended to the scene path, and only when show data exists.
                if (params != null && (params.size() == 4 || params.size() == 5)) {
                    shareMessage.setShareType(ErrorCodeMapper.parseInt(params.get(0), 1));
                    shareMessage.setTitle(params.get(1));
                    shareMessage.setDesc(params.get(2));
                    shareMessage.setUrl(params.get(3));
                    if (params.size() == 5 && !TextUtils.isEmpty(params.get(4)) && data != null) {
                        shareMessage.setLogoBitmapPath(data.getScenePath() + params.get(4));
                    }
                }
                break;
            }
            // These two types carry the raw content unsplit, so separators inside it are kept.
            case 10005:
            case 10006: {
                Common3dEventMessage commonMessage = new Common3dEventMessage(messageType, source);
                message = commonMessage;
                commonMessage.setCommonMessage(content);
                break;
            }
            // Any other type becomes a common message holding only the first parameter, or null
            // when there are none.
            default: {
                Common3dEventMessage commonMessage = new Common3dEventMessage(messageType, source);
                String first = null;
                if (params != null && !params.isEmpty()) {
                    first = params.get(0);
                }
                commonMessage.setCommonMessage(first);
                message = commonMessage;
                break;
            }
        }

        // Only the 501 branch leaves message null, so every other type reaches listeners through
        // what 2.
        if (message != null) {
            mainHandler.obtainMessage(STATE_TWO, message).sendToTarget();
        }
    }

    void updateNetworkSize(int width, int height) {
        networkManager.updateSize(width, height);
    }

    /**
     * Always stores a fresh entry, replacing any existing state for the same hash, before the
     * renderer, task executor and library loader receive the event.
     */
    @Override
    public void onContextCreated(Context context, boolean cloudMode) {
        ContextViewData viewData = new ContextViewData();
        viewData.isCloudMode = cloudMode;
        viewData.pendingPid = null;
        viewData.isDetectPending = false;
        this.contextViewDatas.put(context.hashCode(), viewData);
        renderer.onContextCreated(context, cloudMode);
        cacheController.onContextCreated(context, cloudMode);
        updateChecker.onContextCreated(context, cloudMode);
    }

    /**
     * ensureContextData only adds an entry when none exists, so resuming keeps the state built
     * since create. With showState set and layout state 2, the renderer is paused through the sky
     * mask after the controllers resume.
     */
    @Override
    public void onContextResumed(Context context, boolean showState) {
        ensureContextData(context, showState);
        renderer.onContextResumed(context, showState);
        cacheController.onContextResumed(context, showState);
        // ar状态，暂停渲染
        if (showState && arConfig.getLayoutState() == 2) {
            pauseRenderer();
        }

        updateChecker.onContextResumed(context, showState);
    }

    @Override
    public void onContextStarted(Context context) {

    }

    int[] getRendererArray() {
        return renderer.getCurrentTextureIds();
    }

    /**
     * Records "ar_detectOK" for result state 5 only for non-cloud data that has a pid, and
     * "ar_initOK" for state 2. Contexts marked cleared are skipped.
     */
    private void trackerAlgState(int contextHash, InsightARResult result) {
        if (this.isAllActivityDestroyed()) {
            Logger.warn(TAG, "trackerAlgState, but all activity have destroy");
        } else {
            ContextViewData viewData = contextViewDatas.get(contextHash);
            if (null == viewData) {
                Logger.warn(TAG, "trackerAlgState, but current activity have destroy");
            } else if (!viewData.isCleared) {
                ArShowData showData = viewData.arShowData;
                if (showData != null) {
                    if (result.state == 5 && !TextUtils.isEmpty(showData.getPid()) && !showData.isCloudMode()) {
                        trackEventSimple(contextHash, "ar_detectOK", "启动");
                    }

                    if (result.state == 2) {
                        trackEventSimple(contextHash, "ar_initOK", "启动");
                    }
                }
            } else {
                Logger.warn(TAG, "trackerAlgState, but current data is clear");
            }
        }
    }

    /**
     * Parses the JSON as ArCodeData whose payload is UrlData. A non-empty URL is sent as an
     * open-URL message with type 108 and source 251 and a null open JSON; otherwise only an error
     * is logged.
     */
    private void handleLinkUrl(String json) {
        ArCodeData data = (ArCodeData) JsonUtils.fromJson(json,
                new TypeToken<ArCodeData<ArCodeData.UrlData>>() {
                }.getType());
        if (data == null) {
            Logger.error(TAG, "Cannot Link to null URL data");
            return;
        }
        ArCodeData.UrlData urlData = (ArCodeData.UrlData) data.getData();
        if (urlData != null && !TextUtils.isEmpty(urlData.getUrl())) {
            OpenUrl3dEventMessage message = new OpenUrl3dEventMessage(108, 251);
            message.setOpenUrl(urlData.getUrl());
            message.setOpenJson(null);
            mainHandler.obtainMessage(STATE_TWO, message).sendToTarget();
            return;
        }
        Logger.error(TAG, "Cannot Link to empty URL");
    }

    /**
     * Only resets the detect-pending flag; other recognition state is left as it is.
     */
    private void clearProcessing(Context context) {
        if (contextViewDatas != null && this.contextViewDatas.get(context.hashCode()) != null) {
            this.contextViewDatas.get(context.hashCode()).isDetectPending = false;
        }
    }

    /**
     * Requires the context to be registered already. The cloud path loads the cloud algorithm and
     * scene. The local path loads the algorithm with its scene extra, caches any extra info and
     * verifies the resource catalog asynchronously. pendingPid is cleared at the end so the next
     * recognition can be handled.
     */
    private void processShow(Context context, ArShowData showData, boolean cloudMode, boolean reload) {
        if (showData == null) {
            ArBaseException e = ArBaseException.obtain("show ar data must not be null");
            e.printStackTrace();
        } else {
            int contextId = context.hashCode();
            if (contextViewDatas.size() == 0 || contextViewDatas.get(contextId) == null) {
                Logger.warn(TAG, "mContextViewDatas is null, " + context);
            } else {
                ContextViewData viewData = contextViewDatas.get(contextId);
                if (null == viewData) {
                    viewData = new ContextViewData();
                    contextViewDatas.put(contextId, viewData);
                }
                Logger.debug(TAG, "processShow: " + showData.getAlgPath());
                // The cleared flag and the show data are set before tracking, because
                // trackEventWithMap reads the pid from arShowData.
                viewData.isCleared = false;
                viewData.arShowData = showData;
                viewData.isCloudMode = cloudMode;

                trackEventSimple(contextId, "ar_inTime", "时长");
                if (cloudMode) {
                    renderer.loadCloudAlgo(context, showData.getAlgPath(), reload);
                    cacheController.loadCloudScene(showData.getScenePath());

                } else {
                    renderer.loadAlgo(context, showData.getAlgPath(), getSceneExtra(showData), reload);
                    cacheController.loadScene(showData.getScenePath());
                    if (showData.getExtra() != null) {
                        cacheShowExtra(showData);
                    }

                    // The verification result is posted as what 4, so handleBooleanResult and its
                    // listener calls run on the main thread.
                    resourceLoader.verifyCatalog(showData.getResourceParentPath(), new CatalogVerifier.VerifyCallback() {
                        @Override
                        public void onVerified(boolean valid) {
                            mainHandler.obtainMessage(STATE_FOUR, Boolean.valueOf(valid)).sendToTarget();
                        }
                    });
                }

                viewData.pendingPid = null;
            }
        }
    }

    /**
     * Forwards touch input unchanged to the task executor.
     */
    final void handleTouchPoints(int type, int action, int[] pointerIds, float x, float y, float scale) {
        cacheController.handleTouchPoints(type, action, pointerIds, x, y, scale);
    }

    /**
     * Type 0 builds a screenshot message (110) and type 1 a share message (111), both with source
     * 251; any other type sends nothing. A missing JSON key throws JSONException to the caller
     * before anything is posted.
     */
    private void sendScreenshotOrShare(int type, Bitmap bitmap, JSONObject json) throws JSONException {
        Base3dEventMessage message;
        if (type == 0) {
            Screenshot3dEventMessage screenshotMessage = new Screenshot3dEventMessage(110, 251);
            message = screenshotMessage;
            screenshotMessage.setType(json.getInt("type"));
            screenshotMessage.setIdentity(json.getString("identity"));
            screenshotMessage.setImage(bitmap);
        } else if (type == 1) {
            Share3dEventMessage shareMessage = new Share3dEventMessage(111, 251);
            message = shareMessage;
            shareMessage.setDesc(json.getString("desc"));
            shareMessage.setLogoBitmapPath((String) null);
            shareMessage.setShareType(json.getInt("type"));
            shareMessage.setTitle(json.getString("title"));
            shareMessage.setUrl(json.getString("url"));
            shareMessage.setVideoPath(json.getString("video"));
            shareMessage.setIdentity(json.getString("identity"));
            shareMessage.setScreenshot(bitmap);
        } else {
            return;
        }

        mainHandler.obtainMessage(STATE_TWO, message).sendToTarget();
    }

    public void removeInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        cacheController.removeInnerRecordCallback(callback);
    }

    /**
     * Tracks the state for the context before converting the result into a listener callback.
     */
    void handleArResult(int hasCode, InsightARResult result) {
        trackerAlgState(hasCode, result);
        notifyArResult(result);
    }

    /**
     * When the layout state is already 2, no request is made: the renderer is paused and the state
     * is set to 2 again.
     */
    public void requestRecoData(AbsArInsightDataCallback<ArInsightRecoResult> callback) {
        if (ArSdkConfig.getInstance().getLayoutState() != 2) {
            networkManager.requestRecoData(callback);
        } else {
            pauseRenderer();
            arConfig.setLayoutState(2);
        }
    }

    @Override
    public void onLibraryLoadError(int errorCode, String errorMsg) {
        cacheController.onLibraryLoadError(errorCode, errorMsg);
        this.renderer.onLibraryLoadError(errorCode, errorMsg);
    }

    public void requestRecoNetworkData(OnArInsightNetworkDataObtainCallback<ArInsightRecoResult> callback) {
        networkManager.requestRecoNetworkData(callback);
    }

    /**
     * Synchronized because recognition can arrive while another recognition is being handled and
     * both read and write pendingPid. Handling happens only when the first "_" part differs from
     * the pid being shown and pendingPid is empty. extraIndex 1 is an AR code, 2 a cloud marker,
     * and 3 a cloud object result in JSON.
     */
    synchronized void handleProductRecognized(int contextHash, String code, int extraIndex, boolean cloudMode) {
        // For example "123_4" gives pid "123"; a code made only of underscores, such as "___",
        // splits into an empty array and is ignored.
        String[] split = code.split("_");
        if (split.length != 0) {
            if (TextUtils.isEmpty(split[0])) {
                Logger.error(TAG, "onProductRecognized failed by pid is null");
            } else if (isAllActivityDestroyed()) {
                Logger.error(TAG, "onProductRecognized, but all activity has destroy");
            } else {
                ContextViewData viewData = contextViewDatas.get(contextHash);
                if (viewData == null) {
                    Logger.error(TAG, "onProductRecognized, but current activity has destroy");
                } else {
                    ArShowData showData = viewData.arShowData;
                    if (showData == null || showData.getPid() == null || !showData.getPid().equals(split[0])) {
                        Reload3dEventMessage message = new Reload3dEventMessage(102, DEFAULT_ENGINE_CODE);

                        if (extraIndex == 1 && TextUtils.isEmpty(viewData.pendingPid)) {
                            // In cloud mode without a detect in flight, the code is resolved
                            // through the cached network request into a reload message and
                            // remembered for LBS requests. Otherwise the AR-code data goes back to
                            // the task executor through loadNetworkData.
                            if (cloudMode && !viewData.isDetectPending) {
                                // cloud mode, send detect req first
                                viewData.isDetectPending = true;
                                handleReloadNetworkData(message, code);
                                currentArCodeId = code;
                            } else {
                                loadNetworkData(code);
                            }
                            trackRecognition(contextHash, code, cloudMode);
                            // Setting pendingPid blocks further recognitions for this context
                            // until it is reset by show, reload, pause or clear.
                            viewData.pendingPid = code;
                        } else if (cloudMode && extraIndex == 2 && TextUtils.isEmpty(viewData.pendingPid)) {
                            viewData.pendingPid = code;
                            trackEventSimple(contextHash, "ar_cloudRecMarker_success", "识别");
                            // Codes with the "n_" prefix are looked up as event keys; any other
                            // code is sent at once with its first "_" part as the pid.
                            if (code.startsWith(NET_PID_PREFIX)) {
                                handleEventReload(code, message);
                            } else {
                                message.setPid(split[0]);
                                mainHandler.obtainMessage(STATE_TWO, message).sendToTarget();
                            }
                        } else if (cloudMode && extraIndex == 3 && TextUtils.isEmpty(viewData.pendingPid)) {
                            // The code is parsed as an object-recognition result only when it is
                            // non-empty JSON; parse failures and filtered class names leave
                            // pendingPid empty so later results are still handled.
                            if (!TextUtils.isEmpty(code) && ErrorCodeMapper.isJson(code)) {
                                ObjectRecognizeResult objectRecognizeResult = JsonUtils.fromJson(code, ObjectRecognizeResult.class);
                                if (objectRecognizeResult != null) {
                                    String className = objectRecognizeResult.getClassName();
                                    if (!TextUtils.isEmpty(className) && !className.startsWith(NEGATIVE_PID_PREFIX) && !className.equalsIgnoreCase(OTHERS_CLASS_NAME)) {
                                        viewData.pendingPid = className;
                                        if (className.startsWith(NET_PID_PREFIX)) {
                                            handleEventReload(className, message);
                                        } else {
                                            // As with marker codes, only the part before the first
                                            // "_" of the class name is used as the pid.
                                            message.setPid(objectRecognizeResult.getClassName().split("_")[0]);
                                            mainHandler.obtainMessage(STATE_TWO, message).sendToTarget();
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    public void removeRecordCallback(OnArInsightRecordCallback callback) {
        cacheController.removeRecordCallback(callback);
    }

    /**
     * Tracks an event with no extra parameters.
     */
    private void trackEventSimple(int contextHash, String event, String type) {
        trackEventWithMap(contextHash, event, type, null);
    }

    public void removeResultListener(OnArInsightResultListener listener) {
        // Removal is skipped when no listener was ever added, so removing before adding is a
        // no-op.
        if (resultListeners != null && !resultListeners.isEmpty()) {
            this.resultListeners.remove(listener);
        }
    }

    /**
     * The event is attributed to the pid of the context's current show data, and it is dropped
     * with a warning when there is no context entry or no show data.
     */
    private void trackEventWithMap(int contextHash, String event, String type, Map params) {
        if (isAllActivityDestroyed()) {
            Logger.warn(TAG, "track event, but all activity have destroy");
        } else {
            ContextViewData viewData = contextViewDatas.get(contextHash);
            if (null == viewData) {
                Logger.warn(TAG, "track event, but current activity have destroy");
            } else {
                ArShowData showData = viewData.arShowData;
                if (showData == null) {
                    Logger.warn(TAG, "track event, but current show ar data is null");
                } else {
                    EventTracker.trackEvent(showData.getPid(), event, type, null, params);
                }
            }
        }
    }

    /**
     * The renderer is updated before the task executor.
     */
    void updateSurfaceState(ArControllerBase.SurfaceState state) {
        renderer.onSurfaceSizeChanged(state);
        cacheController.onSurfaceSizeChanged(state);
    }

    /**
     * Cloud and local recognitions are tracked under different event names, both carrying the AR
     * code under "ARCodeID".
     */
    private void trackRecognition(int contextHash, String arcode, boolean cloud) {
        HashMap hm = new HashMap(1);
        hm.put("ARCodeID", arcode);
        this.trackEventWithMap(contextHash, cloud ? "ar_cloudRecARCode_success" : "ar_recognitionARCode_success", "识别", hm);
    }

    public void removeScreenshotListener(ArEventListener listener) {
        if (screenshotListeners != null && !screenshotListeners.isEmpty()) {
            this.screenshotListeners.remove(listener);
        }
    }

    /**
     * Ensures a device ID exists, then stores the extra info under the given group ID, marked
     * reportable, in the network manager's cache.
     */
    private void saveExtraInfo(long gid, final String data) {
        Logger.debug(TAG, "Cache extra info");
        if (TextUtils.isEmpty(arConfig.getDeviceId())) {
            arConfig.setDeviceId(DeviceUtils.generateUuid());
        }
        ExtraInfoCache cache = new ExtraInfoCache();
        cache.setGroupId(gid);
        cache.setExtraInfo(data);
        cache.setDeviceId(arConfig.getDeviceId());
        cache.setReportable(true);
        networkManager.saveExtraInfo(cache);
    }

    /**
     * Stores the code info and type as a detail with status "0" and no message, under the group ID
     * and device ID, marked reportable.
     */
    private void saveArCodeInfo(long gid, String data, String split) {
        Logger.debug(TAG, "Cache ArCodeInfo");
        if (TextUtils.isEmpty(arConfig.getDeviceId())) {
            arConfig.setDeviceId(DeviceUtils.generateUuid());
        }
        ArCodeInfoCache cache = new ArCodeInfoCache();
        cache.setReportable(true);
        cache.setDeviceId(arConfig.getDeviceId());
        cache.setGroupId(gid);
        ArCodeInfoCache.CodeInfo codeInfoDetail = cache.new CodeInfo();
        codeInfoDetail.setStatus("0");
        codeInfoDetail.setMessage(null);
        codeInfoDetail.setCodeInfo(data);
        codeInfoDetail.setCodeType(split);
        cache.setDetail(codeInfoDetail);
        networkManager.saveArCodeInfo(cache);
    }

    void stopExtraInfo(String err) {
        cacheController.handleExtraInfo(err);
    }

    /**
     * Marks the context cleared so trackerAlgState stops tracking, resets both recognition gates,
     * then clears the algorithm and scene. An unknown context only logs a warning.
     */
    public void clearContextData(Context context) {
        int hashCode = context.hashCode();
        if (contextViewDatas.size() == 0 || contextViewDatas.get(hashCode) == null) {
            Logger.warn(TAG, "clear --> mContextViewDatas is null, " + context);
            return;
        }

        ContextViewData viewData = contextViewDatas.get(hashCode);
        viewData.isCleared = true;
        viewData.pendingPid = null;
        viewData.isDetectPending = false;
        renderer.clearAlgo();
        cacheController.clearScene();
    }

    void updateTouchFrame(String name, int index, float[] position, float[] rotation, float[] scale) {
        cacheController.updateTouchFrame(name, index, position, rotation, scale);
    }

    public void checkDeviceSupport(Context context, OnArInsightDeviceSupportCallback listener) {
        networkManager.checkDeviceSupport(context, listener);
    }

    /**
     * 获取普通AR数据的网络请求
     *
     * @param appKey appKey
     */
    public void requestCommonAlgoData(String appKey, final AbsArInsightDataCallback<CommonAlgoData[]> callback) {
        networkManager.requestCommonAlgoData(appKey, callback);
    }

    /**
     * Passes true as the second argument, where loadNetworkData passes false, to the same AR-code
     * request.
     */
    private void requestNetworkDataCached(String pid, final OnArInsightNetworkDataObtainCallback<ArCodeData> callback) {
        networkManager.requestArCodeData(pid, true, callback);
    }

    /**
     * 普通ar启动
     */
    public void showArData(Context context, ArShowData arData, boolean cloudMode) {
        // A normal show, without reloading the algorithm.
        processShow(context, arData, cloudMode, false);
    }

    /**
     * 普通ar启动
     */
    public void showArDataFull(Context context, ArShowData arData, boolean cloudMode, boolean isReset) {
        // Same as showArData, except that isReset is passed to the renderer as the reload flag.
        processShow(context, arData, cloudMode, isReset);
    }

    public void requestStickerData(String appKey, final StickerCallback callback) {
        networkManager.requestStickerData(appKey, callback);
    }

    /**
     * Sets initialized and creates the handler, both controllers, the network manager and the
     * verifier before the library loader, because the loader's callbacks use them. A plain app key
     * is applied and tracked at once, while an "AR1-" key waits for the library and hides the logo
     * meanwhile.
     */
    public final void initialize(Context context, String appKey, String appSecret, boolean loadLibrary) {
        this.initialized = true;
        pendingArPair = new Pair<>(appKey, appSecret);
        this.mainHandler = new ResultHandler(this);
        this.cacheController = new TaskExecutor(this, context);
        this.renderer = new ArAlgorithmController(this);
        this.appContext = context.getApplicationContext();
        this.networkManager = new NetworkDataManager(this.appContext, this);
        this.arConfig = ArSdkConfig.getInstance();
        resourceLoader = new CatalogVerifier();
        if (!isAr1Code(appKey)) {
            arConfig.setAppKeyAndSecret(appKey, appSecret);
            trackOpenEvent(appContext, appKey, true);
            startCacheService();
        } else {
            arConfig.setLogoShown(false);
        }

        // Created last, since its load step reports back to onLibraryLoaded or onLibraryLoadError
        // on this instance.
        updateChecker = new SoLibraryLoader(appContext, arConfig, this);
        updateChecker.load(loadLibrary);
        initManagers();
    }

    public void setDataOption(String key, boolean enabled) {
        networkManager.setDataOption(key, enabled);
    }

    /**
     * Event tracking is enabled only when engine A is off, and is initialized with the app key
     * before the open event is sent.
     */
    private void trackOpenEvent(Context context, String appKey, boolean timing) {
        boolean online = !arConfig.isArEngineA();
        EventTracker.setEnabled(online);
        EventTracker.init(context, appKey);

        trackOpenSuccess(timing);
    }

    /**
     * timing is "1" when the open is recorded from initialization or library load and "2" when it
     * follows a library download.
     */
    private void trackOpenSuccess(boolean timing) {
        Map params = new HashMap();
        params.put("timing", timing ? "1" : "2");
        EventTracker.trackEvent("", "ar_open_success", "打开", null, params);
    }

    /**
     * Unlike onContextCreated, an existing entry is kept, so a resume never discards state such as
     * pendingPid or arShowData.
     */
    private void ensureContextData(Context context, boolean cloudMode) {
        ContextViewData viewData = new ContextViewData();
        viewData.isCloudMode = cloudMode;
        viewData.pendingPid = null;
        int hashCode = context.hashCode();
        if (contextViewDatas.get(hashCode) == null) {
            contextViewDatas.put(hashCode, viewData);
        }

    }

    /**
     * Resets the recognition gates and reshows the data with reload set; showState is passed on as
     * the cloud-mode flag.
     */
    public void reloadShowData(Context cxt, boolean showState, ArShowData data) {
        if (data == null) {
            ArBaseException.obtain("not history show data, so do not doArReload").printStackTrace();
        } else {
            ContextViewData viewData = contextViewDatas.get(cxt.hashCode());
            viewData.pendingPid = null;
            viewData.isDetectPending = false;
            this.showArDataFull(cxt, data, showState, true);
        }
    }

    /**
     * Runs on the main looper and routes each what code to its listener callback; unknown codes
     * are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            // 算法初始化及计算结果
            case 1:
                notifyAlgResult((ArInsightAlgResult) msg.obj);
                break;
            // ar相关事件的回调
            case 2:
                notifyEventMessage((IAr3dEventMessage) msg.obj);
                break;
            case 3:
                notifyScreenshotState(msg.arg1);
                break;
            case 4:
                handleBooleanResult((Boolean) msg.obj);
                break;
            case 5:// ar渲染结果回调
                notifyRenderResult(msg.arg1, (String) msg.obj);
                break;
            default:
                break;
        }
    }

    final void handleTouchEvent(MotionEvent event) {
        cacheController.handleTouchEvent(event);
    }

    /**
     * Copies the reason and state into an SDK result and posts it as what 1, so listeners receive
     * it on the main thread.
     */
    private void notifyArResult(InsightARResult result) {
        // 算法初始化及计算结果
        ArInsightAlgResult algResult = new ArInsightAlgResult();
        algResult.setErrorCode(result.reason);
        algResult.setArState(result.state);
        mainHandler.obtainMessage(STATE_ONE, algResult).sendToTarget();
    }

    /**
     * Passes the native result and its four optional strings unchanged to the task executor.
     */
    final void dispatchArResult(@NonNull InsightARResult result, @Nullable String arg2, @Nullable String arg3,
                                @Nullable String arg4, @Nullable String arg5) {
        cacheController.dispatchArResult(result, arg2, arg3, arg4, arg5);
    }

    public void addInnerRecordCallback(OnInsightArRecordInnerCallback callback) {
        cacheController.addInnerRecordCallback(callback);
    }

    public void requestStickerList(AbsArInsightDataCallback<List<StickerData>> callback) {
        networkManager.requestStickerList(callback);

    }

    public void checkLocalDataStatus(OnArInsightCheckLocalDataStatusCallback callback) {
        networkManager.checkLocalDataStatus(callback);
    }

    public void requestEventList(OnArInsightNetworkDataObtainCallback<List<ArInsightEventResult>> callback) {
        networkManager.requestEventList(callback);

    }

    public void addRecordCallback(OnArInsightRecordCallback callback) {
        cacheController.addRecordCallback(callback);
    }

    /**
     * Creates the list on first use and ignores a listener that is already present, so each
     * listener is called once per event.
     */
    public void addResultListener(OnArInsightResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        if (resultListeners.contains(listener)) {
            return;
        }
        resultListeners.add(listener);
    }

    /**
     * Wraps the caller's listener. On completion the stored credentials are applied first,
     * decoding an "AR1-" key, and the open is tracked with timing "2". The verifier key is then
     * set before the caller is told; progress and errors are forwarded unchanged.
     */
    public void downloadSoLibraries(final OnArInsightSoDownloadCallback listener) {
        // 加载so库
        updateChecker.downloadLibraries(new OnArInsightSoDownloadCallback() {
            @Override
            public void onLibDownloadComplete() {
                // pendingArPair is set in initialize, so this guard matters only when a download
                // completes before initialize has run.
                if (pendingArPair != null) {
                    String arcode = pendingArPair.first;
                    String secret = pendingArPair.second;

                    if (isAr1Code(arcode)) {
                        arcode = cacheController.decodeArCode(arcode);
                    }

                    arConfig.setAppKeyAndSecret(arcode, secret);
                    trackOpenEvent(appContext, arcode, false);
                }

                resourceLoader.setPublicKey(renderer.getAlgoVersion());
                listener.onLibDownloadComplete();
            }

            @Override
            public void onLibDownloadError(int errorCode, String errorMsg) {
                listener.onLibDownloadError(errorCode, errorMsg);
            }

            @Override
            public void onLibDownloading(int process) {
                listener.onLibDownloading(process);
            }
        });
    }

    /**
     * Caches the AR-code info of the result under the group ID of the resolved event.
     */
    private void saveArCodeFromData(@NonNull ArCodeData result, NormalEventData data) {
        Logger.debug(TAG, "Cache ArCodeInfo");
        this.saveArCodeInfo(data.getGroupId(), result.getCodeInfo(), result.getCodeType());
    }

    /**
     * Parses the JSON as ArCodeData holding a list of NormalEventData. With at least one entry,
     * the first entry's group ID becomes the resource save group and its pid and LBS flag are sent
     * in the reload message. Parse failure or an empty list sends the reload with a null pid and
     * an error message.
     */
    private void handleCachedArCode(@NonNull ArCodeData result, String json, Reload3dEventMessage msg) {
        Type type = new TypeToken<ArCodeData<List<NormalEventData>>>() {
        }.getType();
        ArCodeData parsed = (ArCodeData) JsonUtils.fromJson(json, type);
        if (null == parsed) {
            msg.setPid(null);
            msg.setErrorMessage("Error: Null pid found with current ARCode");
            mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
        } else {
            List<NormalEventData> datas = (List<NormalEventData>) parsed.getData();
            if (datas.size() <= 0) {
                msg.setPid(null);
                msg.setErrorMessage("Error: Null pid found with current ARCode for dataType 1");
                mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
                Logger.error(TAG, "Error: Null pid found with in current ARCode");
                return;
            }
            NormalEventData data = (NormalEventData) datas.get(0);
            arConfig.setResourceSaveGroup(data.getGroupId());
            this.saveArCodeFromData(result, data);
            msg.setPid(data.getPid());
            msg.setLbsRequired(data.isLbsRequired());
            mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
        }
    }

    public void requestScanData(StickerData data, AbsArInsightDownloadAndDecompress callback) {
        networkManager.requestScanData(data, callback);
    }

    public void setStickerCallback(StickerCallback callback) {
        networkManager.setStickerCallback(callback);
    }

    public void setNetworkListCallback(NetworkListCallback callback) {
        networkManager.setNetworkListCallback(callback);
    }

    void updateSurface(ArControllerBase.SurfaceState state) {
        cacheController.updateSurface(state);
    }

    /**
     * Same lazy creation and duplicate check as addResultListener.
     */
    public void addScreenshotListener(ArEventListener listener) {
        if (screenshotListeners == null) {
            screenshotListeners = new ArrayList<>();
        }
        if (screenshotListeners.contains(listener)) {
            return;
        }
        screenshotListeners.add(listener);
    }

    /**
     * Called from dispatchMessage case 1 on the main thread.
     */
    private void notifyAlgResult(ArInsightAlgResult result) {
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (OnArInsightResultListener listener : resultListeners) {
                listener.onArEngineResult(result);
            }
        }
    }

    public void downloadDynamicModel(ArInsightDynamicModelResult result, AbsArInsightDownloadAndDecompress callback) {
        networkManager.downloadDynamicModel(result, callback);
    }

    public void downloadEvent(ArInsightEventResult result, AbsArInsightDownloadAndDecompress callback) {
        networkManager.downloadEvent(result.getEventId(), callback);
    }

    public void requestEventData(ArInsightEventResult result, boolean download, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        networkManager.requestEventWithCache(result.getEventId(), download, callback);
    }

    /**
     * An empty output path only prints an exception. A missing file is created first, and
     * recording does not start if creation fails; an existing file is handed over as is.
     */
    public void startRecord(ArInsightRecorderParam param) {
        if (TextUtils.isEmpty(param.getVideoSavedPath())) {
            IOException e = new IOException("start record but output file path is null");
            e.printStackTrace();
        } else {

            if (!FileUtils.exists(param.getVideoSavedPath())) {
                boolean isSaveFileRight;
                try {
                    isSaveFileRight = (new File(param.getVideoSavedPath())).createNewFile();
                } catch (IOException e) {
                    IOException createError = new IOException("create video file failed.");
                    createError.printStackTrace();
                    e.printStackTrace();
                    isSaveFileRight = false;
                }

                if (!isSaveFileRight) {
                    return;
                }
            }

            cacheController.startRecord(param);
        }
    }

    /**
     * Only non-empty extra info is cached, under the cloud group ID from the SDK config.
     */
    private void cacheShowExtra(ArShowData showData) {
        if (!TextUtils.isEmpty((String) showData.getExtra())) {
            saveExtraInfo(arConfig.getCloudGroupId(), (String) showData.getExtra());
        }
    }

    /**
     * Reads type-specific JSON keys: script, json and identity for 100/116; url and type for 108;
     * eventid for 102. Types 110 and 111 are built on a background thread that posts the message
     * itself, leaving msg null here so nothing is posted twice. A failed 102 parse drops the
     * message, while 100 and 108 failures still send whatever fields were set.
     */
    private void dispatchSceneMessage(final ArShowData showData, final int messageType, final int contextHash, final String content) {
        Base3dEventMessage msg = null;
        switch (messageType) {
            case 100:
            case 116: {
                ExecuteScript3dEventMessage scriptMessage = new ExecuteScript3dEventMessage(messageType, contextHash);
                msg = scriptMessage;

                try {
                    JSONObject json = new JSONObject(content);
                    scriptMessage.setScriptName(json.getString("script"));
                    scriptMessage.setScriptDesc(json.getString("json"));
                    scriptMessage.setIdentity(json.getString("identity"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 108: {
                OpenUrl3dEventMessage urlMessage = new OpenUrl3dEventMessage(messageType, contextHash);
                msg = urlMessage;

                try {
                    JSONObject json = new JSONObject(content);
                    urlMessage.setOpenUrl(json.getString("url"));
                    urlMessage.setOpenJson(json.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 102: {
                Reload3dEventMessage reloadMessage = new Reload3dEventMessage(messageType, contextHash);
                msg = reloadMessage;

                try {
                    JSONObject json = new JSONObject(content);
                    reloadMessage.setPid(json.getString("eventid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reload without an event ID is not sent at all, unlike the script and URL
                    // cases.
                    msg = null;
                }
                break;
            }
            // 截屏
            case 110:
                // The screenshot is taken from the first screenshot listener off the main thread,
                // and the finished message is posted back through what 2.
                AsyncRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        Screenshot3dEventMessage screenshotMessage = new Screenshot3dEventMessage(messageType, contextHash);
                        if (!TextUtils.isEmpty(content) && ErrorCodeMapper.isJson(content)) {
                            try {
                                JSONObject json = new JSONObject(content);
                                screenshotMessage.setType(json.getInt("type"));
                                screenshotMessage.setIdentity(json.getString("identity"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (screenshotListeners != null && !screenshotListeners.isEmpty()) {
                            screenshotMessage.setImage(screenshotListeners.get(0).getScreenshot());
                        }

                        // Posted even when the JSON is missing or no listener exists, in which
                        // case type, identity or image stay unset.
                        mainHandler.obtainMessage(STATE_TWO, screenshotMessage).sendToTarget();
                    }
                });
                break;
            case 111: {
                final Share3dEventMessage shareMessage = new Share3dEventMessage(messageType, contextHash);
                // share消息的逻辑很特殊，单独处理
                AsyncRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        fillShareMessage(showData, shareMessage, content);
                        mainHandler.obtainMessage(STATE_TWO, shareMessage).sendToTarget();
                    }
                }, true);
                break;
            }
            case 10005:
            case 10006:
            // Type 10007 is handled only in this JSON path; the separator path sends it to its
            // default branch.
            case 10007: {
                Common3dEventMessage commonMessage = new Common3dEventMessage(messageType, contextHash);
                msg = commonMessage;
                commonMessage.setCommonMessage(content);
                break;
            }
            default:
                break;
        }

        if (msg != null) {
            mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
        }
    }

    /**
     * 填充share类型的3d事件消息
     */
    private void fillShareMessage(ArShowData showData, Share3dEventMessage shareMessage, String content) {
        try {
            JSONObject json = new JSONObject(content);
            String path = showData.getScenePath() + json.getString("image");
            shareMessage.setDesc(json.getString("desc"));
            shareMessage.setLogoBitmapPath(path);
            shareMessage.setShareType(json.getInt("type"));
            shareMessage.setTitle(json.getString("title"));
            shareMessage.setUrl(json.getString("url"));
            shareMessage.setVideoPath(json.getString("video"));
            shareMessage.setIdentity(json.getString("identity"));
            Bitmap bitmap = FileUtils.decodeBitmap(path);
            Bitmap outPut = null;
            if (screenshotListeners != null && !screenshotListeners.isEmpty()) {
                outPut = DeviceUtils.composeImage(appContext, json.getInt("imageformat"),
                        screenshotListeners.get(0).getScreenshot(), bitmap);
            } else {
                Logger.error(TAG, "Null insight listener for share image");
            }

            shareMessage.setScreenshot(outPut);
        } catch (JSONException e) {
            Logger.error(TAG, "Error in Lua Json format");
            e.printStackTrace();
        }
    }

    /**
     * 动态切换算法
     */
    private void switchAlgorithm(ArShowData data, ArrayList<String> list) {
        if (null != list && list.size() != 0 && data != null) {
            String algorithm = list.get(0);
            if (TextUtils.isEmpty(algorithm)) {
                Logger.warn(TAG, "switch alg, but not alg path...");
            } else {
                String algPath = data.getResourceParentPath() + File.separator + algorithm;
                Logger.debug(TAG, "Insight path : " + algPath + " *** " + getSceneExtra(data));
                renderer.resetAlgo(algPath, getSceneExtra(data));
            }
        }
    }

    /**
     * A null message is not delivered, even when listeners exist.
     */
    private void notifyEventMessage(IAr3dEventMessage message) {
        Logger.debug(TAG, " on3dEventMessage: " + message);
        if (resultListeners != null && !resultListeners.isEmpty() && null != message) {
            for (OnArInsightResultListener listener : resultListeners) {
                listener.on3dEventMessage(message);
            }
        }
    }

    /**
     * Data type 1 carries event data, resolved into a pid by handleCachedArCode; type 2 carries a
     * URL opened through handleLinkUrl. A result or payload that is null, and any network error,
     * send the reload with a null pid and an error message. Other data types send nothing.
     */
    private void handleReloadNetworkData(final Reload3dEventMessage msg, String arCode) {
        // 从服务器获取具体数据
        requestNetworkDataCached(arCode, new OnArInsightNetworkDataObtainCallback<ArCodeData>() {
            @Override
            public void onNetworkDataSucc(@Nullable ArCodeData result) {
                if (result == null || result.getData() == null) {
                    msg.setPid(null);
                    msg.setErrorMessage("Error: Null pid found with current ARCode");
                    mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
                    Logger.error(TAG, "Error: Null pid found with in current ARCode");
                } else {
                    String json = JsonUtils.toJson(result);
                    if (result.getDataType() == 1) {
                        // 获得pid
                        handleCachedArCode(result, json, msg);
                    } else if (result.getDataType() == 2) {
                        handleLinkUrl(json);
                    }
                }
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                msg.setPid(null);
                msg.setErrorMessage("NetworkError: code: " + errorCode + ", msg: " + errorMsg);
                mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
                Logger.error(TAG, "NetworkError: code: " + errorCode + ", msg: " + errorMsg);
            }
        });
    }

    /**
     * Acts only when screenshot listeners exist. The verification result is stored as the
     * so-loading flag before both caches are pushed, because their reportable flag is its inverse;
     * listeners are then told the result.
     */
    private void handleBooleanResult(Boolean result) {
        if (screenshotListeners != null && !screenshotListeners.isEmpty()) {
            arConfig.setSoLoading(result.booleanValue());
            cacheArCodeInfo();
            cacheExtraInfo();
            for (ArEventListener listener : screenshotListeners) {
                listener.onResourceVerified(result.booleanValue());
            }
        }
    }

    public void doArScript(String script) {
        cacheController.doArScript(script);
    }

    /**
     * Sends the reload with the given pid; the error message is built from code and text only when
     * the pid is empty, and otherwise left null.
     */
    private void sendReloadError(String pid, int errorCode, String errorMsg, Reload3dEventMessage msg) {
        msg.setPid(pid);
        msg.setErrorMessage(TextUtils.isEmpty(pid)
                ? "Null event ID found, code: " + errorCode + ", msg: " + errorMsg : null);
        mainHandler.obtainMessage(STATE_TWO, msg).sendToTarget();
    }

    void updateTouchState(String name, int index, float[] position, float[] rotation, float[] scale) {
        cacheController.updateTouchState(name, index, position, rotation, scale);
    }

    public void requestEvent(String keyWord, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        networkManager.requestEvent(keyWord, callback);
    }

    public void checkEventLocalStatus(String keyWord, OnArInsightCheckLocalDataStatusCallback callback) {
        networkManager.checkEventLocalStatus(keyWord, callback);
    }

    public void requestEventNetwork(String keyWord, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        networkManager.requestEventNetwork(keyWord, callback);
    }

    public void requestStickerEvent(String keyWord, final StickerCallback callback) {
        networkManager.requestStickerEvent(keyWord, callback);
    }

    /**
     * Requires the AR-code ID saved by a cloud detect; without one the request is not sent and the
     * callback is never called.
     */
    public void requestEventWithLbs(String keyWord, ArInsightLbsInfo info, final AbsArInsightDataCallback<ArInsightEventResult> callback) {
        if (TextUtils.isEmpty(currentArCodeId)) {
            Logger.error(TAG, "Error: Null current ARCode ID found");
            return;
        }
        networkManager.requestEventWithLbs(keyWord, currentArCodeId, info, callback);
    }

    /**
     * 根据key获取事件ID，并发送重载消息
     *
     * @param keyWord   关键字
     * @param msg 返回的事件消息
     */
    private void handleEventReload(String keyWord, final Reload3dEventMessage msg) {
        requestEventNetwork(keyWord, new OnArInsightNetworkDataObtainCallback<ArInsightEventResult>() {
            @Override
            public void onNetworkDataSucc(@Nullable ArInsightEventResult result) {

                if (null == result || TextUtils.isEmpty(result.getEventId())) {
                    sendReloadError(null, 0, "Null event ID found by this key", msg);
                } else {
                    sendReloadError(result.getEventId(), 0, null, msg);
                }
            }

            @Override
            public void onNetworkDataError(int errorCode, String errorMsg) {
                sendReloadError(null, errorCode, errorMsg, msg);
            }
        });
    }

    public void requestDynamicModel(String key, String extra, AbsArInsightDataCallback<ArInsightDynamicModelResult> callback) {
        networkManager.requestDynamicModel(key, extra, callback);
    }

    public void checkDataUpdate(String key, String extra, OnArInsightCheckDataUpdateCallback callback) {
        networkManager.checkDataUpdate(key, extra, callback);
    }

    public void checkDynamicLocalStatus(String key, String extra, OnArInsightCheckLocalDataStatusCallback callback) {
        networkManager.checkDynamicLocalStatus(key, extra, callback);
    }

    public void requestDynamicNetwork(String key, String extra, OnArInsightNetworkDataObtainCallback<ArInsightDynamicModelResult> callback) {
        networkManager.requestDynamicNetwork(key, extra, callback);
    }

    public void requestDynamicSticker(String key, String extra, final StickerCallback callback) {
        networkManager.requestDynamicSticker(key, extra, callback);
    }

    void requestSpecialData(String key, String type, String value, final OnArInsightNetworkDataObtainCallback<SpecialData> callback) {
        networkManager.requestSpecialData(key, type, value, callback);
    }

    /**
     * Empty scripts are rejected here, before reaching the task executor.
     */
    public void executeScript(String script, boolean sync) {
        if (TextUtils.isEmpty(script)) {
            Logger.warn(TAG, "doArExecuteScript str is empty");
        } else {
            cacheController.executeScript(script, sync);
        }
    }

    public void requestEventWithCache(String keyWord, boolean download, AbsArInsightDataCallback<ArInsightEventResult> callback) {
        networkManager.requestEventWithCache(keyWord, download, callback);
    }

    public void requestEventNetworkWithCache(String keyWord, boolean download, OnArInsightNetworkDataObtainCallback<ArInsightEventResult> callback) {
        networkManager.requestEventNetworkWithCache(keyWord, download, callback);
    }

    /**
     * The pixels are copied into a bitmap on a background thread. The JSON's "savetype" selects
     * screenshot (0) or share (1) and "saveparam" supplies the fields; content that is not JSON,
     * or a missing key, sends nothing.
     */
    void processImageData(final String contentJson, final byte[] imageData, final int length, final int width, final int height) {
        if (null != imageData && height > 0 && width > 0 && length > 0) {
            AsyncRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // ARGB_8888 uses four bytes per pixel, so copyPixelsFromBuffer needs at least
                    // width*height*4 bytes (100 by 50 needs 20000) or it throws; the length
                    // argument is only checked to be positive.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageData));
                    if (ErrorCodeMapper.isJson(contentJson)) {
                        try {
                            JSONObject json = new JSONObject(contentJson);
                            int saveType = json.getInt("savetype");
                            JSONObject saveParam = json.getJSONObject("saveparam");
                            sendScreenshotOrShare(saveType, bitmap, saveParam);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Logger.error(TAG, "Get null image data from AR Content");
        }
    }

    public void setTracking(boolean flag) {
        cacheController.setTracking(flag);
    }

    public void setNetworkFlag(boolean flag, int policy) {
        cacheController.setNetworkFlag(flag, policy);
    }

    void setRenderArray(int[] textureIds) {
        cacheController.setRenderArray(textureIds);
    }

    float[] hitTestAnchor(float x, float y, float width, float height) {
        return renderer.hitTestAnchor(x, y, width, height);
    }

    /**
     * Runs on the main looper and keeps only a weak reference, so a queued message does not keep
     * the manager alive, and messages arriving after it is collected are dropped.
     */
    static class ResultHandler extends Handler {
        private WeakReference<InsightArDataManager> managerRef;

        ResultHandler(InsightArDataManager manager) {
            super(Looper.getMainLooper());

            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InsightArDataManager manager = managerRef.get();
            if (null == manager) {
                return;
            }

            manager.dispatchMessage(msg);
        }
    }

    /**
     * 私有化构造函数
     */
    private InsightArDataManager() {

    }

    /**
     * Nothing is pushed when no extra info has been cached. Otherwise it is marked reportable only
     * while the library is not loading and is stored as JSON under EXTRA_INFO_KEY.
     */
    private void cacheExtraInfo() {
        ExtraInfoCache cache = networkManager.getExtraInfoCache();
        if (null == cache) {
            return;
        }
        cache.setReportable(!arConfig.isSoLoading());
        cacheController.putExtraData(EXTRA_INFO_KEY, JsonUtils.toJson(cache));
    }

    private void stopNetworkManager() {
        networkManager.stop();
    }

    /**
     * Tracked events are flushed only when tracking could have been enabled, meaning engine A is
     * off and an app key is set.
     */
    private void checkLocalData() {
        if (!arConfig.isArEngineA() && !TextUtils.isEmpty(arConfig.getAppKey())) {
            EventTracker.flush();
        }
    }

    private void logLibVersions() {
        int rendererCode = renderer.getAlgoCode();
        int cacheCode = cacheController.getVersionCode();
        Logger.info(TAG, "-ar- libs version " + ((rendererCode & 0xFF000000) >> 24)
                + "." + ((rendererCode & 0x00FF0000) >> 16)
                + "." + ((rendererCode & 0x0000FF00) >> 8)
                + "." + (rendererCode & 0x000000FF)
                + "  |  " + ((cacheCode & 0xFF000000) >> 24)
                + "." + ((cacheCode & 0x00FF0000) >> 16)
                + "." + ((cacheCode & 0x0000FF00) >> 8)
                + "." + (cacheCode & 0x000000FF));
    }

    /**
     * Initializes the download manager and the SDK initializer with the application context.
     */
    private void initManagers() {
        AiDownloadManager.initManager(appContext, null);
        SdkInitializer.getInstance().init(appContext);
    }

    private void startCacheService() {
        DatabaseManager.getInstance().init(appContext);
    }

    /**
     * On success the tracking switch, token, version number, logo and author display flags are
     * applied, then the certificate download starts. A null result or an error leaves the config
     * unchanged.
     */
    private void fetchRemoteConfig() {
        AppConfigRequest request = new AppConfigRequest(System.currentTimeMillis(), arConfig.getAppKey());
        request.execute(new ResultListener() {
            @Override
            public void onSuccess(NetworkResponse response, Object result) {
                RemoteConfigData data = (RemoteConfigData) result;
                if (null == data) {
                    return;
                }
                EventTracker.setEnabled(data.isTrackEnabled());
                arConfig.setToken(data.getToken());
                arConfig.setVersionNo(data.getVersionNo());
                arConfig.setLogoShown(data.isLogoShown());
                arConfig.setAuthorInfoShown(data.isAuthorInfoShown());

                CertCache.getInstance().downloadCert(data.getCertUrl(), data.getCertKey(), appContext);
            }

            @Override
            public void onError(NetworkResponse response, int code, String msg) {

            }
        });
    }

    /**
     * Like cacheExtraInfo, but the code info is handed to the task executor as an object rather
     * than as JSON under a key.
     */
    private void cacheArCodeInfo() {
        ArCodeInfoCache cache = networkManager.getArCodeInfoCache();
        if (null == cache) {
            return;
        }
        cache.setReportable(!arConfig.isSoLoading());

        cacheController.putArCodeInfo(cache);
    }

    boolean isTrackingActive() {
        return networkManager.isTrackingActive();
    }

    /**
     * Pausing turns the sky mask on and resumeRenderer turns it off; both reset the network
     * manager's request state.
     */
    public void pauseRenderer() {
        renderer.enableSkyMask();
        networkManager.resetRequest();
    }

    public void resumeRenderer() {
        renderer.disableSkyMask();
        networkManager.resetRequest();
    }

    /**
     * True only when no context entry is left, which onContextDestroyed reaches by removing the
     * last registered hash.
     */
    boolean isAllActivityDestroyed() {
        return this.contextViewDatas.size() == 0;
    }

    /**
     * 释放渲染
     */
    public void releaseRenderer() {
        renderer.releaseSession();
    }

    public void releaseProcessor() {
        cacheController.release();
    }

    /**
     * Throws with the renderer's state and status message, so callers can tell why the library is
     * not ready.
     */
    public void checkLibrary() throws ArInsightLibraryNotFoundException {
        if (!this.isLibraryReady()) {
            throw new ArInsightLibraryNotFoundException(renderer.state, renderer.statusMessage);
        }
    }

    public boolean isLibraryReady() {
        return renderer.isReady();
    }

    /**
     * Becomes true as soon as initialize starts and is never reset.
     */
    public boolean isInitialized() {
        return initialized;
    }

    NetworkDataManager getNetworkManager() {
        return networkManager;
    }
}
