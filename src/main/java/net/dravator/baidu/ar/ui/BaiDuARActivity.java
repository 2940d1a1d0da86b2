/*
 * Runs a Baidu AR (DuMix) scan screen. Case parameters come from the launch bundle. When engine
 * setup finishes in onSetup, the case loads at once if a key is present; otherwise the news detail
 * for docId is fetched, and loading continues from showNewsDetail. loadCurrentCase chooses between
 * image recognition, a local case path and a cloud download through ArCaseManager, then binds a
 * type handler. Lua scripts call back through two listeners that open web pages, capture a share
 * screenshot, reveal speech buttons or speak text. The captured image fills an off-screen poster
 * view that is rendered to a bitmap for ShareDialog, and releaseAll tears everything down.
 */
package net.dravator.baidu.ar.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.ar.ARType;
import com.baidu.ar.DefinedLuaListener;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.content.ContentCloud;
import com.baidu.ar.content.IARCaseInfo;
import com.baidu.ar.lua.LuaMsgListener;
import com.baidu.ar.record.RecordCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.baidu.R;
import net.dravator.baidu.ar.ArCaseManager;
import net.dravator.baidu.ar.speech.SpeechInputHelper;
import net.dravator.baidu.ar.ArTypeHandler;
import net.dravator.baidu.ar.ArTypeHandlerFactory;
import net.dravator.baidu.ar.TtsPlayer;
import net.dravator.common.service.AppService;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.HttpRequestManager;

/**
 * 百度AR扫图Activity
 */
@Route(path = "/baidu/BaiDuARActivity")
public class BaiDuARActivity extends BaiDuArBaseActivity implements View.OnClickListener, ArTypeHandler.ArTypeListener {

    /**
     * A single fixed file. Both the take-picture button and the Lua share screenshot overwrite it
     * on every capture.
     */
    private static final String PICTURE_PATH = Environment.getExternalStorageDirectory() + "/ardata/picture_.jpg";
    private static final String RECORD_PATH = Environment.getExternalStorageDirectory() + "/ardata/record_.mp4";
    /**
     * Passed to startRecord as the recording length cap: 10000 ms, which is 10 seconds.
     */
    private static final long RECORD_DURATION_MS = 10000;

    /**
     * Empty by default. onSetup treats an empty or null key as a cue to fetch the news detail
     * before loading anything.
     */
    private String arKey = "";
    private String wxShareDesc;
    private String wxShareImg;
    private String title;
    /**
     * When non-empty, loadCurrentCase loads the case from this path instead of downloading it. It
     * is also handed to speechInputHelper.startSpeech.
     */
    private String arPath = "";
    private int showType;
    private long docId;
    /**
     * Set true when the recorder reports a successful start and false on completion. onPause reads
     * it to decide whether to stop recording.
     */
    private boolean recording = false;
    private int tagSource;
    private int contentType;

    private ARType arType;
    private ContentCloud contentCloud;
    private ArCaseManager arCaseManager;
    private SpeechInputHelper speechInputHelper;
    private TtsPlayer ttsPlayer;
    /**
     * Holds the activity itself, because inside the Lua listener's anonymous class `this` refers
     * to the listener, not the activity.
     */
    private ArTypeHandler.ArTypeListener speechListener;

    private Button speechStartButton;
    private Button speechCancelButton;
    private View shareView;
    private LinearLayout shareContainer;
    /**
     * Built lazily once and reused by later error calls. Only releaseAll clears it.
     */
    private Dialog errorDialog;
    /**
     * Non-null only after showNewsDetail has received a detail. While it is null, showShareDialog
     * sends empty share data.
     */
    private NewDetailData newsDetail;

