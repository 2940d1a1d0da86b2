/*
 * Runs an AR session for a news item and shares captures from it. Launch extras supply share text,
 * a case key, a local case path, a document id and an AR type; once the AR engine reports setup,
 * the activity loads the case, downloads it by key, or first fetches the news detail by document
 * id to learn the key and type. Lua scripts in the running case drive the UI through a message
 * listener: they open links, take a photo that is shown in a share card and then a share dialog,
 * and create speech or text-to-speech controllers on demand. Lifecycle callbacks stop recording,
 * pause speech, and release the controllers, the downloader and the error dialog.
 */
package net.dravator.xinhuaen.mvp.ui.ar.baidu.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import speech.SpeechController;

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
import com.example.xinyi_android_modularization.sharemodle.ShareModule;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.xinhuaen.app.AppConfig;
import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.JsonRequestHelper;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.ShareResultUtils;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.ShareData;
import net.dravator.xinhuaen.mvp.presenter.ArInsightPresenter;
import net.dravator.xinhuaen.mvp.ui.ar.baidu.download.ArCaseDownloader;
import net.dravator.xinhuaen.mvp.ui.ar.baidu.module.ArModule;
import net.dravator.xinhuaen.mvp.ui.ar.baidu.module.ArModuleFactory;
import net.dravator.xinhuaen.mvp.ui.ar.baidu.module.tts.TtsController;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ShareDialog;

public class BaiDuARActivity extends BaiDuArBaseActivity implements View.OnClickListener, ArModule.Callback
{
    /**
     * These paths are constants, so each photo and each recording targets the same file and a new
     * capture replaces the previous one.
     */
    private static final String PICTURE_PATH = "/sdcard/ardata/picture_.jpg";
    private static final String RECORD_PATH = "/sdcard/ardata/record_.mp4";
    /**
     * Recording limit handed to startRecord: 10000 ms, which is ten seconds.
     */
    private static final long RECORD_DURATION_MS = 10000L;
    private ContentCloud contentCloud;
    private View shareView;
    @BindView(R.id.ll_share_container)
    LinearLayout ll_share_container;
    private NewDetailData detailData;
    private int contentType;
    private int tagSource;
    private int showType;
    private ArCaseDownloader arCaseDownloader;
    private Button speechStartBtn;
    private Button speechCancelBtn;
    /**
     * Key and path start empty so that the TextUtils checks in onSetup and hasPath read a missing
     * value as "none". bundle.getString can also leave them null, and TextUtils.isEmpty treats
     * null the same way.
     */
    private String arKey = "";
    private String path = "";
    private long docId;
    private String wxShareDesc;
    private String wxShareImg;
    private String title;
    /**
     * Set true only when onRecorderStart reports success and false in onRecorderComplete; onPause
     * stops the controller's recording only while this is true.
     */
    private boolean recording = false;
    private Dialog errorDialog;
    /**
     * Holds this activity, assigned in onInitViews, and is handed to the speech and TTS
     * controllers when they are created lazily from Lua messages.
     */
    private ArModule.Callback arModuleCallback;
    private SpeechController speechController;
    private TtsController ttsController;
    private ARType arType;
    /**
     * Registered with the base activity through setCallback in onInitViews; onSetup is the point
     * where case loading starts.
     */
    private final DuMixCallback duMixCallback = new DuMixCallback()
    {

        @Override
        public void onCaseCreate(final boolean success, final String path, final String caseId)
        {
            // Picks the tip text from the success flag, then asks for the tips to be hidden again
            // through the base's async helpers.
            showTipsAsync(getString(success ? R.string.end_loadcase : R.string.loadcase_error));
            hideTipsAsync();
            logStep("onCaseCreate : " + success + " path = " + path + " caseid =" + caseId);
        }

        @Override
        public void onCaseDestroy()
        {
            logStep("onCaseDestroy");
        }

        @Override
        public void onError(final DuMixErrorType duMixErrorType, final String s,
                            final String s1)
        {
            logStep("onError : duMixErrorType = " + duMixErrorType + " s :" + s);
        }

        @Override
        public void onRelease()
        {
            logStep("onRelease");
        }

        @Override
        public void onSetup(boolean success,
                            final DuMixInput duMixInput,
                            final DuMixOutput duMixOutput)
        {
            logStep("onSetup" + success);
            // Chooses how to get a case. With no key, a positive document id makes the presenter
            // load the news detail, and onDetailLoaded then supplies key and type. For example, an
            // empty key and docId 42 lead to loadNewsDetail(42). A docId of 0, which getLong
            // returns when the extra is absent, or a negative one shows the error dialog instead.
            if (TextUtils.isEmpty(arKey))
            {
                if (docId > 0)
                {
                    ((ArInsightPresenter) presenter).loadNewsDetail(docId);
                } else
                {
                    showLoadErrorAsync();
                }
            } else
            {
                loadCurrentCase();
            }
        }
    };

