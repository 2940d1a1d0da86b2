/*
 * Runs a native AR tracking algorithm through ArNativeWrap across the host lifecycle and turns the
 * algorithm's callbacks into calls on an InsightArDataManager. onResume starts the algorithm and
 * onPause stops it. The initialized flag records whether it is running, and most entry points and
 * callbacks check it first. Native callbacks for tracking, anchors, recognition, masks and errors
 * reach this object as its OnInsightARAlgInnerCallback and are forwarded to the renderer, mostly
 * tagged with the contextHash kept by the base class. Recognised anchor ids are stored per type
 * and sent along with every tracking result until resetPaths clears them on a model load or
 * release.
 */
package com.netease.insightar.core.algorithm;

import android.content.Context;

import com.netease.insightar.ar.Image;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.ar.InsightARSession;
import com.netease.insightar.ar.callback.OnInsightARAlgInnerCallback;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.core.engine.bridge.ArNativeWrap;

public class ArAlgorithmController extends ArControllerBase implements OnInsightARAlgInnerCallback {
    private static final String TAG = "b";

    /**
     * Created together with arSession in createSessionIfNeeded. It stays non-null after stopArAlg
     * drops the session, and the next start replaces it with a wrapper bound to the new session.
     */
    private ArNativeWrap algoWrap;

    private InsightARSession arSession;
    /**
     * These four fields hold the latest anchor id that onARRecognized reported for types 6, 4, 5
     * and 3. handleResult passes them on with each tracking result, and resetPaths sets them back
     * to empty strings.
     */
    private String recognizedTypeSix;
    private String recognizedTypeFour;
    private String recognizedTypeFive;
    private String recognizedTypeThree;

    /**
     * Set to true by startArAlg or startCloudAlg and cleared by stopArAlg. Callbacks that arrive
     * while it is false are logged and dropped.
     */
    private boolean initialized;
    private final InsightArDataManager renderer;

    /**
     * Declared volatile so that changes from enableSkyMask, disableSkyMask or stopAndDisableMask
     * are visible to whichever thread delivers onTracking and reads the flag in handleResult.
     */
    private volatile boolean skyMaskEnabled = false;

    /**
     * The session and wrapper are built here, so getImage, releaseSession and onSurfaceSizeChanged
     * already have a wrapper before the first resume.
     */
    ArAlgorithmController(InsightArDataManager renderer) {
        this.renderer = renderer;
        this.initialized = false;
        this.createSessionIfNeeded();
    }

    /**
     * Does nothing unless the algorithm is running, so repeated pauses are harmless. Setting
     * arSession to null makes the next start build a new session and a new wrapper.
     */
    private void stopArAlg(int code) {
        if (this.initialized) {
            Logger.debug(TAG, "stopArAlg：  mInsightArAlgNativeWrap： " + this.algoWrap);
            this.algoWrap.stop();
            this.onReleaseHook();
            this.initialized = false;
            this.arSession = null;

            Logger.debug(TAG, "stopArAlg complete：  mInsightArAlgNativeWrap： " + this.algoWrap);
        }
    }

    private void onReleaseHook() {

    }

    private String buildRecognizeCommand(InsightARAnchorData data) {
        // For an anchor whose identifier is abc, this yields the script text
        // g_RecognizeMark("abc").
        return "g_RecognizeMark(\"" + data.identifier + "\")";
    }

    void stopByCode(int code) {
        stopArAlg(code);
    }

    @Override
    protected void onStop(Context context) {
    }

    int getAlgoCode() {
        return ArNativeWrap.getAlgoCode();
    }

    /**
     * Packs the values in the order id, type, state, width, height for the renderer. Masks that
     * arrive after a stop are dropped with a warning.
     */
    private void dispatchSkyMask(int maskId, int maskType, int maskState, int width, int height) {
        if (!this.initialized) {
            Logger.warn(TAG, "alg on ar get sky mask result but ar not init or destroy");
        } else {
            int[] maskInfo = new int[]{maskId, maskType, maskState, width, height};
            this.renderer.updateSkyMask(maskInfo);
        }
    }

    /**
     * If the config marks engine A, the app key and secret come from settings; otherwise a fixed
     * key and an empty secret are used. startArAlg calls this before algoWrap.start.
     */
    private void loadAlgoFromConfig() {
        if (this.settings.isArEngineA()) {
            String appKey = this.settings.getAppKey();
            String mAppSecret = this.settings.getAppSecret();
            this.algoWrap.setCredentials(appKey, mAppSecret);
        } else {
            this.algoWrap.setCredentials("AR2-", "");
        }
    }

    /**
     * Builds a new session only when none exists, which happens at construction and after
     * stopArAlg. The wrapper receives this controller as its callback receiver.
     */
    private void createSessionIfNeeded() {
        if (this.arSession == null) {
            this.arSession = new InsightARSession();
            Logger.debug(TAG, "session: " + this.arSession);
            this.algoWrap = new ArNativeWrap(this.arSession, this);
        }

    }

    private void removeAnchor(InsightARAnchorData anchor) {
        this.renderer.stopExtraInfo(anchor.identifier);
    }

