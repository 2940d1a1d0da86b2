/*
 * Wraps a native AR engine behind a Java session object whose booleans track whether native state
 * has been set up and registered. iarRegister stores the key and secret and registers them.
 * iarInit makes sure native setup and registration have happened, adds the listener and then loads
 * the recognition config. iarStop stops the engine, drops all listeners, releases native state and
 * clears both flags, so a later iarRegister or iarInit sets native state up again from scratch.
 * The protected onAR* methods pass each event to every listener in registration order. Private
 * static helpers probe AR engine availability by reflection through a cached DexClassLoader.
 */
package com.netease.insightar.ar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.commonbase.device.DeviceUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.input.IMUInterface;

import dalvik.system.DexClassLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * InsightAR Implementation
 */
public class InsightARSession {

    private static final String TAG = InsightARSession.class.getSimpleName();

    /**
     * Listeners that receive algorithm events; iarInit and registerInsightARListener skip null and
     * duplicate entries, and iarStop empties the list.
     */
    private ArrayList<OnInsightARAlgInnerCallback> listARStatusListeners = new ArrayList<>();
    /**
     * Set only after initializeNative returns normally; iarStop clears it after releaseNative, so
     * the next iarInit or iarRegister runs initializeNative again.
     */
    private boolean hasNativeInited = false;
    /**
     * Set after iarRegisterNative returns; cleared by iarStop so that iarInit registers again
     * before loading a config.
     */
    private boolean hasNativeRegisted = false;
    /**
     * Index 0 holds the key and index 1 the secret from the latest iarRegister; iarInit resends
     * them when registration was cleared. Both slots stay null until iarRegister is first called.
     */
    private String[] keySecret = new String[2];


    /**
     * Native setup is tried eagerly here, and any Exception or Error is swallowed (for example an
     * UnsatisfiedLinkError when the native method is not bound). In that case hasNativeInited
     * stays false and checkNativeSetupAndDo or iarRegister retries later.
     */
    public InsightARSession() {
        try {
            initializeNative();
            hasNativeInited = true;
        } catch (Exception ex) {
        } catch (Error er) {
        }
    }

    /**
     * Lazy form of the constructor's setup. Here a failure from initializeNative propagates to the
     * caller, and the flag is set only once the call succeeds.
     */
    protected void checkNativeSetupAndDo() {
        if (!hasNativeInited) {
            initializeNative();
            hasNativeInited = true;
        }
    }

    /**
     * Initialize InsightAR ,registration must be before it when both use.
     *
     * @param context      context
     * @param configUrl    the url of config file.
     * @param listener     回调监听
     */
    public void iarInit(Context context, String configUrl, OnInsightARAlgInnerCallback listener) {
        // Delegates with an empty asset path, so only the config URL is handed to the native
        // loader.
        iarInit(context, configUrl, "", listener);
    }

    /**
     * 重新加载识别配置
     *
     * @param configUrl 识别配置url
     */
    public void iarReload(String configUrl) {
        // Delegates with an empty asset path, in the same way as the three-argument iarInit.
        iarReload(configUrl, "");
    }

    /**
     * Initialize InsightAR ,registration must be before it when both use.
     *
     * @param context        context
     * @param configUrl      the url of config file.
     * @param assetPath      The configuration directory in assets
     * @param listener       回调监听
     */
    public void iarInit(Context context, String configUrl, String assetPath, OnInsightARAlgInnerCallback listener) {
        Logger.info(TAG, "-ar- iarInit configPath:" + configUrl + ", " + assetPath);
        // The order matters: native setup first, then registration, then the listener, then the
        // config load. The native init call therefore always finds the session registered.
        checkNativeSetupAndDo();
        if (!hasNativeRegisted) {
            // Resends the stored key and secret when iarRegister was never called or iarStop
            // cleared the flag.
            iarRegisterNative(keySecret[0], keySecret[1]);//补充注册
            hasNativeRegisted = true;
        }
        // A null listener is allowed; init still runs, but no listener is added.
        if (listener != null && !listARStatusListeners.contains(listener)) {
            listARStatusListeners.add(listener);
        }
        iarInitWithAssetPathNative(context, configUrl, assetPath);

    }

