/*
 * Hosts the AR camera preview: it inflates a layout holding a TextureView plus overlay widgets,
 * hands the TextureView's SurfaceTexture to the InsightArDataManager renderer, and reacts to
 * lifecycle events, 3D-engine messages and network data. onCreate stores the context, onResume
 * inflates views when none exist, and the TextureView listener creates, resizes and destroys the
 * renderer surface; onPause and onDestroy tear this down again. Touches go straight to the
 * renderer, and 3D event messages are routed by type to a toast, dialog, vibration or reload
 * handler. updateAuthorInfo combines the renderer's network data with ArSdkConfig flags to show
 * the cloud-recognition card and author avatar. The context is cast to Activity in several places,
 * so it must be one.
 */
package com.netease.insightar.core.algorithm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.insightar.R;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.NetworkUtils2;
import com.netease.insightar.commonbase.utils.RenderViewHelper;
import com.netease.insightar.commonbase.utils.image.ImageLoader;
import com.netease.insightar.commonbase.utils.stats.EventTracker;
import com.netease.insightar.commonbase.widgets.customview.ArMessageDialog;
import com.netease.insightar.commonbase.widgets.customview.CircleImageView;
import com.netease.insightar.commonbase.widgets.customview.CloudRecoTipView;
import com.netease.insightar.commonbase.widgets.customview.StickerPopupWindow;
import com.netease.insightar.commonbase.widgets.web.NEAIWebActivity;
import com.netease.insightar.core.algorithm.callback.ArEventListener;
import com.netease.insightar.core.algorithm.callback.ArViewCallback;
import com.netease.insightar.core.algorithm.data.ArToastMessage;
import com.netease.insightar.core.algorithm.data.InsightArNetworkManager;
import com.netease.insightar.core.algorithm.data.PopDialogMessage;
import com.netease.insightar.core.algorithm.data.VibrateMessage;
import com.netease.insightar.core.model.entity.AuthorData;
import com.netease.insightar.core.model.entity.StickerItem;
import com.netease.insightar.core.model.entity.event.CloudRecoData;
import com.netease.insightar.core.model.entity.event.LandInfo;
import com.netease.insightar.core.model.entity.event.NormalEventData;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.ArShowData;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;

/**
 * 相机预览View
 * 负责：预览图显示, 对AR结果进行响应和展示
 *
 */
public class ArPreviewView extends ArControllerBase implements OnArInsightResultListener, ArEventListener {

    private static final String TAG = "e";
    private static final String defaultTipText = "更多精彩AR内容>>";
    private final InsightArDataManager renderer;