    private void resetPaths() {
        this.recognizedTypeSix = "";
        this.recognizedTypeFour = "";
        this.recognizedTypeFive = "";
        this.recognizedTypeThree = "";
    }

    /**
     * There are three outcomes. Without camera permission it only logs and the algorithm stays
     * stopped. If the algorithm is already running it does nothing. Otherwise it ensures a session
     * exists, sets credentials, starts the native side with empty paths and marks the controller
     * initialized.
     */
    private void startArAlg(Context context, boolean arMaskEnable) {
        if (!this.hasCameraPermission(context)) {
            Logger.warn(TAG, "startArAlg : + isCameraPermissionGranted: false");
        } else if (this.initialized) {
            Logger.warn(TAG, "startArAlg have init: " + context);
        } else {
            this.createSessionIfNeeded();
            this.loadAlgoFromConfig();
            Logger.debug(TAG, "start alg by create,and mode is envent");
            this.algoWrap.start(context, "", "", arMaskEnable);
            this.initialized = true;
        }
    }

    @Override
    protected void onPause(Context context) {
        Logger.debug(TAG, "onPause: " + context);
        // The context's hash is passed as the stop code.
        this.stopArAlg(context.hashCode());
    }

    @Override
    protected void onDestroy(Context context) {
    }

    @Override
    protected void onStart(Context context) {
    }

    @Override
    protected void onResume(Context context, boolean arMaskEnable) {
        Logger.debug(TAG, "onResume: " + context);
        this.startArAlg(context, arMaskEnable);
    }

    String getAlgoVersion() {
        return ArNativeWrap.getAlgoVersion();
    }

    Image getImage() {
        // This call does not check initialized; it relies on the wrapper that the constructor
        // created.
        return this.algoWrap.getImage();
    }

    void enableSkyMask() {
        skyMaskEnabled = true;
    }

    void disableSkyMask() {
        skyMaskEnabled = false;
    }

    /**
     * Clears the recognised ids and releases the native wrapper. It leaves initialized and
     * arSession unchanged.
     */
    void releaseSession() {
        if (this.algoWrap != null) {
            this.resetPaths();
            this.algoWrap.release();
        }

    }

    void clearAlgo() {
        if (!this.initialized) {
            Logger.warn(TAG, "ClearAlg, but algo is not init");
        } else {
            // Passes empty model and config paths to the native loader.
            this.algoWrap.loadAlgo("", "");
        }

    }

    /**
     * Unlike startArAlg, this path does not check initialized, set credentials or call start. It
     * only loads cloudPath and then marks the controller initialized.
     */
    private void startCloudAlg(Context context, String cloudPath) {
        if (!this.hasCameraPermission(context)) {
            Logger.warn(TAG, "start alg by cloudMode : + isCameraPermissionGranted: false");
        } else {
            this.createSessionIfNeeded();
            Logger.debug(TAG, "start alg by cloud mode, cloud path: " + cloudPath);
            this.algoWrap.loadAlgo(cloudPath, "");
            this.initialized = true;
        }
    }

    void pauseAlgo() {
        if (!this.initialized) {
            return;
        }
        this.algoWrap.pause();
    }

    int getFrameCount() {
        // Returns 0 while the algorithm is stopped.
        if (!this.initialized) {
            return 0;
        }
        return this.algoWrap.getFrameCount();
    }

    int[] getCurrentTextureIds() {
        if (!this.initialized) {
            Logger.warn(TAG, "get Current Texture ID, but alg is not init");
            // Returns a new two-element array of zeros while the algorithm is stopped.
            return new int[2];
        }
        return this.algoWrap.getCurrentTextureIds();
    }

    void stopAndDisableMask() {
        // Stops with code 0, then turns the sky mask off so that later tracking results do not
        // request masks.
        this.stopArAlg(0);
        this.skyMaskEnabled = false;
    }

    private void updateAnchor(InsightARAnchorData anchor) {
        Logger.debug(TAG, "onARAnchorUpdated: " + anchor);
        this.renderer.onAnchorUpdated(anchor.identifier, anchor.isValid, anchor.center, anchor.rotation, anchor.scale);
    }

    void loadAlgo(Context context, String modelPath, String configPath, boolean arMaskEnable) {
        Logger.debug(TAG, "Algo Load: " + modelPath + "  arInit：" + this.initialized);
        // Starts the engine if needed; this is a no-op when it is already running. The recognised
        // ids are then cleared before the new model is loaded.
        this.startArAlg(context, false);
        this.resetPaths();
        this.algoWrap.loadAlgo(modelPath, configPath);
    }

    void loadCloudAlgo(Context context, String cloudPath, boolean arMaskEnable) {
        Logger.debug(TAG, "Load algo cloud mode: " + cloudPath + "  arinit：" + this.initialized);
        this.startCloudAlg(context, cloudPath);
    }

    void resetAlgo(String modelPath, String configPath) {
        // Behaves like loadAlgo except that it refuses to run, with an error log, while the
        // algorithm is stopped.
        if (!this.initialized) {
            Logger.error(TAG, "Reset algo, but ar engine do not init...");
        } else {
            this.resetPaths();
            this.algoWrap.loadAlgo(modelPath, configPath);
        }
    }

