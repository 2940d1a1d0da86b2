/*
 * Hosts an AR scene in an NEArView and picks what to show in it. Once camera, storage and audio
 * permissions are granted, a positive docId first loads the news detail through the presenter;
 * onDetailLoaded then takes the event id from it and calls setupArView. A missing event id (null,
 * empty or "0") starts cloud recognition, and the top-right button then acts as a flashlight
 * toggle. Any other id loads that event's resource, and the button opens the help page. Three
 * callback objects show download progress, open a closing error dialog on failure and pass
 * unzipped paths to the view. Scene messages are routed by type code to ArEventDispatcher, and the
 * view's lifecycle follows the activity's.
 */
package net.dravator.xinhuaen.mvp.ui.ar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.example.xinyi_android_modularization.sharemodle.ShareHelper;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.NEArView;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.callback.OnArInsightResultListener;
import com.netease.insightar.entity.ArInsightAlgResult;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;
import com.netease.insightar.entity.ArInsightRenderResult;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.ExecuteScript3dEventMessage;
import com.netease.insightar.entity.message.IAr3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Reload3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.netease.insightar.exception.ArResourceNotFoundException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.xinhuaen.app.utils.DateUtils;
import net.dravator.xinhuaen.app.utils.NewsStatistics;
import net.dravator.xinhuaen.app.utils.ShareResultUtils;
import net.dravator.xinhuaen.di.component.ActivityComponentFactory;
import net.dravator.xinhuaen.di.module.ActivityModule;
import net.dravator.xinhuaen.mvp.model.entity.NewDetailData;
import net.dravator.xinhuaen.mvp.model.entity.ShareData;
import net.dravator.xinhuaen.mvp.presenter.ArInsightPresenter;
import net.dravator.xinhuaen.mvp.ui.base.XhsBaseActivity;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ShareDialog;

import constants.PrefKeys;
import contract.EventBridge;

/**
 *
 * @describe 洞察ar Activity
 *
 */
public class ArInSightActivity extends XhsBaseActivity<ArInsightPresenter> implements OnArInsightResultListener, EventBridge.Listener {

    /**
     * Extra key read into docId by readArguments. start() parses its string argument into this
     * key, so start(ctx, "42") gives docId 42, and the detail for 42 is loaded after permissions
     * are granted.
     */
    public static final String DOC_ID_KEY = "docId";

    @BindView(R.id.rlScanStartLayout)
    View rlScanStartLayout;
    @BindView(R.id.txt_progress)
    TextView tvDownloadResourceProgress;
    //帮助或者闪光灯
    @BindView(R.id.ivHelpOrFlash)
    ImageView ivHelpOrFlash;
    //返回
    @BindView(R.id.ivBack)
    ImageView mReturnIV;

    @BindView(R.id.ivdownload)
    ImageView ivDownloadResourceProgress;
    @BindView(R.id.download_material_progress_layout)
    LinearLayout mDownloadResourceLayout;
    //ArView
    @BindView(R.id.neArView)
    NEArView mInsightArView;

    //ar事件唯一id
    private String arId;
    //是否扫一扫图片识别，走云服务
    private boolean noArSource;
    //闪光灯是否是打开状态
    private boolean flashOn;

    /**
     * A value above 0 routes startup through mPresenter.loadDetail. It is also sent with the stay
     * statistics and set on the share dialog.
     */
    private long docId;

    /**
     * Stays 0 unless the event was obtained on the offline path, which sets it to 1. It is
     * reported in two argument positions of reportArStay.
     */
    private int sourceType;

    /**
     * Created on the first permission request and reused after that.
     */
    private RxPermissions rxPermissions;

    /**
     * Stored by onDetailLoaded. share() builds a dialog only while this is non-null.
     */
    private NewDetailData detailData;

    /**
     * A new dialog is made on each share; the static ShareDialog.release() runs in onDestroy.
     */
    private ShareDialog shareDialog;

    /**
     * showType, contentType, columnType, tagSource and columnId come from the arguments and read 0
     * when the key is missing. They only feed reportArStay and the share data and dialog.
     */
    private int showType;