    /**
     * The renderer is fixed for the lifetime of the view; every surface, touch and network-data
     * call in this class goes through it.
     */
    public ArPreviewView(InsightArDataManager renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onActiveStateChanged(int activeState) {

    }



    @Override
    protected void onStop(Context context) {

    }

    @Override
    protected void onDestroy(Context context) {
        // View references are dropped first, then the held SurfaceTexture is released and the
        // context cleared; after this handleReloadMessage sees a null context and skips its
        // network check.
        releaseViews();
        if (surfaceInfo != null) {
            if (surfaceInfo.texture != null) {
                surfaceInfo.texture.release();
                surfaceInfo.texture = null;
            }
            surfaceInfo = null;
        }
        this.context = null;
    }

    private void showToast(Common3dEventMessage orgnizem) {
        String message = orgnizem.getCommonMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The message body is JSON; a body that does not parse, or one without text, shows
        // nothing.
        ArToastMessage toastMessage = json.JsonUtils.fromJson(message, ArToastMessage.class);
        if (toastMessage == null || TextUtils.isEmpty(toastMessage.getText())) {
            return;
        }
        // Duration is read as seconds: a missing or non-positive value becomes 3, and the result
        // is multiplied by 1000 before reaching Toast, e.g. 2 gives 2000.
        int duration = toastMessage.getDuration();
        if (duration <= 0) {
            duration = 3;
        }
        Toast.makeText(context, toastMessage.getText(), duration * 1000).show();
    }

    @Override
    protected void onStart(Context context) {

    }

    @Override
    protected void onPause(Context context) {
        // The presenter is told about the container view before releaseViews nulls it, and
        // releasing the views makes the next onResume inflate a fresh layout; the renderer surface
        // is then destroyed here even if the TextureView callback never fires.
        resumed = false;
        if (textureView != null) {
            presenter.onViewDestroy(containerView);
            releaseViews();
        }
        onSurfaceDestroyed(contextHash);
    }

    /**
     * Guarded by surfaceDestroyed so renderer.destroySurface runs once per surface, whether
     * reached from onPause or from the TextureView destroy callback; onSurfaceTextureAvailable
     * clears the flag again.
     */
    private void onSurfaceDestroyed(int contextHash) {
        Logger.debug(TAG, "onSurfaceTextureDestroyed: " + surfaceDestroyed);
        if (surfaceDestroyed) {
            return;
        }
        renderer.destroySurface(contextHash);
        surfaceDestroyed = true;
    }

    /**
     * Builds a new SurfaceState from the texture, its size and the current display rotation,
     * reports it through renderer.onSurfaceChanged, then binds the container view to the renderer;
     * runs on first availability and on every size change, and ignores a null texture.
     */
    private void bindSurface(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        if (null == surfaceTexture) {
            return;
        }
        int cRotationTex = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();

        surfaceInfo = new SurfaceState();
        surfaceInfo.texture = surfaceTexture;

        surfaceInfo.width = width;
        surfaceInfo.height = height;
        surfaceInfo.rotation = cRotationTex;
        renderer.onSurfaceChanged(surfaceInfo);
        RenderViewHelper.bind(containerView, renderer);
    }

    private void prepare(Context context) {

    }

    /**
     * Same SurfaceState construction as bindSurface, but reported through
     * renderer.onSurfaceCreated; only called when the texture first becomes available, just before
     * bindSurface.
     */
    private void updateSurface(Context context, SurfaceTexture surfaceTexture, int width, int height) {
        if (null == surfaceTexture) {
            return;
        }
        int cRotationTex = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();

        surfaceInfo = new SurfaceState();
        surfaceInfo.texture = surfaceTexture;

        surfaceInfo.width = width;
        surfaceInfo.height = height;
        surfaceInfo.rotation = cRotationTex;
        renderer.onSurfaceCreated(surfaceInfo);
    }

    private void openRedirectUrl(Context context, LandInfo landInfo) {
        // An empty redirect URL leaves the tap without effect; otherwise the URL is passed to
        // NEAIWebActivity under the "ar_redirect_url" extra.
        if (TextUtils.isEmpty(landInfo.getRedirectUrl())) {
            return;
        }
        Intent intent = new Intent(context, NEAIWebActivity.class);
        intent.putExtra("ar_redirect_url", landInfo.getRedirectUrl());
        context.startActivity(intent);
    }

    @Override
    protected void onResume(final Context context, boolean skipCameraCheck) {
        // Views are inflated only when textureView is null, which is the case on the first resume
        // and after onPause has released them.
        if (textureView == null) {
            createViews(context);
        }
        resumed = true;
    }

    /**
     * 展示云识别引入内容卡片
     *
     * @param context     上下文
     * @param cloudRecoData 联网识别数据体
     */
    private void showLandInfo(final Context context, CloudRecoData cloudRecoData) {
        final LandInfo landInfo = cloudRecoData.getLandInfo();
        if (landInfo == null) {
            return;
        }
        // The card text falls back to defaultTipText when the land info carries no tip text;
        // tapping the card opens the redirect URL.
        cloudRecoTipView.setText(TextUtils.isEmpty(landInfo.getTipText()) ? defaultTipText : landInfo.getTipText());
        cloudRecoTipView.setBackgroundResource(R.drawable.insight_ar_land_bg);
        cloudRecoTipView.setVisibility(View.VISIBLE);
        cloudRecoTipView.applyLayoutParams((FrameLayout.LayoutParams) cloudRecoTipView.getLayoutParams());
        cloudRecoTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedirectUrl(context, landInfo);
            }
        });
    }

    /**
     * 弹窗消息
     *
     * @param msg 弹窗消息体
     */
    private void showPopupDialog(Common3dEventMessage msg) {
        String message = msg.getCommonMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // A dialog appears only when the JSON body parses and has non-empty content; title and
        // confirm text are passed through as given.
        PopDialogMessage popMessage =  json.JsonUtils.fromJson(message, PopDialogMessage.class);
        if (popMessage == null || TextUtils.isEmpty(popMessage.getContent())) {
            return;
        }
        ArMessageDialog dialog = new ArMessageDialog((Activity) context, popMessage.getContent());
        dialog.setSureText(popMessage.getSureText());
        dialog.setTitleText(popMessage.getTitle());
        dialog.show();
    }