    @Override
    protected void onCreate(Context context, boolean arMaskEnable) {
        Logger.debug(TAG, "onCreate: " + context);
    }

    private void addAnchor(InsightARAnchorData anchor) {
        Logger.debug(TAG, "onARAnchorAdded: " + anchor);
        // Type 2 anchors also run the recognise script under the current contextHash, and this
        // happens before the renderer hears about the added anchor.
        if (anchor.type == 2) {
            String recognizeCommand = this.buildRecognizeCommand(anchor);
            this.renderer.executeScript(this.contextHash, recognizeCommand);
        }

        this.renderer.onAnchorAdded(anchor.identifier, anchor.isValid, anchor.center, anchor.rotation, anchor.scale);
    }

    void onSurfaceSizeChanged(SurfaceState surfaceState) {
        // stopArAlg sets the session to null, so size changes made while stopped are logged and
        // lost until the next start.
        if (this.arSession == null) {
            Logger.warn(TAG, "onSurfaceTextureSizeChanged, but ar session is null");
        } else {
            this.arSession.onSurfaceAttrChanged(surfaceState.width, surfaceState.height, surfaceState.rotation);
        }
    }

    /**
     * For each tracking frame it pushes camera parameters to the renderer first: width, height,
     * the current texture ids, the two fov values and the first focal length. It then pushes the
     * result with the recognised ids in the order five, four, three, six. A sky mask is requested
     * only when the mask is enabled and the renderer reports no active tracking.
     */
    private void handleResult(InsightARResult arResult) {
        if (arResult == null) {
            Logger.warn(TAG, "alg on ar update result is null");
        } else if (!this.initialized) {
            Logger.warn(TAG, "alg on ar update result but ar not init or destroy");
        } else {
            int[] textureIds = this.algoWrap.getCurrentTextureIds();
            this.renderer.updateCameraParams(arResult.param.width, arResult.param.height, textureIds, arResult.param.fov[0], arResult.param.fov[1], arResult.param.focalLength[0]);
            this.renderer.updateResult(arResult, this.recognizedTypeFive, this.recognizedTypeFour, this.recognizedTypeThree, this.recognizedTypeSix);
            if (this.skyMaskEnabled && !this.renderer.isTrackingActive()) {
                this.renderer.requestSkyMask(arResult.param.width, arResult.param.height);
            }

        }
    }

    /**
     * Returns null while stopped. If the hit test finds no anchor or an anchor with isValid equal
     * to 0, it returns the zero vector; otherwise it returns the anchor's centre.
     */
    float[] hitTestAnchor(float x, float y, float viewWidth, float viewHeight) {
        if (!this.initialized) {
            Logger.warn(TAG, "alg is not init");
            return null;
        } else {
            InsightARAnchorData anchor = this.algoWrap.hitTest(x, y);
            return anchor != null && anchor.isValid != 0 ? anchor.center : new float[]{0.0F, 0.0F, 0.0F};
        }
    }

    @Override
    public void onARError(int reason, String message) {
        Logger.error(TAG, "Alg error: " + reason + " msg: " + message);
        // Errors reach listeners as a new result whose only field set here is reason.
        InsightARResult arResult = new InsightARResult();
        arResult.reason = reason;
        this.renderer.dispatchResult(this.contextHash, arResult);
    }

    @Override
    public void onARRecognized(String anchorId, int type, boolean isRecognized) {
        // Types outside 3 to 6 leave the stored ids unchanged, but they are still dispatched.
        switch (type) {
            case 3:
                recognizedTypeThree = anchorId;
                break;
            case 4:
                recognizedTypeFour = anchorId;
                break;
            case 5:
                recognizedTypeFive = anchorId;
                break;
            case 6:
                recognizedTypeSix = anchorId;
                break;
        }
        this.renderer.dispatchRecognized(contextHash, anchorId, type, isRecognized);
    }

    @Override
    public void onAnchorAdded(InsightARAnchorData anchor) {
        addAnchor(anchor);
    }

    @Override
    public void onAnchorRemoved(InsightARAnchorData anchor) {
        removeAnchor(anchor);
    }

    @Override
    public void onAnchorUpdated(InsightARAnchorData anchor) {
        updateAnchor(anchor);
    }

    @Override
    public void onArMaskUpdated(long width, int maskId, int maskType, int maskState, int height) {
        // The width arrives first, as a long, and is cast to int. dispatchSkyMask takes the values
        // in a different order.
        dispatchSkyMask(maskId, maskType, maskState, (int) width, height);
    }

    @Override
    public void onTracking(InsightARResult arResult) {
        // Null results and results that arrive after every activity is destroyed are dropped.
        // handleResult runs before dispatchResult, so the renderer already has the frame's camera
        // parameters when listeners receive the result.
        if (arResult == null) {
            return;
        }
        if (this.renderer.isAllActivityDestroyed()) {
            return;
        }
        handleResult(arResult);
        this.renderer.dispatchResult(this.contextHash, arResult);
    }
}