    @Override
    protected boolean readArguments(final Bundle bundle)
    {
        // Defaults to 0, so a missing, non-numeric or out-of-range "type" extra yields
        // ARType.valueOf(0).
        int arTypeInt = 0;
        if (bundle == null)
        {
            // A null bundle returns false without asking the base class.
            return false;
        }
        // Any exception while reading extras leaves the fields read so far in place and still
        // defers to super.readArguments.
        try
        {
            wxShareDesc = bundle.getString("wxShareDesc");
            wxShareImg = bundle.getString("wxShareImg");
            title = bundle.getString("title");
            arKey = bundle.getString("key");
            path = bundle.getString("path");
            docId = bundle.getLong("docId");
            tagSource = bundle.getInt("tagSource");
            contentType = bundle.getInt("contentType");
            showType = bundle.getInt("showType");
            String typeStr = bundle.getString("type");
            try
            {
                if (!TextUtils.isEmpty(typeStr))
                {
                    // values outside the int range fall back to 0
                    long parsedType = Long.parseLong(typeStr);
                    // The long parse acts as a range check before parseInt. "3000000000" parses as
                    // a long but fails this test, so arTypeInt stays 0. "abc" makes Long.parseLong
                    // throw, and the catch below handles it.
                    if (Integer.MIN_VALUE <= parsedType && parsedType <= Integer.MAX_VALUE)
                    {
                        arTypeInt = Integer.parseInt(typeStr);
                    }
                }
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            arType = ARType.valueOf(arTypeInt);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.readArguments(bundle);
    }

    @Override
    protected void releaseAr()
    {
        // This can run several times: from onBackPressed, from the error dialog's button, and
        // again from onDestroy. The downloader and dialog fields are cleared after release so each
        // of them is released once.
        super.releaseAr();
        if (ttsController != null)
        {
            ttsController.release();
        }
        if (speechController != null)
        {
            speechController.release();
        }
        if (arCaseDownloader != null)
        {
            arCaseDownloader.release();
            arCaseDownloader = null;
        }
        if (errorDialog != null)
        {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Releases AR resources right after the back press instead of waiting for onDestroy, which
        // calls releaseAr again.
        releaseAr();
    }

    @Override
    public void onShareIntent(Intent intent)
    {

    }

    /**
     * Builds a NewsData from scratch so the navigator can open a URL sent by Lua. The link serves
     * as link, detail and share URL, and the title, share text, document id and tag source come
     * from the current fields. Repeated calls return early while ClickUtils reports a fast click.
     */
    private void openNews(final String newsLink)
    {
        if (ClickUtils.isFastClick())
        {
            return;
        }
        NewsData item = new NewsData();
        item.linkUrl = newsLink;
        item.detailUrl = newsLink;
        item.shareUrl = newsLink;
        item.title = title;
        item.contentType = 1004;
        item.wxShareDesc = wxShareDesc;
        item.wxShareImg = wxShareImg;
        item.id = docId;
        item.showType = -108;
        item.tagSource = tagSource;
        NewsNavigator.getInstance().openNews(getApplicationContext(), item);
    }

    public void showNonSupportAsync()
    {
        // Posts to the UI thread so SDK and download callbacks can call it from any thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showNonSupport();
            }
        });
    }

