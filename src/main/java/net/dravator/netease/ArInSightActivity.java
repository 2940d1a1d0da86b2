/*
 * Runs an AR screen on the NetEase Insight SDK. Once camera, storage and audio permissions are
 * granted, it either loads a news detail through the presenter or loads AR content directly. It
 * uses cloud recognition when no AR event id is known (empty or "0") and a single normal event
 * otherwise. Download callbacks drive a progress layout, show the AR view once a package is
 * unzipped, and open one reusable error dialog that finishes the page. 3D event messages from the
 * view go to the share helper or to dynamic model loading, and lifecycle methods start, pause and
 * release the AR view along with the activity.
 */
package net.dravator.netease;

import app.route.PreferenceKeys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;

@Route(path = "/netease/ArInSightActivity")
public class ArInSightActivity extends XhsBaseActivity<NewsDetailPresenter> implements OnArInsightResultListener, NewsDetailContract.View2 {
    /**
     * Extras key for the news document id; start writes it as a long and isIntentValid reads it
     * back with getLong.
     */
    public static final String DOC_ID_KEY = "docId";
    private NEArView arView;
    private ImageView helpOrFlashButton;
    private ImageView backButton;
    private LinearLayout downloadProgressLayout;
    private View scanStartLayout;
    private ImageView downloadButton;
    private TextView progressText;
    private NewDetailData newsDetail;
    /**
     * True when eventId is empty or "0". It is recomputed in showNewsDetail and loadArResource,
     * and it chooses between cloud recognition and a single normal event, whether orientation is
     * changed, and what the help/flash button does.
     */
    private boolean cloudMode;
    private boolean flashOn;

    private RxPermissions rxPermissions;

    private Dialog errorDialog;

    /**
     * AR event id taken from the news detail's arId, or replaced by the product id on a reload;
     * dynamic model requests and shares also use it.
     */
    private String eventId;
    private long docId;
    private long columnId;
    private int showType;
    private int contentType;
    private int columnType;
    private ShareDialog shareDialog;
    /**
     * Stays 0 unless the non-Wi-Fi event lookup succeeds, which sets it to 1; reportStats passes
     * it in two argument positions.
     */
    private int sourceType;
    /**
     * Created in initViews; on3dEventMessage dereferences it for every routed message type except
     * the dynamic model request.
     */
    private ArShareHelper arEventHandler;
    private int tagSource;