    /**
     * 重新加载识别配置
     *
     * @param configUrl 识别配置url
     */
    public void iarReload(String configUrl, String assetPath) {
        Logger.info(TAG, "-ar- iarReload:" + configUrl + ", " + assetPath);
        // Changes neither the listeners nor the flags; the config URL and asset path go straight
        // to native code.
        iarResetWithAssetPathNative(configUrl, assetPath);
    }

    /**
     * Sets up native state if needed, stores the credentials so iarInit can replay them, and then
     * registers. The flag is set only after iarRegisterNative returns, so a throw leaves it false.
     */
    public void iarRegister(String key, String secret) {
        if (!hasNativeInited) {
            initializeNative();
            hasNativeInited = true;
        }
        keySecret[0] = key;
        keySecret[1] = secret;
        iarRegisterNative(key, secret);
        hasNativeRegisted = true;
    }

    /**
     * 停止识别
     */
    public void iarStop() {
        Logger.info(TAG, "-ar- iarStop");
        // Stops the engine before releasing it. Listeners are cleared in between, so nothing stays
        // subscribed to a released session.
        iarStopNative();
        if (listARStatusListeners != null) {
            listARStatusListeners.clear();
        }

        //调用了stop，就释放native的相关内容。
        releaseNative();
        // Resetting both flags makes the next iarInit or iarRegister redo initializeNative and
        // registration.
        hasNativeInited = false;
        hasNativeRegisted = false;
    }


    /**
     * 检查此设备是否支持InsightAR AR Engine
     *
     * @param context The context
     * @return 可用状态
     */
    public static int iarCheckAvailability(Context context, int type) {
        // Static, so availability can be queried before any session is constructed; the native
        // side decides the result for the given type.
        return iarCheckAvailabilityNative(context, type);
    }

    private static native int iarCheckAvailabilityNative(Context context, int type);


    /**
     * 检测设备是否支持使用InsightAR功能
     *
     * @param context The context
     * @return 是否支持使用InsightAR功能。
     */
    public static int iarSupport(Context context) {
        return iarSupportNative(context);
    }

    private static native int iarSupportNative(Context context);


    /**
     * Obtain algorithm version
     *
     * @return version
     */
    public static int iarGetVersion() {
        return iarGetVersionNative();
    }

    private static native int iarGetVersionNative();

    /**
     * set default camera facing direction
     *
     * @param front_facing true:  front-facing camera
     *                     false: back-facing camera
     */
    public static void setDefaultCameraFacingDirection(boolean front_facing) {
        setDefalutCameraPositionNative(front_facing);
    }

    private static native void setDefalutCameraPositionNative(boolean front_facing);


    /**
     * 检查ARCore可用状态
     */
    private static int checkARCoreAvty(Context context) {
        // Devices below API level 26 are rejected before any class loading is attempted.
        if (Build.VERSION.SDK_INT < 26) {
            return AREnginesAvailability.Device_OS_NotSupport.getValue();
        }
        // A null loader means no activity could be resolved in this package (see
        // getDexClassLoader).
        ClassLoader loader = getDexClassLoader(context);
        if (loader == null) {
            return AREnginesAvailability.Unknown_Error.getValue();
        }
        try {
            // The engine classes are reached only by name through reflection, so a missing class
            // or method surfaces as an Exception and maps to JVM_Error rather than failing at link
            // time.
            Class<?> arCoreApk = loader.loadClass("com.google.ar.core.ArCoreApk");
            Object instance = arCoreApk.getDeclaredMethod("getInstance").invoke(null);
            Object availability = arCoreApk.getDeclaredMethod("checkAvailability", Context.class).invoke(instance, context);
            // The ordinal of the returned enum value is mapped as follows: 0 to Unknown_Error, 1
            // and 4 to AREngine_NotInstalled, 2 to Check_Timeout, 3 to Device_OS_NotSupport, 5 to
            // AREngine_Too_Old and 6 to Available. Any other value falls to Unknown_Error, so
            // ordinal 4 yields AREngine_NotInstalled and ordinal 9 yields Unknown_Error.
            int ordinal = (Integer) availability.getClass().getMethod("ordinal").invoke(availability);
            switch (ordinal) {
                case 0:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:UNKNOWN_ERROR");
                    return AREnginesAvailability.Unknown_Error.getValue();
                case 1:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:AREngine_NotInstalled");
                    return AREnginesAvailability.AREngine_NotInstalled.getValue();
                case 2:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:Check_Timeout");
                    return AREnginesAvailability.Check_Timeout.getValue();
                case 3:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:Device_OS_NotSupport");
                    return AREnginesAvailability.Device_OS_NotSupport.getValue();
                case 4:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:AREngine_NotInstalled");
                    return AREnginesAvailability.AREngine_NotInstalled.getValue();
                case 5:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:AREngine_Too_Old");
                    return AREnginesAvailability.AREngine_Too_Old.getValue();
                case 6:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:Available");
                    return AREnginesAvailability.Available.getValue();
                default:
                    Logger.debug(TAG, "-ar- checkARCoreAvty:Unknown_Error");
                    return AREnginesAvailability.Unknown_Error.getValue();
            }
        } catch (Exception ex) {
            Logger.error(TAG, "-ar- checkARCoreAvty Exception:" + ex.toString());
            return AREnginesAvailability.JVM_Error.getValue();
        } catch (Error er) {
            Logger.error(TAG, "-ar- checkARCoreAvty :Unknown_Error");
            return AREnginesAvailability.Unknown_Error.getValue();
        }
    }