    private void showTakePictureResultAsync(final boolean success, final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showTakePictureResult(message);
            }
        });
    }


    private void hideCameraButton()
    {
        findViewById(R.id.bdar_titlebar_camera).setVisibility(View.INVISIBLE);
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so the only way out is its
     * button, which releases AR and finishes the activity. It is shown only while the activity is
     * not finishing.
     */
    private void showLoadError()
    {
        if (errorDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.ar_load_error));
            builder.setPositiveButton("sure", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i)
                {
                    onErrorDialogOk(dialogInterface, i);
                }
            });
            errorDialog = builder.create();
        }
        if (!isFinishing())
        {
            errorDialog.show();
        }
    }

    /**
     * Dismisses first, then releases AR, then finishes, so nothing of the session outlives the
     * activity.
     */
    private void onErrorDialogOk(final DialogInterface dialogInterface, final int i)
    {
        dialogInterface.dismiss();
        releaseAr();
        finish();
    }

    private void showNonSupport()
    {
        Toast.makeText(getApplicationContext(),
                getString(R.string.nonsupport),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Only dismisses the dialog. The instance is kept, so a later showLoadError shows the same
        // dialog again.
        dismissErrorDialog();
    }

    private void dismissErrorDialog()
    {
        if (errorDialog != null)
        {
            errorDialog.dismiss();
        }
    }

    @Override
    public void onMessage(String text)
    {

    }

    @Override
    public void showTips(String text)
    {
        // Callback from AR modules; it goes through the async variant so modules can report from
        // any thread.
        showTipsAsync(text);
    }

    @Override
    public void showLoading()
    {
    }

    @Override
    public void hideLoading()
    {
    }

    @Override
    public void onDismiss()
    {
    }

    /**
     * Runs on the caller's thread; its only caller posts it to the UI thread before the share
     * card's image view is touched.
     */
    private void showPictureShareAsync2(final String filepath)
    {
        showShareBackground(filepath);
    }

    private void onPictureTakenAsync(boolean success, final String path)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showPictureShareAsync2(path);
            }
        });

    }

    private void openWebAsync(final String url)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                openNews(url);
            }
        });
    }

    /**
     * Passes a URL opened by the case's script to the system as an ACTION_VIEW intent; only the
     * url argument is used.
     */
    DefinedLuaListener luaListener = new DefinedLuaListener()
    {
        @Override
        public void onOpenUrl(final String url, final int openType, final HashMap<String, Object> hashMap)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        @Override
        public void onRequireSwitchCamera(final int i)
        {
        }
    };

    private void bindLuaListeners()
    {
        // Called from onInitViews only when the launch intent has extras.
        controller.setDefinedLuaListener(luaListener);
        controller.addLuaMsgListener(luaMsgListener);
    }

    /**
     * getMsgKeyListened lists the keys whose messages reach onLuaMessage. Because xhs_cmd is
     * checked first, a message that carries both xhs_cmd and event_id is handled only as a
     * command.
     */
    LuaMsgListener luaMsgListener = new LuaMsgListener()
    {
        @Override
        public List<String> getMsgKeyListened()
        {
            List<String> keyList = new ArrayList<String>();
            keyList.add("event_id");
            keyList.add("xhs_cmd");
            keyList.add("url");
            keyList.add("event_name");
            return keyList;
        }

        @Override
        public void onLuaMessage(HashMap<String, Object> map)
        {
            if (map.get("xhs_cmd") != null)
            {
                // xhs_open_web acts only when a url accompanies it. Without one, the chain moves
                // on to the photo-share test, which fails, and the message is dropped.
                if (TextUtils.equals("xhs_open_web", map.get("xhs_cmd")
                        .toString()) && map.get("url") != null)
                {
                    openWebAsync((String) map.get("url"));
                } else if (TextUtils.equals("xhs_photo_share", map.get("xhs_cmd")
                        .toString()))
                {
                    // The photo file, once taken, feeds the share card and share dialog.
                    takePicture();
                }
            } else if (map.get("event_id") != null && "click_me".equals(map.get(
                    "event_id")
                    .toString()))
            {
                Toast.makeText(getApplicationContext(), "click_me",
                        Toast.LENGTH_SHORT)
                        .show();
                // The send button is revealed on the UI thread; pressing it calls sendMsgToLua,
                // which answers the script.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSendMsgButton();
                    }
                });
            } else if (map.get("event_id") != null && "show_mic".equals(map.get(
                    "event_id")
                    .toString()))
            {
                // Both speech and TTS controllers are created on the first matching event and
                // reused afterwards. They share the AR controller and report back through
                // arModuleCallback.
                if (speechController == null)
                {
                    speechController = new SpeechController(getApplicationContext(), controller);
                    speechController.setCallback(arModuleCallback);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSpeechButtons();
                    }
                });
            } else if (map.get("event_id") != null && "tts".equals(map.get(
                    "event_id")
                    .toString()))
            {
                if (ttsController == null)
                {
                    ttsController = new TtsController(getApplicationContext(), controller);
                    ttsController.setCallback(arModuleCallback);
                }
                // The text to speak is taken from event_text in the same message.
                ttsController.speak(map.get("event_text").toString());
            }
        }

        private void showSendMsgButton()
        {
            findViewById(R.id.sendMsgTolua).setVisibility(View.VISIBLE);
        }

        private void showSpeechButtons()
        {
            speechStartBtn.setVisibility(View.VISIBLE);
            speechCancelBtn.setVisibility(View.VISIBLE);
        }
    };

    private void createModule(ARType arType)
    {
        // The factory picks a module for the AR type. When it returns null nothing is wired;
        // otherwise the module reports back to this activity.
        ArModule module = ArModuleFactory.create(arType, this.controller.getARProxyManager());
        if (module != null)
        {
            module.setCallback(this);
        }
    }

    private void showShareBackground(String path)
    {
        // The photo goes into the share card's background with memory and disk caching turned off,
        // because each capture rewrites the same file and a cached copy would show an older photo.
        if (!TextUtils.isEmpty(path) && shareView != null)
        {
            ImageView iv_bg = shareView.findViewById(R.id.iv_bg);
            RequestOptions options = new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            if (!TextUtils.isEmpty(path))
                Glide.with(this)
                        .load(path)
                        .apply(options)
                        .into(iv_bg);
        }
        // The dialog is posted one second later even when there is no path or no share card. The
        // delay gives the image time to load before showShareDialog captures the card as a bitmap.
        ll_share_container.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showShareDialog();
            }
        }, 1000);
    }

    private void showShareDialog()
    {
        // The delayed post can fire after the activity began finishing, so no dialog is built
        // then.
        if (isFinishing())
        {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setPictureMode(true);
        shareDialog.setShowExtraActions(false);
        ShareData shareData;
        // Share metadata comes from the loaded news detail; without one, for example when the case
        // was launched by key only, empty values are shared. Image choice: first imgList entry,
        // else shareImage. The WeChat image prefers wxShareImg and otherwise uses the chosen
        // image. For example, an empty imgList with shareImage "a.jpg" and no wxShareImg gives
        // "a.jpg" for share, logo and WeChat. These locals shadow the fields of the same name, so
        // extras-supplied share text is not used here.
        if (detailData != null)
        {
            String shareImgUrl = "";
            String logoImgUrl = "";
            String wxShareImg = "";
            String wxShareDesc = "";
            if (detailData.imgList != null && detailData.imgList.size() > 0)
            {
                shareImgUrl = detailData.imgList.get(0);
                logoImgUrl = detailData.imgList.get(0);
            }
            if (TextUtils.isEmpty(shareImgUrl) && !TextUtils.isEmpty(detailData.shareImage))
            {
                shareImgUrl = detailData.shareImage;
                logoImgUrl = shareImgUrl;
            }
            if (!TextUtils.isEmpty(detailData.wxShareDesc))
            {
                wxShareDesc = detailData.wxShareDesc;
            }
            if (!TextUtils.isEmpty(detailData.wxShareImg))
            {
                wxShareImg = detailData.wxShareImg;
            } else
            {
                wxShareImg = shareImgUrl;
            }
            shareData = new ShareData(detailData.title, wxShareDesc, detailData.shareUrl, wxShareImg, detailData.isCollect,
                    showType, detailData.newsReadResult, "", logoImgUrl);
        } else
        {
            shareData = new ShareData("", "", "", "", false, showType, null, "", "");
        }
        shareData.setProjectSource(tagSource);
        shareDialog.setContentType(contentType);
        shareDialog.share(new ShareModule.ShareListener()
        {
            @Override
            public void onShareResult(SHARE_MEDIA share_media, int i)
            {
                ShareResultUtils.report(share_media);
            }

            @Override
            public String getAppName()
            {
                return AppConfig.SHARE_SOURCE;
            }
        }, shareData);
        if (shareView != null)
        {
            // The card is rendered through its drawing cache, and the bitmap is created before the
            // cache is disabled and destroyed.
            shareView.setDrawingCacheEnabled(true);
            shareView.buildDrawingCache();
            Bitmap bmp = Bitmap.createBitmap(shareView.getDrawingCache());
            shareView.setDrawingCacheEnabled(false);
            shareView.destroyDrawingCache();
            shareDialog.setBitmap(bmp);
        }
        shareDialog.show();
    }

    @Override
    public void onArTypeSelected(ARType arType, String arKey)
    {
        // Module callback for a chosen type: downloads the case by the given key, then creates the
        // matching module.
        downloadAndLoad(arType, arKey);
        createModule(arType);
    }

    @Override
    public void onDetailLoaded(NewDetailData data)
    {
        // A failed detail load shows the error dialog and leaves all fields as they were.
        if (data == null)
        {
            showLoadErrorAsync();
            return;
        }
        // Detail values replace those from the extras. path is not touched, so a local path given
        // at launch still wins in loadCurrentCase. The type string is parsed with the same range
        // rule as in readArguments.
        this.detailData = data;
        wxShareDesc = data.wxShareDesc;
        wxShareImg = data.wxShareImg;
        title = data.title;
        arKey = data.bdArKey;
        showType = data.showType;
        String typeStr = data.bdArType;
        int arTypeInt = 0;
        try
        {
            if (!TextUtils.isEmpty(typeStr))
            {
                // values outside the int range fall back to 0
                long parsedType = Long.parseLong(typeStr);
                if (Integer.MIN_VALUE <= parsedType && parsedType <= Integer.MAX_VALUE)
                {
                    arTypeInt = Integer.parseInt(typeStr);
                }
            }
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        arType = ARType.valueOf(arTypeInt);
        loadCurrentCase();
    }

    /**
     * Reached from onSetup and from onDetailLoaded, so it is synchronized to keep two loads from
     * interleaving. Routes: CLOUD_IR and ON_DEVICE_IR load with no path; otherwise a non-empty
     * path is loaded directly; otherwise the case is downloaded by arKey. Every route then creates
     * the module for the type.
     */
    synchronized private void loadCurrentCase()
    {
        if (arType == ARType.CLOUD_IR || arType == ARType.ON_DEVICE_IR)
        {
            this.controller.loadCase(arType, "", "");
        } else
        {
            if (hasPath(path))
            {
                // For TRACK_2D the camera button is hidden before loading.
                hideCameraIfTrack2D(arType);
                this.controller.loadCase(arType, this.path, "");
            } else
            {
                downloadAndLoad(arType, arKey);
            }
        }
        createModule(arType);
    }

    private void takePicture()
    {
        // Lua can ask for a photo before a controller exists; such requests are ignored. A failed
        // capture also does nothing.
        if (this.controller == null)
        {
            return;
        }
        BaiDuARActivity activity = this;
        this.controller.takePicture(PICTURE_PATH, (success, path) -> {
            if (success)
            {
                activity.onPictureTakenAsync(success, path);
            }
        });
    }

    private boolean hasPath(String path)
    {
        return !TextUtils.isEmpty(path);
    }

    private void downloadAndLoad(final ARType arType, String caseId)
    {
        // Each call replaces the downloader's callback, so only the latest download reports. The
        // downloader must still exist: it is created in onInitViews and cleared by releaseAr.
        arCaseDownloader.setCallback(new ArCaseDownloader.Callback()
        {
            @Override
            public void onProgress(String s, int i)
            {
                logStep("arKey = " + s + "progress = " + i);
            }

            @Override
            public void onComplete(final IARCaseInfo caseInfo, boolean success)
            {
                // A null case info counts as a download failure and shows both the tip and the
                // error dialog.
                if (caseInfo == null)
                {
                    showTipsAsync(getString(R.string.download_error));
                    showLoadErrorAsync();
                    return;
                }
                // A refused case or unsatisfied hardware ends the activity with a short toast
                // rather than the error dialog.
                if (caseInfo.isRefused() || !caseInfo.isHardwareSatisfied())
                {
                    showNonSupportAsync();
                    finish();
                    return;
                }
                if (success)
                {
                    showTipsAsync(getString(R.string.begin_loadcase));
                    hideCameraIfTrack2D(arType);
                    // The case path reported by the downloaded case info is what the controller
                    // loads.
                    controller.loadCase(arType, caseInfo.getArCasePath(), "");
                } else
                {
                    showTipsAsync(getString(R.string.download_error));
                    showLoadErrorAsync();
                }
            }
        });
        showTipsAsync(getString(R.string.begin_download));
        arCaseDownloader.start(contentCloud, caseId);
    }

    /**
     * Sends a click_me event whose event_data is a small string dictionary; the script's own
     * click_me event is what revealed the button that calls this.
     */
    public void sendMsgToLua()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("event_name", "click_me");
        HashMap<String, String> dict = new HashMap<String, String>();
        dict.put("msg_id", "自定义message");
        map.put("event_data", dict);
        controller.sendMsg2Lua(map);
    }

    private void showTakePictureResult(String m)
    {
        // Shows the fixed capture tip, then toasts the message returned by the controller.
        showTipsAsync(getResources().getString(R.string.tackpicture));
        Toast.makeText(getApplicationContext(), m,
                Toast.LENGTH_SHORT).show();
    }

    private void hideCameraIfTrack2D(final ARType arType)
    {
        if (arType == ARType.TRACK_2D)
        {
            // Visibility changes need the UI thread, and the download callback that calls this may
            // run elsewhere.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideCameraButton();
                }
            });
        }
    }

    private void showLoadErrorAsync()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showLoadError();
            }
        });
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches the record-panel buttons and the speech buttons wired in onInitViews.
        switch (view.getId())
        {
            case R.id.takepicture:
                BaiDuARActivity activity = this;
                this.controller.takePicture(PICTURE_PATH, (success, message)
                        -> activity.showTakePictureResultAsync(success, message));
                break;
            case R.id.startrecord:
                // Records up to RECORD_DURATION_MS into RECORD_PATH, and the callbacks keep the
                // recording flag and tips in step with the recorder.
                this.controller.startRecord(RECORD_PATH, RECORD_DURATION_MS, new RecordCallback()
                {
                    @Override
                    public void onRecorderStart(final boolean success)
                    {
                        if (success)
                        {
                            recording = true;
                            showTipsAsync(getResources().getString(R.string.begin_reorder));
                        }
                    }

                    @Override
                    @SuppressLint("StringFormatInvalid")
                    public void onRecorderProcess(final int i)
                    {
                        // The progress value is formatted into the resource string and a percent
                        // sign appended, for example 40 gives the string's text followed by "40
                        // %".
                        showTipsAsync(String.format(getString(R.string.reorder_progress), i) + " %");
                    }

                    @Override
                    public void onRecorderComplete(final boolean success, final String message)
                    {
                        recording = false;
                        showTipsAsync(getResources().getString(R.string.end_reorder));
                        Toast.makeText(getApplicationContext(), message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.stoprecord:
                this.controller.stopRecord();
                break;
            case R.id.sendMsgTolua:
                sendMsgToLua();
                break;
            case R.id.speechStratBtn:
                // Speech buttons do nothing until a show_mic event has created the controller.
                // prepare receives the local case path before start.
                if (speechController != null)
                {
                    speechController.prepare(path);
                    speechController.start();
                }
                break;
            case R.id.speechCancelBtn:
                if (speechController != null)
                {
                    speechController.cancel();
                }
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        releaseAr();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Only an active recording is stopped; speech and TTS are paused, not released, so
        // onResume can continue.
        if (recording && controller != null)
        {
            controller.stopRecord();
        }
        if (speechController != null)
        {
            speechController.pause();
        }
        if (ttsController != null)
        {
            ttsController.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only TTS resumes here; speech input waits for the start button again.
        if (ttsController != null)
        {
            ttsController.resume();
        }
    }

    @Override
    protected void onContentCreated(Bundle savedInstanceState)
    {
        super.onContentCreated(savedInstanceState);
        // Reports a click on the document id to the "news/click" endpoint when the content view is
        // created.
        JsonRequestHelper.getInstance()
                .reportClick("news/click", docId);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState)
    {
        super.onInitViews(savedInstanceState);
        // The AR callback is registered before anything else so onSetup can start loading. The
        // content cloud and downloader created next are what downloadAndLoad needs.
        setCallback(duMixCallback);
        contentCloud = new ContentCloud(getApplicationContext());
        arCaseDownloader = new ArCaseDownloader();
        arModuleCallback = this;
        findViewById(R.id.recordlayout).setVisibility(View.VISIBLE);
        findViewById(R.id.takepicture).setOnClickListener(this);
        findViewById(R.id.startrecord).setOnClickListener(this);
        findViewById(R.id.stoprecord).setOnClickListener(this);
        findViewById(R.id.sendMsgTolua).setOnClickListener(this);
        speechStartBtn = (Button) findViewById(R.id.speechStratBtn);
        speechStartBtn.setOnClickListener(this);
        speechCancelBtn = (Button) findViewById(R.id.speechCancelBtn);
        speechCancelBtn.setOnClickListener(this);
        // Without extras the setup stops here, so no Lua listeners are bound and no share card
        // exists. In that case showShareBackground skips the image and the dialog gets no bitmap.
        if (getIntent().getExtras() == null)
        {
            return;
        }
        bindLuaListeners();
        addShareView();
    }

    private void addShareView()
    {
        shareView = View.inflate(this, R.layout.share_newsdetail_layout, null);
        // The share card is full width with a 16:9 portrait height; a 1080-pixel-wide screen gives
        // 1080 × 16 / 9 = 1920 pixels.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) ((ScreenUtils2.getScreenWidth(this) * 16.0f) / 9));
        // The theme decides the bottom background and text colours of the card, and the score
        // block and mask are hidden.
        boolean isLightTheme = ThemeUtils.isLightTheme();

        shareView.findViewById(R.id.rl_bottom_app_erweima).setBackgroundResource(isLightTheme ? R.drawable.share_newsdetail_bottom_bg : R.drawable.share_newsdetail_bottom_bg_dark);
        TextView tv_title = shareView.findViewById(R.id.tv_title);
        tv_title.setTextColor(ContextCompat.getColor(this, isLightTheme ? com.luck.picture.lib.R.color.black : R.color.white_85));

        TextView tv_share_des = shareView.findViewById(R.id.tv_share_des);
        tv_share_des.setTextColor(ContextCompat.getColor(this, isLightTheme ? R.color.fllow_read_bottom_des : R.color.white_65));
        tv_share_des.setText(getString(R.string.day_word_share_des));

        shareView.findViewById(R.id.share_score_include).setVisibility(View.GONE);
        shareView.findViewById(R.id.view_mask).setVisibility(View.GONE);
        ImageView iv_bg = shareView.findViewById(R.id.iv_bg);
        iv_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ll_share_container.setVisibility(View.VISIBLE);
        ll_share_container.addView(shareView, params);
    }

}