    /**
     * Registered in initViews through setCallback. onSetup is where case loading starts; the other
     * callbacks only log or show tips.
     */
    private final DuMixCallback duMixCallback = new DuMixCallback() {
        @Override
        public void onSetup(boolean isSuccess, DuMixInput duMixInput, DuMixOutput duMixOutput) {
            logStep("onSetup" + isSuccess);
            // Three outcomes. A non-empty key loads directly. With an empty key and a positive
            // docId, the detail request's answer comes back through showNewsDetail. With an empty
            // key and a docId of 0 or less, the blocking error dialog appears.
            if (TextUtils.isEmpty(arKey)) {
                if (docId > 0) {
                    presenter.loadNewsDetail(docId);
                } else {
                    showLoadError();
                }
            } else {
                loadCurrentCase();
            }
        }

        @Override
        public void onCaseCreate(boolean isSuccess, String casePath, String caseId) {
            // Shows either the success or the failure string, then schedules the tip to hide.
            showTips(getString(isSuccess ? net.dravator.core.R.string.end_loadcase
                    : net.dravator.core.R.string.loadcase_error));
            hideTipsAsync();
            logStep("onCaseCreate : " + isSuccess + " path = " + casePath + " caseid =" + caseId);
        }

        @Override
        public void onCaseDestroy() {
            logStep("onCaseDestroy");
        }

        @Override
        public void onRelease() {
            logStep("onRelease");
        }

        @Override
        public void onError(DuMixErrorType duMixErrorType, String message, String detail) {
            // Engine errors are only logged here; no dialog or finish follows.
            logStep("onError : duMixErrorType = " + duMixErrorType + " s :" + message);
        }
    };