    private int contentType;

    private int columnType;

    private int tagSource;

    private long columnId;

    /**
     * Created in initView, so it exists before any scene message reaches on3dEventMessage.
     */
    private ArEventDispatcher eventDispatcher;

    /**
     * A null context is ignored. A non-numeric id is logged and leaves the bundle empty, so docId
     * reads 0; the page then skips the detail load and, with arId null, opens in scan mode.
     */
    public static void start(Context context, String arId) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            bundle.putLong(DOC_ID_KEY, Long.parseLong(arId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ArInSightActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 动态权限请求
     */
    @SuppressLint("CheckResult")
    @Override
    public void requestArPermissions(Bundle savedInstanceState) {
        // Reused if the permission request runs more than once.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The emitted Boolean is true only when all three permissions are granted. On a denial
        // nothing further happens and the AR view is never created.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(this::onPermissionResult);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the Dagger component and injects this activity; this is what supplies the
        // mPresenter used in onPermissionResult.
        ActivityComponentFactory
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ar_insight;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        eventDispatcher = new ArEventDispatcher(this);
        // Loads the loading_ar drawable into the progress icon with memory and disk caching turned
        // off.
        ImageLoader.with(this)
                .noCache()
                .skipMemoryCache(true)
                .placeholder(R.drawable.loading_ar)
                .into(ivDownloadResourceProgress);
        // Both the progress and the scan hint start hidden until setupArView knows the mode.
        hideDownloadProgress();
        rlScanStartLayout.setVisibility(View.GONE);
        ivHelpOrFlash.setOnClickListener(this::onHelpOrFlashClick);
        mReturnIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores AR_HELP_SHOWN as true before closing.
                SharedPrefUtils.putBoolean(getApplicationContext(), PrefKeys.AR_HELP_SHOWN, true);
                finish();
            }
        });
    }

    /**
     * With docId > 0, the event id must first come from the detail; onDetailLoaded calls
     * setupArView once it arrives. Otherwise setupArView runs at once with the current arId.
     */
    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            if(docId>0) {
                mPresenter.loadDetail(docId);
            }else {
                setupArView();
            }
        }
    }

    //初始化设置NEArView
    private void setupArView() {
        // For example, a detail whose arId is 0 becomes "0" in onDetailLoaded and so counts as
        // scan mode here.
        noArSource = TextUtils.isEmpty(arId) || TextUtils.equals("0", arId);
        // The mode flag is passed to the view before any resource is requested, and the cloud path
        // later shows content with the matching true flag.
        mInsightArView.create(noArSource);
        if (noArSource) {
            //调用识别服务接口
            loadCloudReco();
            // In scan mode the help/flash button is hidden, but its icon is still reset to the
            // flash-off image.
            ivHelpOrFlash.setVisibility(View.GONE);
            ivHelpOrFlash.setImageResource(R.mipmap.ic_shoudian);
            rlScanStartLayout.setVisibility(View.VISIBLE);
        } else {
            //加载AR事件资源
            loadEventForMode();
            ivHelpOrFlash.setImageResource(R.mipmap.ic_bangzhu);
            rlScanStartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 识别服务
     */
    private void loadCloudReco() {
        noArSource = true;
        NEArInsight.loadCloudRecoResource(cloudRecoCallback);
    }

    /**
     * 事件驱动
     */
    private void loadEventForMode() {
        noArSource = false;
        // When the device reports no connection, the event is fetched with
        // getSingleNormalEventResource and handled inline. With a connection, the request goes
        // through loadSingleNormalEventResource and eventCallback.
        if (!ScreenUtils2.isNetworkConnected(this)) {
            NEArInsight.getSingleNormalEventResource(arId, new OnArInsightNetworkDataObtainCallback<ArInsightEventResult>() {
                @Override
                public void onNetworkDataSucc(@Nullable final ArInsightEventResult arInsightEventResult) {
                    if (arInsightEventResult == null) {
                        return;
                    }
                    // Marks this path for the statistics sent in reportPlayTime.
                    sourceType = 1;
                    applyOrientationDelayed(arInsightEventResult);
                    // An empty local path goes straight to download-and-unzip. A non-empty one is
                    // shown directly.
                    if (!TextUtils.isEmpty(arInsightEventResult.getLocalResourcePath())) {
                        try {
                            // A missing resource here is logged and then downloaded again.
                            mInsightArView.doArShowView(arInsightEventResult.getEventId(), arInsightEventResult.getLocalResourcePath(), false);
                        } catch (ArResourceNotFoundException e) {
                            e.printStackTrace();
                            downloadEventResource(arInsightEventResult);
                        }
                    } else {
                        downloadEventResource(arInsightEventResult);
                    }
                }

                @Override
                public void onNetworkDataError(int i, String s) {
                    // This path only shows a toast and keeps the page open, unlike the error
                    // dialog used elsewhere.
                    HToast.show(R.string.ar_load_error);
                }
            });
            // Stops the request from also going through eventCallback.
            return;
        }
        NEArInsight.loadSingleNormalEventResource(arId, eventCallback);
    }

    //切换事件
    private void loadEventResource(String eventId) {
        this.arId = eventId;
        NEArInsight.loadSingleNormalEventResource(eventId, eventCallback);
    }

    private void applyOrientationDelayed(final ArInsightEventResult arInsightEventResult) {
        // Scan mode never changes the requested orientation.
        if (noArSource) {
            return;
        }
        // The orientation is requested 600 ms after the result arrives rather than at once.
        new Handler().postDelayed(
                () -> applyOrientation(arInsightEventResult), 600
        );
    }


    /**
     * Of these callbacks, only start, progress, error and unZipEnd act. Resume, success, pause and
     * unZipStart are empty, so progress stays visible until unZipEnd or an error hides it.
     */
    private void downloadEventResource(ArInsightEventResult arInsightEventResult) {
        NEArInsight.downloadAndUnzipNormalEventResource(arInsightEventResult, new AbsArInsightDownloadAndDecompress() {
            @Override
            public void onDownloadStart(String eventId) {
                showDownloadProgress();
            }

            @Override
            public void onDownloadProgress(String eventId, int percent) {
                // For example, percent 45 shows the nice_coming text followed by "45%".
                tvDownloadResourceProgress.setText(getResources().getString(R.string.nice_coming) + percent + "%");
            }

            @Override
            public void onDownloadResume(String eventId) {

            }

            @Override
            public void onDownloadSucc(String eventId) {

            }

            @Override
            public void onDownloadPause(String eventId) {

            }

            @Override
            public void onDownloadError(String eventId, int errorCode, String s) {
                hideDownloadProgress();
                showLoadError();
            }

            @Override
            public void unZipEnd(String eventId, String arOutputPath) {
                hideDownloadProgress();
                try {
                    // The false flag matches event mode. The cloud recognition path passes true
                    // with a null event id.
                    mInsightArView.doArShowView(eventId, arOutputPath, false);
                } catch (ArResourceNotFoundException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void unZipStart(String eventId) {

            }
        });
    }

    /**
     * Shown with VISIBLE. hideDownloadProgress uses INVISIBLE, so the layout keeps its space.
     */
    private void showDownloadProgress() {
        mDownloadResourceLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Built on the first load error and reused for later ones. It is dismissed in onStop.
     */
    private Dialog errorDialog;

    private void showLoadError() {
        if (errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the only way out is the button, and that also finishes the
            // activity.
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.ar_load_error));
            builder.setPositiveButton("sure", (dialog, which) -> onErrorDialogConfirm(dialog, which));
            errorDialog = builder.create();
        }
        // Skips showing the dialog on an activity that is already finishing.
        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    private void onErrorDialogConfirm(DialogInterface dialog, int which) {
        // Every load error shown through this dialog therefore ends the AR page.
        dialog.dismiss();
        finish();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    private void hideDownloadProgress() {
        mDownloadResourceLayout.setVisibility(View.INVISIBLE);
    }

    private void hideScanStart() {
        rlScanStartLayout.setVisibility(View.GONE);
    }

    /**
     * In scan mode each click flips flashOn and swaps between the on and off flashlight icons. In
     * event mode it opens ArHelpActivity.
     */
    private void onHelpOrFlashClick(View view) {
        if (noArSource) {
            flashOn = !flashOn;
            if (flashOn) {
                ivHelpOrFlash.setImageResource(R.mipmap.ic_shoudiantonh_kaiqi);
            } else {
                ivHelpOrFlash.setImageResource(R.mipmap.ic_shoudian);
            }
        } else {
            startActivity(new Intent(this, ArHelpActivity.class));
        }
    }

    //获取屏幕
    private String saveScreenshot() {
        // Takes the current rendered AR frame from the view.
        Bitmap bitmap = mInsightArView.getArBitmap();
        String filePath = "";
        try {
            // Writes a JPEG at quality 100 to the external storage root, named with the wall-clock
            // time. Returns "" on IOException, and share treats that as nothing to share.
            filePath = Environment.getExternalStorageDirectory() + "/sample_" + System.currentTimeMillis() + ".jpg";
            File file = new File(filePath);
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even if compress or flush throws; the
            // IOException is then caught below.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // Asks the media scanner to index the new file so it appears in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void applyOrientation(ArInsightEventResult arInsightEventResult) {
        // Every orientation other than PORTRAIT is requested as landscape.
        if (arInsightEventResult.getEventOrientation() == ArInsightEventResult.ScreenOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * These result-listener callbacks are required by OnArInsightResultListener and do nothing
     * here.
     */
    @Override
    public void onInitFinished() {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onArEngineResult(ArInsightAlgResult arInsightAlgResult) {

    }

    @Override
    public void onArRenderResult(ArInsightRenderResult arInsightRenderResult) {

    }

    /**
     * Used only by loadCloudReco. Network and download errors open the error dialog, and unZipEnd
     * shows the recognized content. Every other callback is empty.
     */
    private AbsArInsightDataCallback<ArInsightRecoResult> cloudRecoCallback
            = new AbsArInsightDataCallback<ArInsightRecoResult>() {
        @Override
        public void onNetworkDataSucc(@Nullable ArInsightRecoResult arInsightRecoResult) {

        }

        @Override
        public void onNetworkDataError(int code, String message) {
            showLoadError();
        }

        @Override
        public void onDownloadStart(String eventId) {

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadProgress(String eventId, int progress) {

        }

        @Override
        public void onDownloadResume(String eventId) {

        }

        @Override
        public void onDownloadSucc(String eventId) {

        }

        @Override
        public void onDownloadPause(String eventId) {

        }

        @Override
        public void onDownloadError(String eventId, int errorCode, String errorMsg) {
            showLoadError();
        }

        @Override
        public void unZipStart(String eventId) {

        }

        @Override
        public void unZipEnd(String eventId, String outputPath) {
            try {
                // A null event id with the true flag shows the content in cloud recognition mode.
                mInsightArView.doArShowView(null, outputPath, true);
            } catch (ArResourceNotFoundException e) {
                e.printStackTrace();
                showLoadError();
            }
        }
    };


    /**
     * Used by the online event load and by loadEventResource. A network result only triggers the
     * delayed orientation; the resource itself reaches the view through unZipEnd after download
     * and unzip.
     */
    private AbsArInsightDataCallback<ArInsightEventResult> eventCallback = new AbsArInsightDataCallback<ArInsightEventResult>() {

        @Override
        public void onNetworkDataSucc(@Nullable ArInsightEventResult arInsightEventResult) {
            if (arInsightEventResult == null) {
                return;
            }
            if (!noArSource) {
                applyOrientationDelayed(arInsightEventResult);
            }
        }

        @Override
        public void onNetworkDataError(int code, String errorMessage) {
            hideDownloadProgress();
            showLoadError();
        }

        @Override
        public void onDownloadStart(String eventId) {
            showDownloadProgress();
        }

        @Override
        public void onDownloadProgress(String eventId, int percent) {
            tvDownloadResourceProgress.setText(getResources().getString(R.string.nice_coming) + percent + "%");
        }

        @Override
        public void onDownloadResume(String eventId) {

        }

        @Override
        public void onDownloadSucc(String eventId) {

        }

        @Override
        public void onDownloadPause(String eventId) {

        }

        @Override
        public void onDownloadError(String eventId, int errorCode, String errorMessage) {
            hideDownloadProgress();
            showLoadError();
        }

        @Override
        public void unZipStart(String eventId) {

        }

        @Override
        public void unZipEnd(String eventId, String arOutputPath) {
            hideDownloadProgress();
            try {
                mInsightArView.doArShowView(eventId, arOutputPath, false);
            } catch (ArResourceNotFoundException e) {
                e.printStackTrace();
                showLoadError();
            }
            // The scan hint is hidden after unzip even if showing failed and the error dialog is
            // open.
            hideScanStart();
        }
    };


    /**
     * Used by handleCommonMessage. Unlike the event callbacks, unZipEnd adds the model to the
     * scene already showing through doArAddModel instead of replacing the scene.
     */
    private AbsArInsightDataCallback<ArInsightDynamicModelResult> modelCallback = new AbsArInsightDataCallback<ArInsightDynamicModelResult>() {
        @Override
        public void onNetworkDataSucc(@Nullable ArInsightDynamicModelResult arInsightDynamicModelResult) {

        }

        @Override
        public void onNetworkDataError(int code, String errorMessage) {
            hideDownloadProgress();
            showLoadError();
        }

        @Override
        public void onDownloadStart(String eventId) {
            showDownloadProgress();
        }

        @Override
        public void onDownloadProgress(String eventId, int percent) {
            tvDownloadResourceProgress.setText(getResources().getString(R.string.nice_coming) + percent + "%");
        }

        @Override
        public void onDownloadResume(String eventId) {

        }

        @Override
        public void onDownloadSucc(String eventId) {

        }

        @Override
        public void onDownloadPause(String eventId) {

        }

        @Override
        public void onDownloadError(String eventId, int errorCode, String errorMessage) {
            hideDownloadProgress();
            showLoadError();
        }

        @Override
        public void unZipStart(String eventId) {

        }

        @Override
        public void unZipEnd(String eventId, String arOutputPath) {
            hideDownloadProgress();
            mInsightArView.doArAddModel(eventId, arOutputPath);
        }
    };

    /**
     * Keys that are missing read as 0. A null bundle or an exception while reading returns false;
     * otherwise the base class decides the result.
     */
    @Override
    protected boolean readArguments(Bundle arguments) {
        if (arguments != null) {
            try {
                docId = arguments.getLong(DOC_ID_KEY);
                showType = arguments.getInt("showType");
                contentType = arguments.getInt("contentType");
                columnType = arguments.getInt("columnType");
                columnId = arguments.getLong("columnId");
                tagSource = arguments.getInt("tagSource");
                return super.readArguments(arguments);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view is started before the listener is registered. Because onStop unregisters it,
        // scene messages only arrive while the activity is started.
        mInsightArView.start();
        mInsightArView.registerArInsightResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInsightArView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInsightArView.pause();
        // Statistics are sent on every pause, so leaving and returning twice reports the stay
        // twice.
        reportPlayTime();
    }

    private void reportPlayTime() {

        // Empty strings and 0 fill the middle arguments, and sourceType is passed in two
        // positions.
        NewsStatistics.reportArStay(docId, mPageTag, DateUtils.getCurrentDate(), "", "", 0, sourceType, sourceType, showType, contentType, columnId, columnType, tagSource);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInsightArView.stop();
        mInsightArView.unregisterArInsightResultListener(this);
        // The reused error dialog is closed when the page stops; a later error shows it again.
        dismissErrorDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInsightArView.destroy();
        ShareDialog.release();
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, then the press is forwarded to the AR view.
        super.onBackPressed();
        mInsightArView.onBackPressed();
    }

    @Override
    public void onArStateChanged() {

    }

    /**
     * AR场景下发的事件消息在此处处理
     */
    @Override
    public void on3dEventMessage(IAr3dEventMessage ar3dEventMessage) {
        // Each case casts the message to the class that matches its type code. Codes not listed
        // are ignored.
        switch (ar3dEventMessage.type()) {
            case 301:
                //通用消息类型
                handleCommonMessage((Common3dEventMessage) ar3dEventMessage);
                break;
            case 100:
                //执行指定脚本
                eventDispatcher.executeScript((ExecuteScript3dEventMessage) ar3dEventMessage, mInsightArView);
                break;
            case 101:
                eventDispatcher.resetScene();
                break;
            //打开详情页
            case 110:
                eventDispatcher.openDetail(mInsightArView, arId);
                break;
            //分享
            case 111:
                eventDispatcher.shareEvent((Share3dEventMessage) ar3dEventMessage, mInsightArView, arId);
                break;
            //打开链接
            case 108:
                eventDispatcher.openUrl((OpenUrl3dEventMessage) ar3dEventMessage);
                break;
            //打开其他ar事件
            case 102:
                Reload3dEventMessage reloadEventMessage = (Reload3dEventMessage) ar3dEventMessage;
                // The dispatcher gets the current mode and a callback that switches events through
                // loadEventResource, which also updates arId.
                eventDispatcher.reloadEvent(mInsightArView, reloadEventMessage, noArSource,eventId->loadEventResource(eventId));
                break;
            default:
                break;
        }
    }

    //加载动态模型
    private void handleCommonMessage(Common3dEventMessage message) {
        String commonMessage = message.getCommonMessage();
        // An empty common message is ignored. Any other text asks for a dynamic model for the
        // current arId through modelCallback.
        if (TextUtils.isEmpty(commonMessage)) {
            return;
        }
        NEArInsight.loadDynamicModelData(arId, commonMessage, modelCallback);
    }

    @Override
    public void onMessage(String message) {

    }

    public void share(String shareFilePath) {
        // With no path given, the AR frame is saved as a screenshot. If that fails with an
        // IOException it returns "", and the share is dropped.
        if (TextUtils.isEmpty(shareFilePath)) {
            shareFilePath = saveScreenshot();
        }
        if (TextUtils.isEmpty(shareFilePath)) {
            return;
        }
        // Without a loaded detail, such as a launch with docId 0, nothing is shared.
        if (detailData != null) {
            // Title, description, link and image come from the detail, and the screenshot or given
            // file is attached as the extra image.
            ShareData shareData = new ShareData(detailData.title, detailData.wxShareDesc, detailData.shareUrl, detailData.wxShareImg);
            shareData.setProjectSource(tagSource);
            shareData.setOtherDesc("");
            shareData.setOtherShareImg(shareFilePath);
            shareDialog = new ShareDialog(this);
            shareDialog.setDocId(docId);
            shareDialog.setShareData(new ShareHelper.ShareListener(

            ) {
                @Override
                public void onShareResult(SHARE_MEDIA share_media, int state) {
                    ShareResultUtils.handleShareResult(share_media);
                }

                @Override
                public String getShareUrl() {
                    return null;
                }
            }, shareData);
            shareDialog.setShowType(showType);
            shareDialog.setContentType(contentType);
            // The dialog is only shown on an activity that is not finishing.
            if (!isFinishing()) {
                shareDialog.show();
            }
        }
    }


    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onDetailLoaded(NewDetailData newDetailData) {
        // A null detail clears arId, which gives scan mode. For example, arId 57 becomes "57" and
        // gives event mode, while arId 0 becomes "0" and gives scan mode.
        if (newDetailData == null) {
            arId = null;
        } else {
            arId = String.valueOf(newDetailData.arId);
        }
        noArSource = TextUtils.isEmpty(arId) || TextUtils.equals("0", arId);
        if (noArSource) {
            rlScanStartLayout.setVisibility(View.VISIBLE);
        } else {
            rlScanStartLayout.setVisibility(View.GONE);
        }
        // The detail is kept for share(), and setupArView then works out the mode again and
        // creates the view.
        detailData = newDetailData;
        setupArView();
    }
}