/**
 * 更新云识别内容卡片和作者信息
 *
 * @param context     上下文
 * @param arShowData  展示数据
 * @param  isSoLoadSuccess 是否展示云识别内容卡片
 */
    public void updateAuthorInfo(final Context context, ArShowData arShowData, boolean isSoLoadSuccess) {
        // Returns early while no views are inflated (before onResume or after onPause).
        if (containerView == null) {
            return;
        }
        // Both overlays are hidden first, so each call starts clean and only re-shows what the
        // current data supports.
        authorView.setVisibility(View.GONE);
        cloudRecoTipView.setVisibility(View.GONE);

        InsightArNetworkManager networkManager = renderer.getNetworkManager();
        CloudRecoData cloudRecoData = networkManager.getCloudRecoData();
        // The land card depends only on the cloud data and the flag, so it is shown even when the
        // author checks below return early.
        if (cloudRecoData != null && isSoLoadSuccess) {
            showLandInfo(context, cloudRecoData);
        }

        if (TextUtils.isEmpty(arShowData.getPid())) {
            return;
        }

        NormalEventData normalEventData = networkManager.getNormalEventData();
        if (normalEventData == null) {
            return;
        }
        final AuthorData authorData = normalEventData.getAuthorData();

        if ((authorData == null) || TextUtils.isEmpty(authorData.getAvatarUrl())) {
            return;
        }
        final String pid = normalEventData.getPid();

        // The avatar needs a non-empty pid in arShowData equal to the pid of the renderer's normal
        // event data, an avatar URL, and ArSdkConfig.isAuthorInfoShown.
        if (!arShowData.getPid().equals(pid)) {
            return;
        }

        if (ArSdkConfig.getInstance().isAuthorInfoShown()) {
            bindAuthorView(context, pid, authorData);
        }

    }

    /**
     * 绑定作者头像
     *
     * @param context    上下文
     * @param pid        pid
     * @param authorData 作者数据
     */
    private void bindAuthorView(final Context context, final String pid, final AuthorData authorData) {
        //绑定作者
        ImageLoader.getInstance().loadImage(authorData.getAvatarUrl(), new ImageLoader.OnImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // The image arrives asynchronously, so releaseViews may already have nulled
                // authorView; the avatar stays hidden until a bitmap is delivered.
                if ((bitmap != null) && (authorView != null)) {
                    authorView.setImageBitmap(bitmap);
                    authorView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The click listener is attached at once, before the avatar has become visible.
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthorPopup(context, pid, authorView, authorData);
            }
        });
    }

    /**
     * 显示作者详情
     *
     * @param context    上下文
     * @param pid        pid
     * @param authorView 作者头像view
     * @param authorData 作者数据
     */
    private void showAuthorPopup(Context context, String pid, CircleImageView authorView, AuthorData authorData) {
        // Every click is tracked with the pid before the popup opens.
        EventTracker.trackEvent(pid, "content_author_click", "作者");
        // The popup is created on first use and reused until releaseViews dismisses and drops it;
        // its link option is taken from ArSdkConfig.isLinkShown at creation time.
        if (authorPopup == null) {
            authorPopup = new StickerPopupWindow((Activity) context, false, ArSdkConfig.getInstance().isLinkShown());
        }
        StickerItem item = new StickerItem();
        item.setPid(pid);
        item.setAuthorName(authorData.getName());
        item.setAuthorDescription(authorData.getDescription());
        authorPopup.show(item, authorView.getDrawable());
    }

    public void setRecordingVisibility(int visibility) {
        recordingLayout.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Context context, boolean isFirstCreate) {
        // prepare does nothing, so onCreate effectively only stores the context used later by
        // toasts, dialogs, vibration and reload handling.
        prepare(context);
        this.context = context;
    }

    /**
     * 释放View引用
     */
    private void releaseViews() {
        if (textureView != null) {
            // Detaching the listener stops surface callbacks from reaching this instance once its
            // views are dropped.
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (authorPopup != null && authorPopup.isShowing()) {
            authorPopup.dismiss();
        }
        authorPopup = null;
        if (cloudRecoTipView != null) {
            cloudRecoTipView = null;
        }
        if (engineTypeText != null) {
            engineTypeText = null;
        }
        if (authorView != null) {
            authorView = null;
        }
        if (containerView != null) {
            containerView = null;
        }
    }

    /**
     * 初始化View画布
     */
    private void createViews(final Context context) {
        // Inflated without a parent; the container is handed to the presenter through
        // onViewCreated at the end, so setPresenter must have been called before onResume.
        containerView = LayoutInflater.from(context).inflate(R.layout.insight_ar_textureview, null);
        textureView = (TextureView) containerView.findViewById(R.id.textureView);
        authorView = (CircleImageView) containerView.findViewById(R.id.authorView);

        illegalStateText = (TextView) containerView.findViewById(R.id.tvIllegalState);
        engineTypeText = (TextView) containerView.findViewById(R.id.tvArEngineType);
        cloudRecoTipView = (CloudRecoTipView) containerView.findViewById(R.id.cloudRecoTipView);
        recordingLayout = containerView.findViewById(R.id.rclRecordingLaout);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Logger.debug(TAG, "onSurfaceTextureAvailable：" + " " + surface + " width|height: " + width + "|" + height);
                // On first availability the renderer gets onSurfaceCreated (updateSurface) before
                // onSurfaceChanged (bindSurface), and the destroyed flag is reset so the next
                // destroy is processed.
                updateSurface(context, surface, width, height);
                bindSurface(context, surface, width, height);
                surfaceDestroyed = false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger.debug(TAG, "onSurfaceTextureSizeChanged:" + width + "," + height);
                bindSurface(context, surface, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                onSurfaceDestroyed(contextHash);
                // Returning true lets the TextureView release the SurfaceTexture after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Every touch on the preview is forwarded to the renderer and consumed.
        textureView.setOnTouchListener(touchListener);
        presenter.onViewCreated(containerView);
    }

    /**
     * Engine codes 1, 2 and 8 have labels; any other value yields "not support ar".
     */
    private String getEngineTypeName(int engineType) {
        String name = "not support ar";
        switch (engineType) {
            case 1:
                name = "insight ar";
                break;
            case 2:
                name = "google ar core";
                break;
            case 8:
                name = "hua wei ar";
                break;
        }
        return name;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return getBitmap();
    }

    public Bitmap getBitmap() {
        // Returns null while the TextureView has no surface; otherwise a new bitmap of the current
        // frame.
        return (textureView.isAvailable()) ? textureView.getBitmap() : null;
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult result){

    }

    public void hideIllegalState() {
        if (illegalStateText.getVisibility() == View.VISIBLE) {
            illegalStateText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult result) {
    }

    private void hideTipView() {
        if (cloudRecoTipView != null) {
            cloudRecoTipView.setVisibility(View.GONE);
        }
    }

    public void setPresenter(ArViewCallback  callback) {
        this.presenter = callback;
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage msg) {
        // Types 10005, 10006 and 10007 carry a JSON common message and go to toast, dialog and
        // vibration; 102 is a reload message; any other type is ignored.
        switch (msg.type()) {
            case 10005:
                showToast((Common3dEventMessage) msg);
                break;
            case 10006:
                showPopupDialog((Common3dEventMessage) msg);
                break;
            case 10007:
                vibrate((Common3dEventMessage) msg);
                break;
            case 102:
                handleReloadMessage((Reload3dEventMessage) msg);
                break;
        }
    }

    private void vibrate(Common3dEventMessage msg) {
        String message = msg.getCommonMessage();
        if(TextUtils.isEmpty(message)){
            return;
        }
        VibrateMessage vibrateMessage = json.JsonUtils.fromJson(message, VibrateMessage.class);
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || vibrateMessage == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            VibrationEffect effect = null;
            // On API 26 and later a count above 1 builds an off/on waveform: count 3 with duration
            // 200 gives {0, 200, 500, 200, 500, 200}, three 200 ms buzzes separated by 500 ms
            // pauses, played once because the repeat index is -1; the first slot stays 0 so the
            // first buzz starts immediately.
            if(vibrateMessage.getCount() > 1) {
                long []pattern = new long[2 * vibrateMessage.getCount()];
                for(int i = 0; i < vibrateMessage.getCount(); i++) {
                    if(i != 0) {
                        pattern[i * 2] = 500;
                    }
                    pattern[i * 2 + 1] = vibrateMessage.getDuration();
                }
                effect = VibrationEffect.createWaveform(pattern, -1);
            } else {
                // A count of 1 or less gives a single buzz at the default amplitude (-1).
                effect = VibrationEffect.createOneShot(vibrateMessage.getDuration(), -1);
            }
            vibrator.vibrate(effect);
        } else {
            // Before API 26 only the duration is used and the count is ignored.
            vibrator.vibrate(vibrateMessage.getDuration());
        }
    }

    private void handleReloadMessage(Reload3dEventMessage msg) {
        if (TextUtils.isEmpty(msg.getPid())) {
            Logger.warn(TAG, "3d engine message pid is null");
            return;
        }
        // The tip card is hidden only when the message has a pid and the network is reachable;
        // otherwise the case is just logged.
        if ((context != null) && NetworkUtils2.isNetworkAvailable(context)) {
            hideTipView();
        } else {
            Logger.warn(TAG, "3d engine message, has pid, but no network");
        }
    }

    @Override
    public void onVerificationResult(boolean verification) {
        Logger.debug(TAG, "onGetVerificationResult: " + verification);
        // A failed verification shows the illegal-state text; a successful one hides it.
        illegalStateText.setVisibility(verification ? View.INVISIBLE : View.VISIBLE);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            renderer.handleTouchEvent(motionEvent);
            return true;
        }
    };

    private StickerPopupWindow authorPopup;
    private Context context;
    private TextureView textureView;
    private View containerView;
    private SurfaceState surfaceInfo;
    private com.netease.insightar.commonbase.widgets.customview.CircleImageView authorView;
    private CloudRecoTipView cloudRecoTipView;
    private TextView illegalStateText; // 非法状态提示
    private TextView engineTypeText;
    private ArViewCallback presenter;
    /**
     * surfaceDestroyed makes surface teardown run once per surface; resumed is set by onResume and
     * cleared by onPause.
     */
    private boolean surfaceDestroyed, resumed;
    private View recordingLayout;
    private OrientationListener orientationListener;


    /**
     * Turns orientation-sensor degrees into a rotation code and notifies the renderer only when
     * the snapped quadrant changes.
     */
    public class OrientationListener extends OrientationEventListener {

        /**
         * Rotation codes: 4 for 0°, 2 for 90°, 1 for 180°, 3 for 270°; the initial value is 4.
         */
        int rotationState = 4;
        int lastRotation;

        OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            int nowRotation;
            // Snaps degrees to the nearest multiple of 90: 350 gives (395 / 90) * 90 % 360 = 0,
            // 100 gives 90, 224 gives 180.
            int now = ((orientation + 45) / 90 * 90) % 360;
            // lastRotation starts at 0, so a first reading near 0° does not notify the renderer.
            if (now != lastRotation) {
                switch (now) {
                    case 0:
                        nowRotation = 4;
                        break;
                    case 90:
                        nowRotation = 2;
                        break;
                    case 180:
                        nowRotation = 1;
                        break;
                    case 270:
                        nowRotation = 3;
                        break;
                    default:
                        // Unreachable after snapping, but it would keep the previous code.
                        nowRotation = rotationState;
                        break;
                }
                rotationState = nowRotation;
                renderer.setRotation(4);

                lastRotation = now;
            }
        }
    }
}