    /**
     * Reads the case parameters into fields and returns false at once for a null bundle, without
     * asking super. The type string defaults to valueOf(0). Example: "3000000000" parses as a long
     * but fails the int range check, and "abc" throws NumberFormatException, which is caught; both
     * leave the default in place. The outer catch keeps any fields already read before a failure.
     */
    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }
        try {
            wxShareDesc = savedInstanceState.getString("wxShareDesc");
            wxShareImg = savedInstanceState.getString("wxShareImg");
            title = savedInstanceState.getString("title");
            arKey = savedInstanceState.getString("key");
            arPath = savedInstanceState.getString("path");
            docId = savedInstanceState.getLong("docId");
            tagSource = savedInstanceState.getInt("tagSource");
            contentType = savedInstanceState.getInt("contentType");
            showType = savedInstanceState.getInt("showType");
            arType = ARType.valueOf(0);
            String type = savedInstanceState.getString("type");
            try {
                if (!TextUtils.isEmpty(type)) {
                    long iType = Long.parseLong(type);
                    if (Integer.MIN_VALUE <= iType && iType <= Integer.MAX_VALUE) {
                        arType = ARType.valueOf(Integer.parseInt(type));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class makes the final validity decision once the fields are filled.
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // addShareView later adds the poster view into this container.
        shareContainer = findViewById(R.id.ll_share_container);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Posts a click record for docId, even when docId is 0.
        HttpRequestManager.getInstance().postNews("news/click", docId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Without this registration, onSetup would never fire and no case would load.
        setCallback(duMixCallback);
        contentCloud = new ContentCloud(getApplicationContext());
        arCaseManager = new ArCaseManager();

        speechListener = this;

        findViewById(R.id.recordlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.takepicture).setOnClickListener(this);
        findViewById(R.id.startrecord).setOnClickListener(this);
        findViewById(R.id.stoprecord).setOnClickListener(this);
        findViewById(R.id.sendMsgTolua).setOnClickListener(this);
        speechStartButton = findViewById(R.id.speechStratBtn);
        speechStartButton.setOnClickListener(this);
        speechCancelButton = findViewById(R.id.speechCancelBtn);
        speechCancelButton.setOnClickListener(this);
        // Without launch extras, the Lua listeners and the share view are never set up, so
        // shareView stays null.
        if (getIntent().getExtras() == null) {
            return;
        }
        registerLuaListeners();

        addShareView();
    }

    @Override
    public void onArReady() {
    }

    /**
     * A bound handler can request a different case. That case is always downloaded by key, even
     * when arPath is set, and a handler for the new type is then bound.
     */
    @Override
    public void onArTypeChanged(ARType type, String key) {
        downloadAndLoadCase(type, key);
        bindArTypeHandler(type);
    }

    @Override
    public void showMessage(String message) {
        showTips(message);
    }

    @Override
    public void onHandlerStart() {

    }

    @Override
    public void onArStopped() {

    }

    /**
     * Answers a Lua open-URL request by starting an ACTION_VIEW intent for the given URL.
     */
    DefinedLuaListener definedLuaListener = new DefinedLuaListener() {
        @Override
        public void onOpenUrl(String url, int code, HashMap<String, Object> paramMap) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        @Override
        public void onRequireSwitchCamera(int i) {

        }
    };

    /**
     * getMsgKeyListened names the keys the engine should forward. onLuaMessage dispatches on
     * xhs_cmd first, then on event_id.
     */
    LuaMsgListener luaMsgListener = new LuaMsgListener() {
        @Override
        public List<String> getMsgKeyListened() {
            List<String> list = new ArrayList<>();
            list.add("event_id");
            list.add("xhs_cmd");
            list.add("url");
            list.add("event_name");
            return list;
        }

        @Override
        public void onLuaMessage(HashMap<String, Object> hashMap) {
            // A message carrying both xhs_cmd and event_id is handled only as a command.
            // Unrecognised command values do nothing.
            if (hashMap.get("xhs_cmd") != null) {
                if (TextUtils.equals("xhs_open_web", hashMap.get("xhs_cmd").toString()) && hashMap.get("url") != null) {
                    openWebPage((String) hashMap.get("url"));
                } else if (TextUtils.equals("xhs_photo_share", hashMap.get("xhs_cmd").toString())) {
                    takeShareScreenshot();
                }
            } else if (hashMap.get("event_id") != null && "click_me".equals(hashMap.get("event_id").toString())) {
                // View changes are posted with runOnUiThread rather than made directly in this
                // callback.
                Toast.makeText(getApplicationContext(), "click_me", Toast.LENGTH_SHORT).show();
                runOnUiThread(this::showSendButton);
            } else if (hashMap.get("event_id") != null && "show_mic".equals(hashMap.get("event_id").toString())) {
                // The speech helper is created on the first show_mic event and then kept. The
                // speech buttons do nothing until this has happened.
                if (speechInputHelper == null) {
                    speechInputHelper = new SpeechInputHelper(getApplicationContext(), controller);
                    speechInputHelper.setListener(speechListener);
                }
                runOnUiThread(this::showSpeechButtons);
            } else if (hashMap.get("event_id") != null && "tts".equals(hashMap.get("event_id").toString())) {
                // The TTS player is created on the first tts event. onPause and onResume only act
                // on it after that.
                if (ttsPlayer == null) {
                    ttsPlayer = new TtsPlayer(getApplicationContext(), controller);
                    ttsPlayer.setListener(speechListener);
                }
                ttsPlayer.speak(hashMap.get("event_text").toString());
            }
        }

        private void showSpeechButtons() {
            speechStartButton.setVisibility(View.VISIBLE);
            speechCancelButton.setVisibility(View.VISIBLE);
        }

        private void showSendButton() {
            findViewById(R.id.sendMsgTolua).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Both listeners go through the shared controller, so the controller must exist by the time
     * initViews runs.
     */
    private void registerLuaListeners() {
        controller.setDefinedLuaListener(definedLuaListener);
        controller.addLuaMsgListener(luaMsgListener);
    }

    @Override
    public void onTextResult(String text) {
    }

    /**
     * Builds an event_name of click_me with a nested event_data map holding msg_id. It is sent
     * from the sendMsgTolua button, which becomes visible only after Lua emits a click_me event.
     */
    public void sendMessageToLua() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("event_name", "click_me");
        HashMap<String, Object> mdata = new HashMap<>();
        mdata.put("msg_id", "自定义message");
        map.put("event_data", mdata);
        controller.sendMsg2Lua(map);
    }

    /**
     * The factory can return null, and then no handler is bound. The handler is kept only in a
     * local variable; its callbacks return to this activity as its listener.
     */
    private void bindArTypeHandler(ARType renderType) {
        ArTypeHandler handler = ArTypeHandlerFactory.create(renderType, controller.getARProxyManager());
        if (handler != null) {
            handler.setListener(this);
        }
    }

    @Override
    public void onIntentReceived(Intent intent) {
    }

    /**
     * Installs a new download callback before each download starts. A null case info, or a failed
     * download, shows an error tip and the blocking dialog. A refused or hardware-unsupported case
     * shows a toast and finishes. A success hides the camera button for TRACK_2D and loads the
     * downloaded path.
     */
    private void downloadAndLoadCase(ARType renderType, String key) {
        arCaseManager.setDownloadCallback(new ArCaseManager.ArDownloadCallback() {

            @Override
            public void onProgress(String caseKey, int progress) {
                logStep("arKey = " + caseKey + "progress = " + progress);
            }

            @Override
            public void onDownloaded(IARCaseInfo caseInfo, boolean success) {
                if (caseInfo == null) {
                    showTips(getString(net.dravator.core.R.string.download_error));
                    showLoadError();
                } else {
                    // Checked before the success flag, so an unsupported case finishes the
                    // activity even when the download itself succeeded.
                    if (caseInfo.isRefused() || !caseInfo.isHardwareSatisfied()) {
                        showNotSupportedErrorAsync();
                        // Finishes without calling releaseAll directly; releaseAll then runs from
                        // onDestroy.
                        finish();
                        return;
                    }
                    if (success) {
                        showTips(getString(net.dravator.core.R.string.begin_loadcase));
                        hideCameraForTrack(renderType);

                        controller.loadCase(renderType, caseInfo.getArCasePath(), "");
                    } else {
                        showTips(getString(net.dravator.core.R.string.download_error));
                        showLoadError();
                    }
                }
            }
        });
        // The begin tip is shown before startDownload, so the progress logs come after it.
        showTips(getString(net.dravator.core.R.string.begin_download));
        arCaseManager.startDownload(contentCloud, key);
    }

    /**
     * 异步显示不支持的提示
     */
    public void showNotSupportedErrorAsync() {
        // The toast is posted to the UI thread instead of being shown from the calling thread.
        runOnUiThread(this::showNotSupportedToast);
    }

    /**
     * Fills the share fields, key and type from the fetched detail, then loads the case. arPath is
     * not touched, so a path from the launch bundle still takes priority. A null or empty bdArType
     * gives valueOf(0), and a detail of null shows the error dialog.
     */
    @Override
    public void showNewsDetail(NewDetailData detail) {
        if (detail == null) {
            showLoadError();
            return;
        }
        newsDetail = detail;
        wxShareDesc = detail.wxShareDesc;
        wxShareImg = detail.wxShareImg;
        title = detail.title;
        arKey = detail.bdArKey;
        showType = detail.showType;
        arType = ARType.valueOf(0);
        String type = detail.bdArType;
        try {
            if (!TextUtils.isEmpty(type)) {
                long iType = Long.parseLong(type);
                if (Integer.MIN_VALUE <= iType && iType <= Integer.MAX_VALUE) {
                    arType = ARType.valueOf(Integer.parseInt(type));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        loadCurrentCase();
    }

    /**
     * Synchronized because it is reached from onSetup and from showNewsDetail. Both IR types load
     * with an empty path and never download. Other types use arPath when set, or else download by
     * arKey. The handler is bound in every branch, before any download has finished.
     */
    private synchronized void loadCurrentCase() {
        if (arType == ARType.CLOUD_IR || arType == ARType.ON_DEVICE_IR) {
            // 图像识别类型
            controller.loadCase(arType, "", "");
        } else {
            // 其他类型
            if (hasText(arPath)) {
                hideCameraForTrack(arType);
                controller.loadCase(arType, arPath, "");
            } else {
                downloadAndLoadCase(arType, arKey);
            }
        }
        bindArTypeHandler(arType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.takepicture) {
            // The capture result goes to onPictureCaptured, which shows the path toast whether or
            // not the capture succeeded.
            controller.takePicture(PICTURE_PATH,
                    (isSuccess, filePath) -> onPictureCaptured(isSuccess, filePath));

        } else if (id == R.id.startrecord) {
            // Starts a recording capped at RECORD_DURATION_MS, which is written to RECORD_PATH.
            controller.startRecord(RECORD_PATH, RECORD_DURATION_MS, new RecordCallback() {
                @Override
                public void onRecorderStart(boolean isSuccess) {

                    if (isSuccess) {
                        recording = true;
                        showTips((getResources().getString(net.dravator.core.R.string.begin_reorder)));
                    }
                }

                @Override
                @SuppressLint("StringFormatInvalid")
                public void onRecorderProcess(int millis) {
                    // The progress value is formatted into the reorder_progress string, and " %"
                    // is appended after it.
                    showTips(String.format(getString(net.dravator.core.R.string.reorder_progress), millis) + " %");
                }

                @Override
                public void onRecorderComplete(boolean isSuccess, String errInfo) {

                    // Cleared whatever the outcome; errInfo is shown as a toast.
                    recording = false;
                    showTips((getResources().getString(net.dravator.core.R.string.end_reorder)));
                    Toast.makeText(getApplicationContext(), errInfo, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (id == R.id.stoprecord) {
            controller.stopRecord();

        } else if (id == R.id.sendMsgTolua) {
            sendMessageToLua();

        } else if (id == R.id.speechStratBtn) {
            // Both speech buttons do nothing until a show_mic event has created the helper.
            if (speechInputHelper != null) {
                speechInputHelper.startSpeech(arPath);
                speechInputHelper.listen();
            }

        } else if (id == R.id.speechCancelBtn) {
            if (speechInputHelper != null) {
                speechInputHelper.cancel();
            }
        }
    }

    /**
     * super runs first, then releaseAll, which runs again in onDestroy. On the second pass, the
     * nulled case manager and error dialog are skipped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseAll();
    }

    private void onPictureCaptured(boolean isSuccess, String filePath) {
        runOnUiThread(() -> showPictureToast(filePath));
    }

    private void showPictureToast(String filePath) {
        showTips((getResources().getString(net.dravator.core.R.string.tackpicture)));
        Toast.makeText(getApplicationContext(), filePath, Toast.LENGTH_SHORT).show();
    }

    /**
     * Triggered by the xhs_photo_share Lua command. It captures into the same PICTURE_PATH as the
     * button, and only a successful capture reaches the poster, on the UI thread. A failed capture
     * shows nothing.
     */
    private void takeShareScreenshot() {
        if (controller == null) {
            return;
        }
        controller.takePicture(PICTURE_PATH, (isSuccess, filePath) -> {
            onShareScreenshot(isSuccess, filePath);

        });
    }

    private void onShareScreenshot(boolean isSuccess, String filePath) {
        if (isSuccess) {
            runOnUiThread(() -> updateShareBackground(filePath));
        }
    }

    private void updateShareBackground(String filePath) {
        showSharePoster(filePath);
    }

    private void openWebPage(String url) {
        runOnUiThread(() -> openNewsDetail(url));
    }

    /**
     * A throttled repeat is dropped. Otherwise the URL is put into the link, detail and share
     * fields, with contentType 1004 and showType -108. The result is serialised to JSON and handed
     * to AppService.handleUri, obtained through ARouter.
     */
    private void openNewsDetail(String aUrl) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        NewsData newsData = new NewsData();
        newsData.setLinkUrl(aUrl);
        newsData.setDetailUrl(aUrl);
        newsData.setShareUrl(aUrl);
        newsData.setTitle(title);
        newsData.setContentType(1004);
        newsData.setWxShareDesc(wxShareDesc);
        newsData.setWxShareImg(wxShareImg);
        newsData.setId(docId);
        newsData.setShowType(-108);
        newsData.setTagSource(tagSource);
        AppService appService = ARouter.getInstance().navigation(AppService.class);
        appService.handleUri(NewsDataTool.toJson(newsData));
    }

    private void hideCameraButton() {
        findViewById(R.id.bdar_titlebar_camera).setVisibility(View.INVISIBLE);
    }

    private void showLoadError() {
        runOnUiThread(this::showLoadErrorDialog);
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which releases everything
     * and finishes. It is not shown while the activity is finishing.
     */
    private void showLoadErrorDialog() {
        if (errorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(net.dravator.core.R.string.ar_load_error));
            builder.setPositiveButton("sure", (dialog, which) -> onErrorDialogOk(dialog, which));
            errorDialog = builder.create();
        }
        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    private void onErrorDialogOk(DialogInterface dialog, int which) {
        dialog.dismiss();
        releaseAll();
        finish();
    }

    /**
     * Only TRACK_2D hides the title-bar camera button; every other type leaves it as it is.
     */
    private void hideCameraForTrack(ARType renderType) {
        if (renderType == ARType.TRACK_2D) {
            runOnUiThread(this::hideCameraButton);
        }
    }

    private void showNotSupportedToast() {
        Toast.makeText(getApplicationContext(), getString(net.dravator.core.R.string.nonsupport), Toast.LENGTH_SHORT).show();
    }

    /**
     * Releases TTS, speech, the case manager and the dialog after the base cleanup. The case
     * manager and the dialog are nulled, so repeat calls skip them.
     */
    @Override
    protected void releaseAll() {
        super.releaseAll();
        if (ttsPlayer != null) {
            ttsPlayer.release();
        }
        if (speechInputHelper != null) {
            speechInputHelper.release();
        }
        if (arCaseManager != null) {
            arCaseManager.release();
            arCaseManager = null;
        }
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAll();
    }

    /**
     * A recording is stopped only while one is running and a controller exists. Speech and TTS are
     * paused only if they were created.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recording && controller != null) {
            controller.stopRecord();
        }
        if (speechInputHelper != null) {
            speechInputHelper.pause();
        }
        if (ttsPlayer != null) {
            ttsPlayer.pause();
        }
    }

    /**
     * Only TTS is resumed; the speech helper stays paused until it is used again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ttsPlayer != null) {
            ttsPlayer.resume();
        }
    }

    /**
     * Dismisses the dialog but keeps the instance, so a later error shows the same dialog again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissErrorDialog();
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    /**
     * Inflates the share poster at full width with a 16:9 portrait height; a 1080 px wide screen,
     * for example, gives 1080 * 16 / 9 = 1920 px. The theme selects the background and text
     * colours. The score and mask views are hidden, and iv_bg is set to CENTER_CROP to hold the
     * captured screenshot.
     */
    private void addShareView() {
        shareView = View.inflate(this, net.dravator.core.R.layout.share_newsdetail_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils2.getScreenWidth(this) * 16.0F / 9.0F));
        boolean isLightPattern = ThemeUtils.isLightPattern();
        shareView.findViewById(net.dravator.core.R.id.rl_bottom_app_erweima).setBackgroundResource(isLightPattern
                ? net.dravator.core.R.drawable.share_newsdetail_bottom_bg
                : net.dravator.core.R.drawable.share_newsdetail_bottom_bg_dark);
        ((TextView) shareView.findViewById(net.dravator.core.R.id.tv_title)).setTextColor(ContextCompat.getColor(this,
                isLightPattern ? net.dravator.core.R.color.black : net.dravator.core.R.color.white_85));
        TextView tvDes = shareView.findViewById(net.dravator.core.R.id.tv_share_des);
        tvDes.setTextColor(ContextCompat.getColor(this,
                isLightPattern ? net.dravator.core.R.color.fllow_read_bottom_des : net.dravator.core.R.color.white_65));
        tvDes.setText(getString(net.dravator.core.R.string.day_word_share_des));
        shareView.findViewById(net.dravator.core.R.id.share_score_include).setVisibility(View.GONE);
        shareView.findViewById(net.dravator.core.R.id.view_mask).setVisibility(View.GONE);
        ImageView imageView = shareView.findViewById(net.dravator.core.R.id.iv_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        shareContainer.setVisibility(View.VISIBLE);
        shareContainer.addView(shareView, params);
    }

    /**
     * Glide skips its memory and disk caches because the screenshot file path never changes, so a
     * cached entry would show an earlier capture. The dialog opens after a fixed 1000 ms delay
     * rather than on load completion, and it is posted even when the URL is empty or shareView is
     * null.
     */
    private void showSharePoster(String url) {
        if (!TextUtils.isEmpty(url) && shareView != null) {
            ImageView imageView = shareView.findViewById(net.dravator.core.R.id.iv_bg);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(imageView);
            }
        }
        shareContainer.postDelayed(this::showShareDialog, 1000);
    }

    /**
     * The share image comes from the first imgList entry, falling back to shareImage, and the
     * WeChat image prefers wxShareImg over that. Example: with an empty imgList, shareImage "a"
     * and an empty wxShareImg, all three image values become "a". The poster is shown only when
     * sharePoster equals 1.
     */
    private void showShareDialog() {
        if (isFinishing()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setHideSave(true);
        shareDialog.setShowFont(false);
        ShareData shareData;

        if (newsDetail != null) {
            String imgUrl = "";
            String wxImgUrl = "";
            if (newsDetail.imgList != null && newsDetail.imgList.size() > 0) {
                imgUrl = newsDetail.imgList.get(0);
                wxImgUrl = newsDetail.imgList.get(0);
            }

            if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(newsDetail.shareImage)) {
                imgUrl = newsDetail.shareImage;
                wxImgUrl = newsDetail.shareImage;
            }

            String wxDesc = "";
            if (!TextUtils.isEmpty(newsDetail.wxShareDesc)) {
                wxDesc = newsDetail.wxShareDesc;
            }
            String wxImg = imgUrl;
            if (!TextUtils.isEmpty(newsDetail.wxShareImg)) {
                wxImg = newsDetail.wxShareImg;
            }

            shareData = new ShareData(newsDetail.title, wxDesc, newsDetail.shareUrl, wxImg, newsDetail.isCollect,
                    showType, newsDetail.newsReadResult, "", wxImgUrl);
            shareData.setPosterUrl(newsDetail.sharePosterImg);
            shareData.setReleaseTimeDateType(newsDetail.releaseTimeDateType);
            shareDialog.setShowPoster(newsDetail.sharePoster == 1);
        } else {
            shareData = new ShareData("", "", "", "", false, showType, null, "", "");
        }
        shareData.setProjectSource(tagSource);
        shareDialog.setSourceType(contentType);
        shareDialog.initShareWithPoster(new ShareHelper.ShareCallback() {
            @Override
            public String getDownloadText() {
                return AppConstants.DOWNLOAD_TEXT;
            }

            @Override
            public void onShareResult(SHARE_MEDIA share_media, int code) {
                ShareUtils.recordShare(share_media);
            }

        }, shareData);

        // The poster view is drawn into its drawing cache, and a bitmap is created from it before
        // the cache is disabled and destroyed. That bitmap becomes the dialog's share image.
        if (shareView != null) {
            shareView.setDrawingCacheEnabled(true);
            shareView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(shareView.getDrawingCache());
            shareView.setDrawingCacheEnabled(false);
            shareView.destroyDrawingCache();
            shareDialog.setShareBitmap(bitmap);
        }
        shareDialog.show();
    }

    /**
     * Null-safe, because the bundle fields may be null when a key is absent.
     */
    private boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }
}