    /**
     * Builds an intent that carries only the document id. If docId is not a number, the extra is
     * left out, so the id read later is 0 and onPermissionResult goes straight to loadArResource.
     * A null context starts nothing.
     */
    public static void start(Context context, String docId) {
        if (context == null) {
            return;
        }
        Bundle args = new Bundle();
        try {
            args.putLong(DOC_ID_KEY, Long.parseLong(docId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, ArInSightActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Cloud recognition callbacks. Only errors and the end of unzipping are handled: the unzipped
     * package is shown with no event id and the cloud flag set, and a missing resource opens the
     * error dialog.
     */
    private final AbsArInsightDataCallback<ArInsightRecoResult> cloudRecoCallback = new AbsArInsightDataCallback<ArInsightRecoResult>() {

        @Override
        public void onDownloadStart(String fileUrl) {
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onDownloadProgress(String fileUrl, int progress) {
        }

        @Override
        public void onDownloadError(String fileUrl, int responseCode, String desc) {
            showLoadError();
        }

        @Override
        public void onDownloadPause(String fileUrl) {
        }

        @Override
        public void onDownloadResume(String fileUrl) {
        }

        @Override
        public void onDownloadSucc(String fileUrl) {
        }

        @Override
        public void unZipStart(String fileUrl) {
        }

        @Override
        public void unZipEnd(String fileUrl, String unzipDirectory) {
            try {
                arView.doArShowView(null, unzipDirectory, true);
            } catch (ArResourceNotFoundException e) {
                e.printStackTrace();
                showLoadError();
            }
        }

        @Override
        public void onNetworkDataSucc(@Nullable ArInsightRecoResult data) {
        }

        @Override
        public void onNetworkDataError(int errCode, String errDesc) {
            showLoadError();
        }
    };
    /**
     * Callbacks for a normal event loaded with progress, used on Wi-Fi and on reload. Download
     * start shows the progress layout and each progress step rewrites its text. Unzip end hides
     * the layout, shows the event and removes the scan prompt.
     */
    private AbsArInsightDataCallback<ArInsightEventResult> eventCallback = new AbsArInsightDataCallback<ArInsightEventResult>() {

        @Override
        public void onDownloadStart(String fileUrl) {
            showLoading();
        }

        @Override
        public void onDownloadProgress(String fileUrl, int progress) {
            // Appends the percentage to the localized prefix; for example, progress 42 gives the
            // prefix followed by "42%".
            progressText.setText(getResources().getString(net.dravator.core.R.string.nice_coming) + progress + "%");
        }

        @Override
        public void onDownloadError(String fileUrl, int responseCode, String desc) {
            hideLoading();
            showLoadError();
        }

        @Override
        public void onDownloadPause(String fileUrl) {
        }

        @Override
        public void onDownloadResume(String fileUrl) {
        }

        @Override
        public void onDownloadSucc(String fileUrl) {
        }

        @Override
        public void unZipStart(String fileUrl) {
        }

        @Override
        public void unZipEnd(String fileUrl, String unzipDirectory) {
            hideLoading();
            try {
                arView.doArShowView(fileUrl, unzipDirectory, false);
            } catch (ArResourceNotFoundException e) {
                e.printStackTrace();
                showLoadError();
            }
            hideScanStart();
        }

        @Override
        public void onNetworkDataSucc(@Nullable ArInsightEventResult data) {
            // Event metadata is handled here; a null result is ignored, and the orientation is
            // scheduled only outside cloud mode.
            if (data == null) {
                return;
            }
            if (!cloudMode) {
                scheduleOrientation(data);
            }
        }

        @Override
        public void onNetworkDataError(int errCode, String errDesc) {
            hideLoading();
           showLoadError();
        }
    };
    /**
     * Callbacks for extra models requested by a 3D event; once unzipped, the model is passed to
     * doArAddModel instead of doArShowView.
     */
    private final AbsArInsightDataCallback<ArInsightDynamicModelResult> dynamicModelCallback = new AbsArInsightDataCallback<ArInsightDynamicModelResult>() {

        @Override
        public void onDownloadStart(String fileUrl) {
            showLoading();
        }

        @Override
        public void onDownloadProgress(String fileUrl, int progress) {
            progressText.setText(getResources().getString(net.dravator.core.R.string.nice_coming) + progress + "%");
        }

        @Override
        public void onDownloadError(String fileUrl, int responseCode, String desc) {
            hideLoading();
            showLoadError();
        }

        @Override
        public void onDownloadPause(String fileUrl) {
        }

        @Override
        public void onDownloadResume(String fileUrl) {
        }

        @Override
        public void onDownloadSucc(String fileUrl) {
        }

        @Override
        public void unZipStart(String fileUrl) {
        }

        @Override
        public void unZipEnd(String fileUrl, String unzipDirectory) {
            hideLoading();
            arView.doArAddModel(fileUrl, unzipDirectory);
        }

        @Override
        public void onNetworkDataSucc(@Nullable ArInsightDynamicModelResult data) {
        }

        @Override
        public void onNetworkDataError(int errCode, String errDesc) {
            hideLoading();
            showLoadError();
        }
    };

    /**
     * Downloads and unzips an event whose metadata is already known, on the non-Wi-Fi path.
     * Progress and error handling match eventCallback, but the scan prompt is not hidden.
     */
    private void downloadAndUnzipEventResource(ArInsightEventResult data) {
        NEArInsight.downloadAndUnzipNormalEventResource(data, new AbsArInsightDownloadAndDecompress() {
            @Override
            public void onDownloadStart(String fileUrl) {
                showLoading();
            }

            @Override
            public void onDownloadProgress(String fileUrl, int progress) {
                progressText.setText(getResources().getString(net.dravator.core.R.string.nice_coming) + progress + "%");
            }

            @Override
            public void onDownloadError(String fileUrl, int responseCode, String desc) {
                hideLoading();
                showLoadError();
            }

            @Override
            public void onDownloadPause(String fileUrl) {

            }

            @Override
            public void onDownloadResume(String fileUrl) {

            }

            @Override
            public void onDownloadSucc(String fileUrl) {
            }

            @Override
            public void unZipStart(String fileUrl) {

            }

            @Override
            public void unZipEnd(String fileUrl, String unzipDirectory) {
                hideLoading();
                try {
                    arView.doArShowView(fileUrl, unzipDirectory, false);
                } catch (ArResourceNotFoundException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        });
    }



    /**
     * Writes the AR view's current bitmap as a full-quality JPEG to the external storage root,
     * asks the media scanner to index it, and returns its absolute path. On an IOException it
     * returns an empty string, which share treats as failure.
     */
    private String saveScreenshot() {
        Bitmap arBitmap= arView.getArBitmap();

        try {
            // The suffix is the wall-clock time in milliseconds.
            String mPath = Environment.getExternalStorageDirectory() + "/sample_" + System.currentTimeMillis() + ".jpg";

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                int quality = 100;
                arBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                outputStream.close();
            }
            sendBroadcast(new Intent(Intent. ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onArRenderResult(ArInsightRenderResult data) {

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        scanStartLayout = findViewById(R.id.rlScanStartLayout);
        progressText = findViewById(R.id.txt_progress);
        helpOrFlashButton = findViewById(R.id.ivHelpOrFlash);
        backButton = findViewById(R.id.ivBack);
        downloadButton = findViewById(R.id.ivdownload);
        downloadProgressLayout = findViewById(R.id.download_material_progress_layout);
        arView = findViewById(R.id.neArView);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Dagger builds the component with this activity as the news detail view, injecting the
        // presenter that onPermissionResult uses.
        DaggerArInSightComponent
                .builder()
                .appComponent(appComponent)
                .newsDetailModule(new NewsDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onArEngineResult(ArInsightAlgResult data) {

    }

    @Override
    public void startPage(Intent intent) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void closePage() {

    }

    /**
     * Presenter callback for loadNewsDetail. A null detail or an arId of 0 yields cloud mode; for
     * example, arId 57 makes eventId "57" and selects the normal event path. The detail is kept
     * for share before loading starts.
     */
    @Override
    public void showNewsDetail(NewDetailData data) {
        if (data == null) {
            eventId = null;
        } else {
            eventId = String.valueOf(data.arId);
        }
        cloudMode = TextUtils.isEmpty(eventId) || TextUtils.equals("0", eventId);
        if (cloudMode) {
            scanStartLayout.setVisibility(View.VISIBLE);
        } else {
            scanStartLayout.setVisibility(View.GONE);
        }
        newsDetail = data;
        loadArResource();
    }

    /**
     * Shares the given screenshot path, or takes a screenshot when the path is empty. Nothing
     * happens if the screenshot fails or no news detail was loaded. Share texts and images come
     * from the detail, the poster option appears only when sharePoster is 1, and each share result
     * is recorded.
     */
    public void share(String screenShotFile) {
        if (TextUtils.isEmpty(screenShotFile)) {
             screenShotFile =saveScreenshot();
            if(TextUtils.isEmpty(screenShotFile)){
                return;
            }
        }
        if(newsDetail!=null){
            ShareData shareData = new ShareData(newsDetail.title, newsDetail.wxShareDesc, newsDetail.shareUrl, newsDetail.wxShareImg);
            shareData.setProjectSource(this.tagSource);
            shareData.setOtherDesc("");
            shareData.setOtherShareImg(screenShotFile);
            shareData.setPosterUrl(newsDetail.sharePosterImg);
            shareData.setReleaseTimeDateType(newsDetail.releaseTimeDateType);
            shareDialog = new ShareDialog(this);
            shareDialog.setContentId(docId);
            shareDialog.setShowType(showType);
            shareDialog.setSourceType(contentType);
            shareDialog.setShowPoster(newsDetail.sharePoster == 1);
            shareDialog.initShareBasic(new ShareHelper.ShareCallback() {
                @Override
                public String getDownloadText() {
                    return null;
                }

                @Override
                public void onShareResult(SHARE_MEDIA share_media, int state) {
                    ShareUtils.recordShare(share_media);
                }
            }, shareData);
            // A 1108 share sends the dialog's bitmap: the screenshot.
            shareDialog.setShareBitmap(BitmapFactory.decodeFile(screenShotFile));
            if (!isFinishing()) {
                shareDialog.show();
            }
        }
    }

    @Override
    public void on3dEventMessage(IAr3dEventMessage arInsight3dEventMessage) {
        // Routes SDK 3D event messages by type; each cast matches its type number, and any type
        // not listed is ignored.
        switch (arInsight3dEventMessage.type()) {
            // open url
            case 108:
                arEventHandler.handleOpenUrl((OpenUrl3dEventMessage) arInsight3dEventMessage);
                break;
            // close activity
            case 101:
                arEventHandler.closeActivity();
                break;
            // reload
            case 102:
                // A reload is handed loadEventResource, so the new product id replaces eventId and
                // loads through eventCallback.
                arEventHandler.handleReload(arView, (Reload3dEventMessage) arInsight3dEventMessage,cloudMode,this::loadEventResource);
                break;
            // execute script
            case 100:
                arEventHandler.handleExecuteScript((ExecuteScript3dEventMessage) arInsight3dEventMessage, arView);
                break;
            // share
            case 111:
                arEventHandler.share((Share3dEventMessage) arInsight3dEventMessage, arView, eventId);
                break;
            // take screenshot
            case 110:
                arEventHandler.saveScreenshotAsync(arView, eventId);
                break;
            // request dynamic model
            case 301:
                loadDynamicModel((Common3dEventMessage) arInsight3dEventMessage);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the AR view is told about the back press.
        super.onBackPressed();
        arView.onBackPressed();
    }

    /**
     * After the base cleanup, the AR view is destroyed and the share SDK is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        arView.destroy();
        ShareDialog.releaseSdk();
    }

    /**
     * Each pause sends one statistics record, so leaving and returning several times reports
     * several times.
     */
    @Override
    protected void onPause() {
        super.onPause();
        arView.pause();
        reportStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (arView != null) {
            arView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view runs and this activity receives AR results only between onStart and onStop.
        arView.start();
        arView.registerArInsightResultListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        arView.stop();
        arView.unregisterArInsightResultListener(this);
        // Stopping also dismisses any error dialog that is showing.
        dismissErrorDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ar_insight;
    }

    /**
     * Reads the document, display and column fields from the extras. A null bundle or any
     * exception while reading makes the intent invalid; otherwise the base check decides.
     */
    @Override
    protected boolean isIntentValid(Bundle intent) {
        if (intent != null) {
            try {
                docId = intent.getLong(DOC_ID_KEY);
                showType = intent.getInt("showType");
                contentType = intent.getInt("contentType");
                columnType = intent.getInt("columnType");
                columnId = intent.getLong("columnId");
                tagSource = intent.getInt("tagSource");
                return super.isIntentValid(intent);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Requests camera, storage and audio permissions together; RxPermissions emits true only
        // when all are granted, and a denial leaves the screen without AR content.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                .subscribe(this::onPermissionResult);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Creates the event helper and starts the looping loading GIF; the progress layout and
        // scan prompt stay hidden until a load mode is chosen.
        super.initViews(savedInstanceState);
        arEventHandler=new ArShareHelper(this);
        ImageLoader.with(this)
                .asGif()
                .setLoop(true)
                .load(R.drawable.loading_ar)
                .into(downloadButton);
        hideLoading();
        scanStartLayout.setVisibility(View.GONE);
        helpOrFlashButton.setOnClickListener(this::onHelpOrFlashClick);
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * With a positive docId the news detail is fetched and showNewsDetail continues. Otherwise
     * eventId is still unset, and loadArResource falls to cloud recognition.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            if (docId > 0) {
                presenter.loadNewsDetail(docId);
            } else {
                loadArResource();
            }
        }
    }
    /**
     * In cloud mode the button toggles flashOn and swaps between the two flash icons; in event
     * mode it opens the help page.
     */
    private void onHelpOrFlashClick(View view) {
        if (cloudMode) {
            flashOn = !flashOn;
            if (flashOn) {
                helpOrFlashButton.setImageResource(R.mipmap.ic_shoudiantonh_kaiqi);
            } else {
                helpOrFlashButton.setImageResource(R.mipmap.ic_shoudian);

            }
        } else {
            Intent intent = new Intent(this, ArHelpActivity.class);
            startActivity(intent);
        }
    }

    private void onBackClick(View view) {
        // Records the guide dialog preference as true before closing.
        SharedPrefUtils.putBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
        finish();
    }

    /**
     * Serves as the reload callback: it records the new id before loading, so later dynamic models
     * and shares use it.
     */
    private void loadEventResource(String productId) {
        this.eventId = productId;
        NEArInsight.loadSingleNormalEventResource(productId, eventCallback);
    }

    /**
     * A portrait event locks portrait; any other orientation value locks landscape.
     */
    private void setOrientation(ArInsightEventResult eventResult) {
        if (eventResult.getEventOrientation() == ArInsightEventResult.ScreenOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void onErrorDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void reportStats() {
        AliLogReporter.logNews(docId, sourceName, TimeFormatUtils.getCurrentDateTimeChina(), "", "", 0,
                sourceType, sourceType, showType, contentType, columnId, columnType, tagSource);
    }

    /**
     * Applies the event orientation 600 ms later through a Handler on the calling thread's looper,
     * and never in cloud mode.
     */
    private void scheduleOrientation(ArInsightEventResult eventResult) {
        if (cloudMode) {
            return;
        }
        new Handler().postDelayed(() -> setOrientation(eventResult), 600);
    }

    private void showLoading() {
        downloadProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is built once and reused for every later error. It cannot be cancelled, so its
     * button, which dismisses the dialog and finishes the activity, is the only way out.
     */
    private void showLoadError() {
       if (errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(net.dravator.core.R.string.ar_load_error));
            builder.setPositiveButton("sure", (dialog, which) -> ArInSightActivity.this.onErrorDialogConfirm(dialog, which));
            errorDialog = builder.create();
        }

        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * INVISIBLE keeps the layout's space while hiding it, unlike the scan prompt, which is set to
     * GONE.
     */
    private void hideLoading() {
        downloadProgressLayout.setVisibility(View.INVISIBLE);
    }

    private void hideScanStart() {
        scanStartLayout.setVisibility(View.GONE);
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    /**
     * Requests a dynamic model for the current eventId using the message's command; an empty
     * command sends no request.
     */
    private void loadDynamicModel(Common3dEventMessage eventMessage) {
        String cmd = eventMessage.getCommonMessage();
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        NEArInsight.loadDynamicModelData(eventId, cmd, dynamicModelCallback);
    }

    /**
     * Decides the mode again from eventId and creates the AR view in that mode before loading any
     * resource. Cloud mode hides the help/flash button and shows the scan prompt; event mode shows
     * the help icon and hides the prompt.
     */
    private void loadArResource() {
        boolean isCloudArVersion = TextUtils.isEmpty(eventId) || TextUtils.equals("0", eventId);
        cloudMode = isCloudArVersion;
        arView.create(isCloudArVersion);
        if (cloudMode) {
            loadCloudReco();
            helpOrFlashButton.setVisibility(View.GONE);
            helpOrFlashButton.setImageResource(R.mipmap.ic_shoudian);
            scanStartLayout.setVisibility(View.VISIBLE);
        } else {
            loadNormalEvent();
            helpOrFlashButton.setImageResource(R.mipmap.ic_bangzhu);
            scanStartLayout.setVisibility( View.GONE);
        }
    }
    private void loadCloudReco() {
        cloudMode = true;
        NEArInsight.loadCloudRecoResource(cloudRecoCallback);
    }
    private void loadNormalEvent() {
        cloudMode = false;
        // Off Wi-Fi, only the event metadata is fetched first, so a package already stored locally
        // can be shown without downloading. On Wi-Fi, the SDK loads and downloads in one call
        // through eventCallback.
        if(!ScreenUtils2.isWifiConnected(this)){
            NEArInsight.getSingleNormalEventResource(eventId, new OnArInsightNetworkDataObtainCallback<ArInsightEventResult>() {
                @Override
                public void onNetworkDataSucc(@Nullable ArInsightEventResult data) {
                    if (data == null) {
                        return;
                    }
                    sourceType=1;
                    scheduleOrientation(data);
                    // A stored local path is shown directly; with no path, the package is
                    // downloaded and unzipped.
                    if (!TextUtils.isEmpty(data.getLocalResourcePath())) {
                        try {
                            arView.doArShowView(data.getEventId(), data.getLocalResourcePath(), false);
                        } catch (ArResourceNotFoundException e) {
                            // A missing local resource is logged and then downloaded again.
                            e.printStackTrace();
                            downloadAndUnzipEventResource(data);
                        }
                    } else {
                        downloadAndUnzipEventResource(data);
                    }
                }

                @Override
                public void onNetworkDataError(int errCode, String errDesc) {
                    // On this path a failure only shows a toast; the error dialog is not opened.
                    HToast.show(net.dravator.core.R.string.ar_load_error);
                }
            });
        }else{
            NEArInsight.loadSingleNormalEventResource(eventId, eventCallback);
        }

    }


}