    /**
     * 检查华为AREngine可用状态
     */
    private static int checkHWARAvty(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return AREnginesAvailability.Device_OS_NotSupport.getValue();
        }
        ClassLoader loader = getDexClassLoader(context);
        if (loader == null) {
            return AREnginesAvailability.Unknown_Error.getValue();
        }
        try {
            // First asks the selector which engines exist; ordinal 0 there returns
            // Device_OS_NotSupport without checking the APK at all.
            Object engines = loader.loadClass("com.huawei.hiar.AREnginesSelector")
                    .getDeclaredMethod("checkAllAvailableEngines", Context.class).invoke(null, context);
            if ((Integer) engines.getClass().getMethod("ordinal").invoke(engines) == 0) {
                Logger.debug(TAG, "-ar- checkHWARAvty:HWAR_NONE_ENGINES_SUPPORTED");
                return AREnginesAvailability.Device_OS_NotSupport.getValue();
            }
            Object availability = loader.loadClass("com.huawei.hiar.AREnginesApk")
                    .getMethod("checkAvailability", Context.class).invoke(null, context);
            // The mapping is 0 to Unknown_Error, 2 to Check_Timeout, 3 and 4 to
            // Device_OS_NotSupport, 5 to AREngine_NotInstalled, 6 to AREngine_Too_Old and 7 to
            // Available. The default branch returns the raw ordinal itself, so ordinal 1 or 8
            // comes back unchanged.
            int ordinal = (Integer) availability.getClass().getMethod("ordinal").invoke(availability);
            Logger.debug(TAG, "-ar- checkHWARAvty checkAvailability value:" + ordinal);
            switch (ordinal) {
                case 0:
                    return AREnginesAvailability.Unknown_Error.getValue();
                case 2:
                    return AREnginesAvailability.Check_Timeout.getValue();
                case 3:
                case 4:
                    return AREnginesAvailability.Device_OS_NotSupport.getValue();
                case 5:
                    return AREnginesAvailability.AREngine_NotInstalled.getValue();
                case 6:
                    return AREnginesAvailability.AREngine_Too_Old.getValue();
                case 7:
                    return AREnginesAvailability.Available.getValue();
                default:
                    return ordinal;
            }
        } catch (Exception ex) {
            Logger.error(TAG, "-ar- checkHWARAvty Exception:" + ex.toString());
        } catch (Error er) {
            Logger.error(TAG, "-ar- checkHWARAvty Error:" + er.toString());
        }
        // Reached only after an Exception or Error was caught above; both end as JVM_Error.
        return AREnginesAvailability.JVM_Error.getValue();
    }

    /**
     * 检查InsightAR引擎可用状态：传感器、机型、CPU架构
     */
    private static int checkInsightAvty(Context context) {
        // The sensor check comes first, and any non-Available code it returns is passed through to
        // the caller unchanged.
        int sensorState = IMUInterface.CheckSensorAccessible(context);
        if (sensorState != AREnginesAvailability.Available.getValue()) {
            return sensorState;
        }
        // The model name is compared in lower case, and this single model reports
        // Device_Camere_Disable before the ABI check.
        if (Build.MODEL.toLowerCase().equals("meizu s6")) {
            return AREnginesAvailability.Device_Camere_Disable.getValue();
        }
        String abi = Build.CPU_ABI;
        // Both ABI strings are joined with a space, so a match in either one passes; for example,
        // "x86 armeabi-v7a" gives Available.
        String abis = abi + " " + Build.CPU_ABI2;
        if (abis.contains("armeabi-v7a") || abis.contains("arm64-v8a")) {
            return AREnginesAvailability.Available.getValue();
        }
        Logger.error(TAG, "The architecture of this device: " + abi + " do not support InsightAR");
        return AREnginesAvailability.Device_Arch_NotSupport.getValue();
    }


    /**
     * AR初始化后屏幕变化更新开关
     */
    public void onSurfaceChanged(int width, int height) {
        // Passes the new surface size to native code without checking it.
        onSurfaceChangedNative(width, height);
    }

    /**
     * 屏幕角度变化相关
     *
     * @param rotation 旋转角度
     * @param width    w
     * @param height   h
     */
    public void onSurfaceAttrChanged(int rotation, int width, int height) {
        // Forwards rotation together with the size; the native side interprets the rotation value.
        onSurfaceAttrChangedNative(rotation, width, height);
    }


    /**
     * 获取当前视频图像
     */
    public Image iarGetCurrentVideoImage() {
        return getCurrentVideoImageNative();
    }


    /**
     * 特性开关：使用外界传入视频流
     */
    public void useExteralVideoTexture() {
        useExteralVideoTextureNative();
    }

    /**
     * 使用右手坐标系
     */
    public void useRightCoords() {
        useRightCoordsNative();
    }


    /**
     * get decrypt key
     */
    public static String getDecryptKey() {
        return getAPKNative();
    }


    /**
     * on Frame Update
     */
    public void iarUpdateOnGLThread() {
        // Per its name this is meant to run on the GL thread, and it simply forwards to native
        // code.
        iarUpdateOnGLThreadNative();
    }


    public int[] iarGetBackgroundTexture() {
        return iarGetVideoTextureNative();
    }


    /**
     * 得到此相机点击平面的匹配
     */
    public InsightARAnchorData iarGetLastHitTest(float x, float y) {
        return iarGetLastHitTestNative(x, y);
    }


    /**
     * switch camera
     */
    public void switchCamera() {
        Logger.info(TAG, "-ar- switchCamera");
        iarSwitchCameraNative();
    }


    /**
     * Adds a listener outside iarInit; a null callback is ignored and a callback already present
     * is not added again.
     */
    @Deprecated
    public void registerInsightARListener(OnInsightARAlgInnerCallback callback) {
        if (callback == null)
            return;

        if (!listARStatusListeners.contains(callback)) {
            listARStatusListeners.add(callback);
        }
    }

    @Deprecated
    public void unregiseterInsightARListener(OnInsightARAlgInnerCallback callback) {
        if (listARStatusListeners == null)
            return;
        // ArrayList.remove drops the first equal entry; a callback that is not registered leaves
        // the list unchanged.
        listARStatusListeners.remove(callback);
    }

    /**
     * 获取当前AR引擎类型
     */
    public int iarGetCurrentAREngineType() {
        return iarGetCurrentAREngineNative();
    }

    protected void onARRecognized(String recoTerm, int type, boolean state) {
        // TextUtils.isEmpty rejects both null and "", so such events reach no listener.
        if (TextUtils.isEmpty(recoTerm)) {
            return;
        }
        Logger.info(TAG, "onARRecognized:" + recoTerm);
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onARRecognized(recoTerm, type, state);
        }
    }

    /**
     * Unlike the other dispatchers there is no guard here; every code is forwarded together with
     * the message that InsightARError.getErrorMessage returns for it.
     */
    protected void onARError(int errorCode) {
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onARError(errorCode, InsightARError.getErrorMessage(errorCode));
        }
    }

    protected void onARUpdate(InsightARResult result) {
        // Null results are dropped before dispatch, so listeners never receive a null in
        // onTracking.
        if (result == null) {
            return;
        }

        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onTracking(result);
        }
    }

    protected void onARAnchorAdded(InsightARAnchorData anchorData) {
        // The anchor added, updated and removed dispatchers all drop a null anchor; only the add
        // event is logged.
        if (anchorData == null) {
            return;
        }
        Logger.info(TAG, "onARAnchorAdded");
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorAdded(anchorData);
        }
    }

    protected void onARAnchorUpdated(InsightARAnchorData anchorData) {
        if (anchorData == null) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorUpdated(anchorData);
        }
    }

    protected void onARAnchorRemoved(InsightARAnchorData anchorData) {
        if (anchorData == null) {
            return;
        }
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onAnchorRemoved(anchorData);
        }
    }

    protected void onARMaskUpdated(long iFrameNo, int maskTextureId, int texWidth, int texHeight, int maskFormat) {
        // Mask parameters are passed through without any filtering.
        for (OnInsightARAlgInnerCallback listener : listARStatusListeners) {
            listener.onArMaskUpdated(iFrameNo, maskTextureId, texWidth, texHeight, maskFormat);
        }
    }


    // --------------------------native--------------//

    private native void iarUpdateOnGLThreadNative();

    private native void onSurfaceChangedNative(int width, int height);

    private native void onSurfaceAttrChangedNative(int rotation, int width, int height);

    private native void useExteralVideoTextureNative();

    private native Image getCurrentVideoImageNative();

    private native void useRightCoordsNative();

    private native int[] iarGetVideoTextureNative();

    private native void iarStopNative();

    private native void releaseNative();

    private native void iarRegisterNative(String key, String  secret);

    private native void iarInitWithAssetPathNative(Context context, String configUrl, String assetPath);

    private native void iarResetWithAssetPathNative(String configUrl, String assetPath);

    private native void initializeNative();

    private native void iarSwitchCameraNative();

    private native int iarGetCurrentAREngineNative();

    private native InsightARAnchorData iarGetLastHitTestNative(float x, float y);

    private native InsightARLightEstimate getLightEstimateNative();

    private static native String getAPKNative();


    /**
     * Returns the cached loader while the weak reference still holds it; otherwise it builds a new
     * one. An empty Intent scoped to this package resolves the app's activities, and the first
     * match supplies the APK source path and the native library directory. The app data directory
     * serves as the optimized directory, and the context class's loader is the parent. If no
     * activity resolves, the method returns null.
     */
    private static DexClassLoader getDexClassLoader(Context context) {
        if (gRefDexClassLoader != null && gRefDexClassLoader.get() != null) {
            return gRefDexClassLoader.get();
        }
        Intent test = new Intent();
        test.setPackage(context.getPackageName());
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(test, 0);
        if (apps.size() <= 0)
        {
            Logger.info(TAG, "get packagename Failed");
            return null;
        } else {
            ActivityInfo proxy = apps.get(0).activityInfo;
            String packagePath = proxy.applicationInfo.sourceDir;
            String optimizedDirectory = context.getApplicationInfo().dataDir;
            String librarySearchPath = proxy.applicationInfo.nativeLibraryDir;
            DexClassLoader temp = new DexClassLoader(packagePath, optimizedDirectory,
                    librarySearchPath, context.getClass().getClassLoader());
            gRefDexClassLoader = new WeakReference<>(temp);

            // The local temp still references the loader here, so get() cannot return null at this
            // point.
            return gRefDexClassLoader.get();
        }
    }

    /*
返回屏幕信息：旋转、宽、高
     */
    private static int[] getDisplayInfo(Context context) {
        // The array order is rotation, width, height.
        return new int[]{DeviceUtils.getScreenRotation(context), DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenHeight(context)};
    }

    /**
     * Shared by both engine checks; being weak, the cached loader can be collected and is then
     * rebuilt on the next call.
     */
    private static WeakReference<DexClassLoader> gRefDexClassLoader = null;

}
