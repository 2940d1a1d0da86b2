/*
 * Bottom-sheet dialog that shows one news item in a web view it builds itself, and lays native
 * video players over the page at positions the page reports through a JavaScript bridge.
 * initContentView finds the views and builds the web view and bridge. initData then either loads a
 * URL with client parameters appended or, given only a news id, fetches the detail record;
 * onNewsDetailResult rebuilds the web view before loading that record's URL. The page calls back
 * through the bridge to play videos, open links, log in, collect and translate, and the dialog
 * answers by running script on xyJSBridgeIn. On each scroll, checkSmallVideoPosition compares the
 * player's recorded offset with the scroll position and moves a playing player between the page
 * and a small floating container.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.luck.picture.lib.tools.ScreenUtils;
import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;
import com.youdao.sdk.ydonlinetranslate.TranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import app.analytics.AnalyticsEvents;
import api2.NewsService;
import api2.UserService;
import app.route.PreferenceKeys;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.twitter.dtos.user.User;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.DownloadUtils;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.app.utils.StatusBarUtil;
import net.dravator.xinhuaen.app.utils.ThirdPartyLoginHelper;
import net.dravator.xinhuaen.app.utils.TranslateAudioPlayer;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoData;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoListResult;
import net.dravator.xinhuaen.mvp.model.entity.user.ThirdLoginUserData;
import net.dravator.xinhuaen.mvp.ui.activity.AskUsReporterListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.view.dialog.LoginDialog;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.player.BaseVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.TransContainView;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;

import timber.log.Timber;

import language.LanguageUtils;

/**
 * Acts as the bridge listener, so page script can call into the dialog. It is also the web view
 * callback for progress and page events, and the selection-action listener behind the translate
 * menu.
 */
public class VideoWebViewDialog extends BaseBottomDialog
        implements JsBridge.JsBridgeListener,
        HAdvancedWebView.WebViewCallback, TransWebView.ActionSelectListener {

    private static final String TAG = "VideoWebViewDialog";
    /**
     * Full-screen view that the web chrome client hands over for HTML video. It is non-null while
     * shown, and during that time showCustomView refuses a second request.
     */
    protected View customView = null;

    private TransWebView webView;
    private JsBridge jsBridge;
    private String url;
    private TransContainView transContainView;
    private ImageView closeButton;
    private XhmmEmptyLayout emptyLayout;
    private NestedScrollView scrollView; // 滚动容器

    // 小视频滚动
    private ViewGroup smallVideoContainer;
    private XhsLiveGsyVideoPlayer currentPlayer; // 当前正在播放的大视频播放器

    /**
     * Players keyed by video URL. showVideoPlayer empties the map through removeVideos before
     * adding its new player, so each new player is the only one tracked here.
     */
    private final HashMap<String, BaseVideoPlayer> playersByUrl = new HashMap<>();
    private ViewGroup.LayoutParams savedLayoutParams; // 保存原始布局参数
    /**
     * Container for the page's full-screen custom view; it is visible only while such a view is
     * attached.
     */
    private FrameLayout videoContainer;

    /**
     * When true, onPause leaves this dialog's video playing, and onAutoComplete restarts the
     * finished video instead of releasing it and removing its view.
     */
    private boolean keepPlayingWhenHidden = false;
    /**
     * setupPlayerCover replaces this with a tag ending in the news id. onPause, onDestroy and the
     * completion callback compare the GSY manager's current tag against it.
     */
    private String playTag = "VideoWebViewDialog_mPlayTag"; // 使用唯一TAG

    /**
     * Query-string fragments built in initData and appended again in onNewsDetailResult, so that
     * method depends on initData having run first.
     */
    private String navHeightParam;
    private String darkModeParam;
    private String onlyContentParam;
    private String versionParam;
    /**
     * Starts from the news item and is overwritten by showNewsDetail. It is passed to the bridge,
     * the collect dialog and WapActivity, and the value 3100 makes the URL builders add the
     * navHeight fragment.
     */
    private int showType;
    private int contentType;
    private int columnType;
    private int tagSource;
    private long newsId;
    private boolean wasPlayingRelated = false;     // 是否之前在播放相关视频
    /**
     * Set when showNewsDetail accepts a record. While it is true, requestShareData sends nothing
     * and later detail callbacks are ignored. Page errors, the offline check, retries and
     * onDestroy clear it.
     */
    private boolean newsLoaded = false;
    /**
     * Set by showError and by failed detail responses; only onRetryClick clears it.
     */
    private boolean loadFailed;
    private String title;
    /**
     * Text the page last reported as selected. translateSelection falls back to it when an action
     * arrives without text, and clears it once a lookup starts.
     */
    private String pendingTranslateText = "";
    /**
     * Set when the user taps the player's small-window button. While it is set, scrolling back
     * into range does not pull the player into the page; the next out-of-range scroll clears it.
     */
    private boolean smallVideoDismissed;
    private String subtitle;

    private final Map<View, Integer> viewOffsets = new HashMap<>();      // 存储每个视图对应的位置
    private final Map<View, Integer> viewHeights = new HashMap<>();      // 存储每个视图对应的高度
    /**
     * Scroll position captured when the current player was created; tapping the player in its
     * small window scrolls back here.
     */
    private int scrollOffset = 0;
    /**
     * Bookmark state. It decides whether onCollectClick opens the collect dialog or runs the
     * bookmark removal path.
     */
    private boolean collected = false;

    private final NewsData newsData;

    /**
     * Copies the id and type fields out of the item once. The bridge, the collect dialog, the URL
     * rules and WapActivity read these copies.
     */
    public VideoWebViewDialog(NewsData newsData) {
        this.newsData = newsData;
        this.newsId = newsData.getIdSafe();
        this.showType = newsData.getShowTypeSafe();
        this.contentType = newsData.getContentTypeSafe();
        this.columnType = newsData.getColumnTypeSafe();
        this.tagSource = newsData.getTagSourceSafe();
    }

    @Override
    protected int getThemeRes() {
        return ThemeUtils.isLightPattern() ? R.style.Theme_Dialog_Video_WebView : R.style.Theme_Dialog_Video_WebView_Dark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_webview;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark);
    }

    @Override
    protected int getInsetTop() {
        // Leaves a quarter of the screen height above the sheet; on a 2400-pixel-high screen that
        // is 600 pixels.
        return (int) ScreenUtils2.getScreenHeight(context) / 4;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        // 点击空白处关闭弹窗
        contentView.setOnClickListener(view -> { dismiss(); });

        closeButton = contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(view -> { dismiss(); });
        closeButton.setImageResource(ThemeUtils.isLightPattern() ? R.drawable.ic_dialog_close : R.drawable.ic_dialog_close_dark);

        // Everything below needs a news item; without one, only the close controls are wired.
        if (newsData != null) {
            videoContainer = contentView.findViewById(R.id.flVideoContainer);
            emptyLayout = contentView.findViewById(R.id.mXhmmEmptyLayout);
            smallVideoContainer = contentView.findViewById(R.id.fl_scroll_small_video);
            transContainView = contentView.findViewById(R.id.view_transition);
            scrollView = contentView.findViewById(R.id.nsv);
            // 监听滚动事件，检测小视频是否在滚出可视区域
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                checkSmallVideoPosition();
            });

            // initWebView must run before setupWebView, which configures that view and creates the
            // bridge the transition listener below reads.
            initWebView();
            setupWebView();

            emptyLayout.setEmptyRetryListener((View.OnClickListener) this::onRetryClick);
            transContainView.setOnAnimationListener(new TransContainView.TransViewListener() {
                @Override
                public void onPlayStart() {
                    // When translation audio starts, news reading is paused, unless the bridge
                    // already paused it for speech.
                    if (!jsBridge.isPauseForTts()) {
                        pauseNewsReading();
                    }
                }

                @Override
                public void onHidden() {
                    webView.clearSelectionState();
                }
            });
            // Shows the loading state and starts the load; it needs the web view and bridge built
            // just above.
            initData();
        }
    }

    /**
     * 根据滚动位置在正常模式和小视频模式之间切换
     */
    private void checkSmallVideoPosition() {
        XhsLiveGsyVideoPlayer player = currentPlayer;
        if (player == null) {
            return;
        }
        // Nothing moves until recordPlayerPosition has stored an offset, which happens after the
        // player's first layout.
        Integer offset = viewOffsets.get(player);
        if (offset == null) {
            return;
        }
        // A missing recorded height counts as zero.
        Integer recordedHeight = viewHeights.get(currentPlayer);
        Integer height = recordedHeight == null ? Integer.valueOf(0) : recordedHeight;
        // The visible limit is three quarters of the screen below the status bar, minus the close
        // button's height. With a 2400-pixel screen, a 100-pixel status bar and a 60-pixel button,
        // it is 2300 × 0.75 − 60 = 1665.
        float visibleLimit = (ScreenUtils2.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context)) * 3.0F / 4.0F
                - getViewHeight(closeButton);
        int scrollY = scrollView.getScrollY();
        // The player counts as in view while offset − limit < scrollY < offset + height. With
        // offset 2000, height 600 and limit 1665, that is 335 < scrollY < 2600. Inside the range
        // the player returns to the page; outside it goes to the small window.
        if (scrollY < offset.intValue() + height.intValue() && scrollY > offset.intValue() - visibleLimit) {
            // 用户已手动切到小窗时不自动切回
            if (smallVideoDismissed) {
                return;
            }
            moveVideoBackFromSmall(currentPlayer);
        } else {
            // Scrolling out of range resets the dismissed flag, so the next return into range
            // restores the player to the page again.
            if (smallVideoDismissed) {
                smallVideoDismissed = false;
            }
            moveVideoToSmall();
        }
    }

    /**
     * 检查播放器是否在小视频容器中
     */
    private boolean isPlayerInContainer(XhsLiveGsyVideoPlayer player) {
        return player != null &&
                player.getParent() != null &&
                player.getParent() == smallVideoContainer;
    }

    /**
     * 将播放器从小视频容器移回网页
     */
    private void moveVideoBackFromSmall(XhsLiveGsyVideoPlayer player) {
        // Does nothing unless the player's parent is the small-window container.
        if (isPlayerInContainer(player)) {
            smallVideoContainer.removeView(player);
            smallVideoContainer.setVisibility(View.GONE);
            // The saved AbsoluteLayout params put the player back at its page position. They are
            // then cleared, so the next move to the small window saves fresh ones.
            ViewGroup.LayoutParams params = savedLayoutParams;
            if (params != null) {
                player.setLayoutParams(params);
                webView.addView(player);
                savedLayoutParams = null;
                player.setScrollSmallVideoMode(false);
                player.refreshControlLayout();
            }
        }
    }

    /**
     * 移动视频到小视频容器（开始滑出可视区域时调用）
     */
    private void moveVideoToSmall() {
        // Only a player that is attached and playing is moved.
        if (currentPlayer == null || currentPlayer.getParent() == null) return;
        // 不在网页中（已在小视频容器中），无需移动
        if (currentPlayer.getParent() != webView) return;
        // 仅在播放中时切换
        if (!isVideoPlaying()){
            return;
        }


        // 1. 记录原始布局参数
        savedLayoutParams = currentPlayer.getLayoutParams();

        // 2. 按原始宽高比计算小窗尺寸
        int smallWidth = ScreenUtils.getScreenWidth(context) / 2;
        int smallHeight;

        // Height over width of the page slot. A 640×360 slot gives 0.5625, so on a 1080-pixel-wide
        // screen the window is 540 wide and 303 high. A 360×640 slot gives 1.78, so the window is
        // 540 high and 303 wide; either way the longer side is half the screen width.
        float videoRatio = (float) savedLayoutParams.height / savedLayoutParams.width;
        if (videoRatio > 1) {
            smallHeight = smallWidth;
            smallWidth = (int) (smallWidth / videoRatio);
        } else {
            smallHeight = (int) (smallWidth * videoRatio);
        }

        // 3. 从大视频容器中移除
        ((ViewGroup) currentPlayer.getParent()).removeView(currentPlayer);

        // 4. 添加到小视频容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallWidth, smallHeight);
        // The player is added with new FrameLayout params, while savedLayoutParams keeps the page
        // params for the way back.
        smallVideoContainer.addView(currentPlayer, params);
        // 画中画可见
        smallVideoContainer.setVisibility(View.VISIBLE);

        // 5. 设置播放器为小视频模式
        currentPlayer.setScrollSmallVideoMode(true);
        currentPlayer.refreshControlLayout();
    }

    /**
     * 记录播放器位置
     */
    private void recordPlayerPosition(XhsLiveGsyVideoPlayer player) {
        recordViewOffset(player);
    }


    /**
     * Runs one second after onResume. It resumes only if onPause saw something playing and the
     * manager's tag is either the related-recommend tag or this dialog's tag.
     */
    private void resumeSmallVideoIfNeeded() {
        if (wasPlayingRelated) {
            // 仅在播放标签匹配时恢复
            if (GSYVideoManager.instance().getPlayTag().equals("RelationRecommend")
                    || GSYVideoManager.instance().getPlayTag().equals(playTag)) {
                GSYVideoManager.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复视频播放
        contentView.postDelayed((Runnable) this::resumeSmallVideoIfNeeded, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any translation audio is stopped whenever the dialog pauses.
        TranslateAudioPlayer.release();
        // wasPlayingRelated is assigned before the tag test, so it records that something was
        // playing even when the tag does not match. resumeSmallVideoIfNeeded checks the tag again
        // before resuming.
        if ((wasPlayingRelated = GSYVideoManager.instance().isPlaying())
                && (GSYVideoManager.instance().getPlayTag().equals("RelationRecommend") || GSYVideoManager.instance().getPlayTag().equals(playTag))
                && !keepPlayingWhenHidden) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放网页、JS 桥和播放器
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        if (jsBridge != null) {
            // Ends reading and detaches the listener before the bridge is destroyed and dropped.
            jsBridge.readNewsEnd();
            jsBridge.setOnJSBindListener(null);
            jsBridge.onDestroy();
            jsBridge = null;
        }
        // The shared GSY players are released only when the current tag is this dialog's, so a
        // video started by another screen keeps its state.
        if (playTag.equals(GSYVideoManager.instance().getPlayTag())) {
            GSYVideoManager.releaseAllVideos();
        }
        if (transContainView != null) {
            transContainView.releasePlayer();
        }

        // Cleared so that a detail record arriving for a recreated view is not skipped by
        // showNewsDetail.
        newsLoaded = false;
    }

    /**
     * Called by progress, picture and page-finish events, any of which can fire after an error has
     * been shown.
     */
    private void hideLoading() {
        if (loadFailed) {
            return;
        }
        emptyLayout.hide();
    }

    private void showError(String msg) {
        // Kept until a retry, since hideLoading (page finish, progress) skips a failed load.
        loadFailed = true;
        emptyLayout.setNetErrTxt(msg);
        emptyLayout.showNetError();
    }


    private void setupWebView() {
        // initSettings runs first, so the settings changed on the next lines take precedence over
        // whatever it set.
        webView.initSettings();
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.setActionSelectListener(this);

        // The callback fires when reading ends. onPageReadEnd moves the work to the UI thread,
        // since JavaScript interface calls arrive on the web view's own thread.
        jsBridge = new JsBridge(context, () -> onPageReadEnd());
        jsBridge.setOnJSBindListener(this);
        jsBridge.setNewsId(newsId);
        jsBridge.setShowType(showType);
        jsBridge.setWebView(webView);
        // Page script reaches the bridge as xyJSBridge; replies go back as loadUrl calls on
        // xyJSBridgeIn.
        webView.addJavascriptInterface(jsBridge, "xyJSBridge");

        // Each new picture hides the loading view and asks the page for share data;
        // requestShareData stops asking once newsLoaded is set.
        webView.setPictureListener((view, picture) -> {
            if (emptyLayout != null) {
                hideLoading();
            }
            requestShareData();
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setListener(requireActivity(), this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 延迟将网页高度设为 MATCH_PARENT
                view.postDelayed(() -> {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(params);
                }, 500);

                super.onPageFinished(view, url);
                // Treats as a real page any URL that is empty, contains http, or does not contain
                // about:blank. Only a non-empty about:blank URL without http shows the network
                // error.
                if (TextUtils.isEmpty(url) || url.contains("http") || !url.contains("about:blank")) {
                    hideLoading();
                    requestShareData();
                } else {
                    showError(getString(R.string.netword_error));
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the web view load every link itself rather than handing it
                // elsewhere.
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String shouldOverrideUrl) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clearing newsLoaded lets share-data requests and a later detail record go
                // through after a retry.
                newsLoaded = false;
                showError(getString(R.string.netword_error));
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed sub-resources such as images are ignored; only a main-page failure shows
                // the error view.
                if (!request.isForMainFrame()) {
                    return;
                }
                newsLoaded = false;
                showError(getString(R.string.netword_error));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On the channel for which isGoogleChannel is true, the user chooses whether to
                // continue past the certificate error. On every other channel the load is
                // cancelled.
                if (ChannelUtils2.isGoogleChannel()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage("SSL authentication failed, continue to access?");
                    builder.setPositiveButton("Continue", (dialog, which) -> {
                        handler.proceed();
                    });
                    builder.setNegativeButton("Cancel", (dialog, which) -> {
                        handler.cancel();
                    });
                    builder.create().show();
                } else {
                    handler.cancel();
                }
            }
        });
    }

    /**
     * Sends HTML full-screen requests to showCustomView and hideCustomView, and sets or clears the
     * activity window's full-screen flag to match.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Only the 100 percent update counts as loaded; it hides the loading view and asks for
        // share data.
        if (newProgress == 100) {
            Logger.debug(TAG, "onProgressChanged_100");
            hideLoading();
            requestShareData();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    /**
     * 停止并移除所有播放器
     */
    @Override
    public void removeVideos() {
        // Bridge calls may arrive off the UI thread, so the release is posted there. When the
        // caller is already on the UI thread, runOnUiThread runs the release immediately, and
        // showVideoPlayer relies on that.
        requireActivity().runOnUiThread(this::releaseAllPlayers);
    }

    private void releaseAllPlayers() {
        // 停止当前播放(释放所有GSY播放器实例)
        GSYVideoManager.releaseAllVideos();

        // 移除所有播放器视图
        if (!playersByUrl.isEmpty()) {
            List<BaseVideoPlayer> players = new ArrayList<>(playersByUrl.values());
            for (BaseVideoPlayer audioView : players) {
                if (webView != null && audioView != null) {
                    webView.removeView(audioView);
                }
            }
            // A player in the small window is not in the web view: empty and hide the small window too
            smallVideoContainer.removeAllViews();
            smallVideoContainer.setVisibility(View.GONE);
            playersByUrl.clear();

        }
    }

    /**
     * 新闻详情加载完成回调
     */
    @Override
    public void showNewsDetail(NewDetailData data) {
        // Only the first detail record is applied, until an error, retry or destroy clears
        // newsLoaded.
        if (newsLoaded) {
            return;
        }
        if (data == null) {
            return;
        }
        newsLoaded = true;
        // A non-empty errorMsg marks the load failed and shows that message.
        if (!TextUtils.isEmpty(data.errorMsg)){
            loadFailed = true;
            showError(data.errorMsg);
        } else{
            setCollectState(data.isCollect);
            this.showType = data.showType;
            // The selection menu always offers Copy and Search, and adds Translate only when the
            // record allows paragraph translation.
            List<String>actionList = new ArrayList<>();
            actionList.add("Copy");
            actionList.add("Search");
            if (data.paragraphTranslation){
                actionList.add("Translate");
            }
            webView.setActionList(actionList);

            // The title is later passed to each video player's setUp.
            title = data.title;
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    /**
     * 收藏点击操作
     */
    @Override
    public void onCollectClick(boolean isMine) {
        // When not collected, the collect dialog opens and collectNews runs when its listener
        // fires. When collected, the BookmarkHelper call runs and, on a true result, the state
        // becomes not collected.
        if (!collected) {
            showShareDialog();
        } else {
            sendCollectState();
        }
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onReceivedTitle(String text) {

    }

    @Override
    public void openReporterHome(String reporterId) {
        ReporterHomeActivity.start(context, reporterId, 0L);
    }

    @Override
    public void onActionSelected(String key, String text) {
        // Selection events can come from the web view's thread, so translation runs on the UI
        // thread.
        requireActivity().runOnUiThread(() -> translateSelection(text));
    }

    private void translateSelection(String text) {
        // An empty argument falls back to the text the page last reported through setSelectedText.
        if (TextUtils.isEmpty(text)) {
            text = pendingTranslateText;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Text longer than 2000 characters is refused with a toast; the pending selection is kept
        // in that case.
        if (text.length() > 2000) {
            ToastHelper.showToast(getString(R.string.detail_trans_length_limit));
            return;
        }
        translateText(context, text);
        pendingTranslateText = "";
    }

    private void showCollectResult(SpeechTranslateHelper.Translate translation, String text) {
        // A result counts as failed when it is null, has no translations, or its first translation
        // is empty. Otherwise the panel shows the source text together with the result.
        if (translation == null || translation.getTranslations().isEmpty() ||
                TextUtils.isEmpty(translation.getTranslations().get(0))) {
            ToastHelper.showToast(getString(R.string.tips_translate_fail));
        } else {
            transContainView.showTranslation(text, translation);
        }
    }

    @Override
    public void setSelectedText(String text) {
        pendingTranslateText = text;
    }

    @Override
    public void onTrackEvent(String info) {
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.timelineMenuClick, info);
    }

    /**
     * 阅读结束（切到主线程处理）
     */
    private void onPageReadEnd() {
        requireActivity().runOnUiThread(this::readNewsEnd);
    }

    @Override
    public void translateText(String text) {
        // A page-initiated translation reuses the selection path with no action key.
        onActionSelected(null, text);
    }

    @Override
    public void closePage() {
        dismiss();
    }

    /**
     * 收藏弹窗
     */
    public void showShareDialog() {
        CollectNewsDialog shareDialog = new CollectNewsDialog(newsId, showType, contentType);
        shareDialog.setListener(this::collectNews);
        shareDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public void openAskUsReporters(String reporterList) {
        Intent intent = new Intent(context, AskUsReporterListActivity.class);
        intent.putExtra("KEY_REPORTER_LIST", reporterList);
        intent.putExtra("KEY_NEWS_ID", newsId);
        startActivity(intent);
    }

    /**
     * 结束阅读
     */
    private void readNewsEnd() {
        if (jsBridge != null) {
            jsBridge.readNewsEnd();
        }
    }

    /**
     * 暂停阅读
     */
    public void pauseNewsReading() {
        if (jsBridge != null) {
            jsBridge.readNewsPaused();
        }
    }

    @Override
    public void openLink(String title, String url, String subtitle, boolean needShare, boolean needConfig) {
        Intent intent = new Intent();
        // URLs containing .pdf, .doc or .docx go to any app that handles ACTION_VIEW, and if none
        // is installed the exception is only logged. All other URLs open in WapActivity with the
        // current show and content types.
        if (!TextUtils.isEmpty(url) && (url.contains(".pdf") || url.contains(".doc") || url.contains(".docx"))) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e);
            }
        } else {
            intent.putExtra("title", title);
            intent.putExtra("linkurl", url);
            intent.putExtra("shareUrl", url);
            intent.putExtra("showType", showType);
            intent.putExtra("contentType", contentType);
            intent.putExtra("isNeedShare", needShare);
            intent.putExtra("needAdaptDark", needConfig);
            intent.setClass(context, WapActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void requestUserInfo() {
        // When logged in, the token, the stored user id (0 if no profile is stored) and the client
        // label go to the page's getUserInfo. When logged out, the login dialog opens with type 2,
        // so onUserInfoResult later calls getUserInfo.
        if (AppPrefs.isLogin(context)) {
            UserInfoResult userInfo = AppPrefs.getUserInfo(context);
            String token = BaseCommParam.getToken();
            String clientLable = BaseCommParam.getClientLable(context);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("id", userInfo == null ? 0L : userInfo.id);
            jsonObject.addProperty("clientLable", clientLable);
            webView.loadUrl("javascript:xyJSBridgeIn.getUserInfo(" + jsonObject.toString() + ");");
        } else {
            showLoginDialog(2);
        }
    }

    @Override
    public void requestLogin() {
        // Sends the same payload as requestUserInfo but to loginSuccess. Type 1 makes
        // onUserInfoResult call loginSuccess after a fresh login.
        if (AppPrefs.isLogin(context)) {
            UserInfoResult userInfo = AppPrefs.getUserInfo(context);
            String token = BaseCommParam.getToken();
            String clientLable = BaseCommParam.getClientLable(context);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("id", userInfo == null ? 0L : userInfo.id);
            jsonObject.addProperty("clientLable", clientLable);
            webView.loadUrl("javascript:xyJSBridgeIn.loginSuccess(" + jsonObject + ");");
        } else {
            showLoginDialog(1);
        }
    }

    @Override
    public void playVideoList(String json) {
        // The JSON carries a video list and the index to play. Empty JSON, no list, a null entry,
        // or an index outside 0 to size−1 leaves everything as it is.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        NewsVideoListResult videoListResult = new Gson().fromJson(json, NewsVideoListResult.class);
        if (videoListResult == null) {
            return;
        }

        List<NewsVideoData> list = videoListResult.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        int idx = videoListResult.getIdx();
        if (idx < 0 || idx >= list.size()) {
            return;
        }

        NewsVideoData data = list.get(idx);
        if (data == null) {
            return;
        }


        // 暂停当前音频播放器
        RadioFloatWindowHelper.pauseRadioIfPlaying();

        // 计算位置
        int w = (int) ScreenUtils2.dip2px(context, data.getW());
        // The slot arrives in dp and each value is converted to pixels; at density 3, a 320×180
        // slot at (0, 120) becomes 960×540 at (0, 360).
        int h = (int) ScreenUtils2.dip2px(context, data.getH());
        int x = (int) ScreenUtils2.dip2px(context, (float) data.getX());
        int y = (int) ScreenUtils2.dip2px(context, (float) data.getY());

        // 切主线程
        requireActivity().runOnUiThread(() -> showVideoPlayer(data, w, h, x, y));
    }

    /**
     * Places one native player over the page at the reported slot. Earlier players are removed
     * first, and the new one becomes currentPlayer for the scroll logic.
     */
    private void showVideoPlayer(NewsVideoData data, int w, int h, int x, int y) {
        if (webView == null) {
            return;
        }
        // Runs synchronously, because this method is already on the UI thread.
        removeVideos();

        String currentText = data.getUrl();
        XhsLiveGsyVideoPlayer player = new XhsLiveGsyVideoPlayer(context, Boolean.FALSE);
        // 设置显示网络速度
        player.setShowSpeed(true);
        // 设置 Item 更新视频状态
        player.setItem(getNewsData());
        // 添加到视频映射中
        playersByUrl.put(currentText, player);


        // 设置位置
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) player.getLayoutParams();
        // A new player has no params, so new AbsoluteLayout params are normally made; their x and
        // y place the player at page coordinates inside the web view.
        if (layoutParams == null) {
            layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
        } else {
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.x = x;
            layoutParams.y = y;
        }
        player.setLayoutParams(layoutParams);

        // 添加到视图
        if (player.getParent() instanceof ViewGroup) {
            player.setLayoutParams(layoutParams);
        } else {
            webView.addView(player, layoutParams);
        }

        // 设置封面
        setupPlayerCover("", currentText);

        // 小窗按钮点击切换到小视频模式
        player.getIvShowSmall().setOnClickListener(smallView -> onSmallVideoCloseClick(smallView));
        // 设置URL和缓存
        player.setUp(currentText, true, null, title);

        this.currentPlayer = player;

        // 在设置好 currentPlayer 后，绑定滚动测量
        setupSmallVideoScroll(player);
        // 开始播放
        if (!TextUtils.isEmpty(currentText)) {
            VideoAutoPlayState.setAutoPlay(true);
            player.startPlay();
        } else {
            Timber.d("video url is invalid");
        }
    }

    private void onSmallVideoCloseClick(View view) {
        // Sets the flag first, so the scroll check will not pull the player back while it sits in
        // the small window. moveVideoToSmall still moves it only if it is playing.
        smallVideoDismissed = true;
        moveVideoToSmall();
    }

    private void setupSmallVideoScroll(XhsLiveGsyVideoPlayer player) {
        // Saves the current scroll position; tapping the player in its small window scrolls back
        // to it.
        scrollOffset = scrollView.getScrollY();

        player.setOnSmallScrollClickListener(view -> scrollToSmallVideo(view));

        // Posted so the position is measured after the player's first layout; until then
        // checkSmallVideoPosition returns early.
        player.post(() -> recordPlayerPosition(player));
    }

    private void scrollToSmallVideo(View view) {
        scrollView.scrollTo(0, scrollOffset);
    }

    /**
     * Does nothing unless a player is registered under videoUrl, so it must run after
     * showVideoPlayer puts the player in playersByUrl.
     */
    private void setupPlayerCover(String imgUrl, String videoUrl) {
        BaseVideoPlayer player = playersByUrl.get(videoUrl);
        if (player == null) return;

        View cover = LayoutInflater.from(this.context).inflate(R.layout.video_player_cover_layout, null);
        ImageView coverImage = cover.findViewById(R.id.video_player_cover_image);
        ImageLoader.with(this.context).setImageType(1).load(imgUrl).into(coverImage);
        // The cover takes the player's layout params, which showVideoPlayer has already set to the
        // slot size.
        cover.setLayoutParams(player.getLayoutParams());
        cover.setOnClickListener(view -> playSmallVideoOnClick(videoUrl, player, view));

        // The tag is unique per news item and is kept in the field, so onPause, onDestroy and the
        // callbacks below act only on this dialog's video.
        playTag = "VideoWebViewDialog_mPlayTag_" + newsId;

        // 构建GSY播放器
        new GSYVideoOptionBuilder()
                .setThumbImageView(cover)     // 自定义封面
                .setUrl(videoUrl)
                .setPlayTag(playTag)           //防止错位，设置播放tag
                .setNeedLockFull(true)        //是否需要全屏锁定屏幕功能
                .setShowPauseCover(true)
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String tag, Object... obj) {
                        super.onAutoComplete(tag, obj);
                        if (player.isIfCurrentIsFullscreen()) {
                            player.onBackFullscreen();
                        }
                        // 根据小屏开关判断应该播放还是复用
                        if (keepPlayingWhenHidden) {
                            // 检查是否为该列表的播放器
                            if (playTag.equals(GSYVideoManager.instance().getPlayTag())) {
                                VideoAutoPlayState.setAutoPlay(true);
                                player.startPlayLogic();
                            } else {
                                // 不是该列表的播放器，移除视图
                                if (player.getParent() != null) {
                                    ((ViewGroup) player.getParent()).removeView(player);
                                }
                            }
                        } else {
                            // 小屏开关关闭，释放播放器资源
                            GSYVideoManager.releaseAllVideos();
                            // 从父容器中移除视图
                            if (player.getParent() != null) {
                                ((ViewGroup) player.getParent()).removeView(player);
                            }
                        }
                    }

                    @Override
                    public void onPrepared(String tag, Object... obj) {
                        super.onPrepared(tag, obj);
                    }

                    @Override
                    public void onComplete(String tag, Object... obj) {
                        super.onComplete(tag, obj);
                        if (player.isIfCurrentIsFullscreen()) {
                            player.onBackFullscreen();
                        }
                        // 释放当前播放器
                        GSYVideoManager.releaseAllVideos();
                        // 删除视图
                        if (webView != null){
                            webView.removeView(player);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String tag, Object... obj) {
                        super.onEnterFullscreen(tag, obj);
                        // Entering full screen hides the dialog and pauses the floating radio;
                        // onQuitFullscreen shows both again.
                        RadioFloatWindowHelper.hideAndPauseRadio();
                        // dialog隐藏
                        if (getDialog() != null){
                            getDialog().hide();
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String tag, Object... obj) {
                        super.onQuitFullscreen(tag, obj);
                        RadioFloatWindowHelper.showFloatWindow();
                        // dialog显示
                        if (getDialog() != null){
                            getDialog().show();
                        }
                    }

                    @Override
                    public void onClickResume(String tag, Object... obj) {
                        super.onClickResume(tag, obj);
                        // 暂停电台播放
                        RadioFloatWindowHelper.pauseRadioIfPlaying();
                    }

                })
                .build(player);
        // The back button is hidden, and the full-screen button is wired to enterFullscreen.
        player.getBackButton().setVisibility(View.GONE);
        player.getFullscreenButton().setOnClickListener(view -> enterFullscreen(player, view));
    }

    private void enterFullscreen(BaseVideoPlayer player, View view) {
        player.startWindowFullscreen(context, true, true);
    }

    /**
     * Starts playback when the cover is tapped; an empty URL does nothing.
     */
    private static void playSmallVideoOnClick(String videoUrl, BaseVideoPlayer player, View view) {
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoAutoPlayState.setAutoPlay(true);
            player.startPlay();
        }
    }

    /**
     * 记录视图偏移量（通用方法）
     */
    private void recordViewOffset(View view) {
        if (view == null) return;

        int[] itemLocation = new int[2];
        view.getLocationOnScreen(itemLocation);
        int itemTop = itemLocation[1];

        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);

        // Converts a screen position into a content offset. A player whose top is 900 px on
        // screen, inside a scroll view whose top is at 500 px and which is scrolled by 1200 px,
        // sits at 900 − 500 + 1200 = 1600.
        int offsetInScrollView = itemTop - scrollViewLocation[1] + scrollView.getScrollY();

        // 存储偏移和高度
        viewOffsets.put(view, offsetInScrollView);
        // The height comes from getViewHeight, so a view that is not visible is stored with height
        // zero.
        viewHeights.put(view, getViewHeight(view));
    }

    /**
     * 获取视图高度
     */
    private int getViewHeight(View view) {
        // Uses the measured height, so the result is zero before the first measure pass; hidden or
        // gone views also count as zero.
        if (view.getVisibility() == View.VISIBLE) {
            return view.getMeasuredHeight();
        }
        return 0;
    }

    public void translateText(Context context, String word) {
        // Without a network connection, the lookup is skipped and a toast is shown.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            HToast.show("Network error，please try again later");
            return;
        }
        // Source and target language configurations are looked up by name.
        language.LanguageConfig languageFrom = LanguageUtils.getLangByName("英文");
        language.LanguageConfig languageTo = LanguageUtils.getLangByName("中文");
        SpeechTranslateHelper.TranslateParameters mTransPara = new SpeechTranslateHelper.TranslateParameters.Builder()
                .source("youdao")
                .from(languageFrom)
                .to(languageTo)
                .sound(translate.ParamsDefaults.DEFAULT_SOUND)
                .voice(translate.ParamsDefaults.DEFAULT_VOICE)
                .timeout(3000)
                .build();
        Translator translator = Translator.getInstance(mTransPara);
        translator.lookup(word, "requestId", new SpeechTranslateHelper.TranslateListener() {
            @Override
            public void onResult(List<SpeechTranslateHelper.Translate> t, List<String> src, List<SpeechTranslateHelper.TranslateErrorCode> error, String source) {

            }

            @Override
            public void onResult(SpeechTranslateHelper.Translate t, String src, String source) {
                // The single-result form is sent through onTranslateResult to the UI thread.
                onTranslateResult(src, t);

            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode error, String source) {
                HToast.show(context.getString(R.string.tips_translate_fail));
            }
        }, TranslateHelper.DomainType.GENERAL);
    }

    public void onTranslateResult(final String word, final SpeechTranslateHelper.Translate t) {
        // Posted to the UI thread, because the translation panel is a view.
        requireActivity().runOnUiThread(() -> showCollectResult(t, word));
    }

    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        videoContainer.setVisibility(View.VISIBLE);
        customView.setBackgroundColor(Color.BLACK);
        // One params object is reused for every show; the 25 dp bottom margin is 75 px at density
        // 3.
        customViewParams.bottomMargin = (int) ScreenUtils2.dip2px(context, 25.0F);
        videoContainer.addView(customView, customViewParams);
        // Brought to the front so the full-screen view covers the page and any native players.
        videoContainer.bringToFront();
        // The floating radio is paused while the custom view is up, and hideCustomView shows it
        // again.
        RadioFloatWindowHelper.hideAndPauseRadio();
    }

    private FrameLayout.LayoutParams customViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    //全屏播放退出时移除全屏视图
    protected void hideCustomView() {
        if (customView == null || videoContainer == null) {
            return;
        }
        try {
            videoContainer.removeView(customView);
            videoContainer.setVisibility(View.GONE);
            customView = null;
            RadioFloatWindowHelper.showFloatWindow();
        } catch (Exception ignored) {
        }
    }


    /**
     * 获取当前新闻数据
     */
    private NewsData getNewsData() {
        return newsData;
    }

    private void showLoginDialog(int type) {
        LoginDialog dialog = new LoginDialog(context, R.style.selectorDialog);
        // The login type, 1 or 2, is carried through the listener to thirdPartyLogin and on to
        // onUserInfoResult, which uses it to pick the page callback.
        dialog.setListener(new ShareOptionListener(type));
        dialog.show();
    }

    /**
     * Positions 0 and 2 log in through ThirdPartyLoginHelper, and position 1 opens a separate user
     * dialog. Every success ends in thirdPartyLogin with the saved login type.
     */
    class ShareOptionListener implements LoginDialog.OnLoginClickListener {
        private final ThirdPartyLoginHelper loginHelper = new ThirdPartyLoginHelper();
        private final int loginType;

        public ShareOptionListener(int shareOption) {
            this.loginType = shareOption;
        }

        @Override
        public void onLoginTypeSelected(int position) {
            // The callback is set before any login starts, so the helper's result reaches this
            // listener.
            loginHelper.setCallback(new ThirdPartyLoginHelper.LoginCallback() {
                @Override
                public void onSuccess(ThirdLoginUserData data) {
                    outer().thirdPartyLogin(data.userId, data.userIcon, data.userName, loginType);
                }

                @Override
                public void onFailure(Throwable t) {
                    String errorMsg = "";
                    if (t != null) {
                        errorMsg = t.getMessage();
                        // Removes the literal Throwable class prefix from the message before it is
                        // shown in the toast.
                        if (errorMsg != null && errorMsg.contains("java.lang.Throwable:")) {
                            errorMsg = errorMsg.replace("java.lang.Throwable:", "");
                        }
                    }
                    Toast.makeText(requireActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });

            // Positions other than 0, 1 and 2 start nothing.
            switch (position) {
                case 0:
                    loginHelper.login(requireActivity(), SHARE_MEDIA.FACEBOOK);
                    break;
                case 1:
                    showLoginDialogForUser(loginType);
                    break;
                case 2:
                    loginHelper.login(requireActivity(), SHARE_MEDIA.WEIXIN);
                    break;
            }
        }

        VideoWebViewDialog outer() {
            return VideoWebViewDialog.this;
        }
    }

    private void showLoginDialogForUser(int loginType) {
        TwitterLoginDialog dialog = new TwitterLoginDialog(user -> onShareUserResult(loginType, user));
        dialog.showDialog(getChildFragmentManager());
    }

    private void onShareUserResult(int loginType, User user) {
        // A null user shows a failure toast and stops there.
        if (user == null) {
            HToast.show("X login fail");
            return;
        }
        String imgUrl = user.getProfile_image_url();
        String userNick = user.getName();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Removes _normal from the profile image URL; a missing URL is sent as an empty
            // string.
            imgUrl = imgUrl.replace("_normal", "");
        } else {
            imgUrl = "";
        }
        thirdPartyLogin(user.getId(), imgUrl, userNick, loginType);
    }

    /**
     * Registers the third-party identity with the user service, retrying up to three times with a
     * three-second delay. It then fetches the full profile for the returned user id, but only
     * while contentView still exists.
     */
    public void thirdPartyLogin(String userId, String userHead, String userNick, int loginType) {
        ((ComponentProvider) AppContext.getApplication()).getAppComponent().getRepositoryManager()
                .obtainService(UserService.class)
                .registerThirdLogin(new ThirdLoginParam().publicKey(userId).userHead(userHead).userNick(userNick))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<ThirdLoginResult>>(((ComponentProvider) AppContext.getApplication())
                        .getAppComponent().getRxErrorHandler()) {
                    @Override
                    public void onNext(@NonNull BaseResult<ThirdLoginResult> result) {
                        ThirdLoginResult loginResult = result.getData();
                        if (loginResult != null && contentView != null) {
                            HToast.show(result.message);
                            fetchUserInfo(loginResult.userId, loginType);
                        }
                    }
                });
    }

    private static void onRequestTerminated() throws Exception {
    }

    private static void onRequestSubscribed(Disposable disposable) throws Exception {
    }

    public void setCollectState(Boolean isCollect) {
        this.collected = isCollect;
    }

    /**
     * Loads the full profile and passes it on only when the call succeeds with data and
     * contentView still exists.
     */
    public void fetchUserInfo(long userId, int loginType) {
        ((ComponentProvider) AppContext.getApplication()).getAppComponent().getRepositoryManager()
                .obtainService(UserService.class)
                .getUserDetail(new UserInfoParam(userId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 3))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResult<UserInfoResult>>(((ComponentProvider) AppContext.getApplication())
                        .getAppComponent().getRxErrorHandler()) {
                    @Override
                    public void onNext(@NonNull BaseResult<UserInfoResult> result) {
                        UserInfoResult userInfo = result.getData();
                        if (result.isSuccess() && userInfo != null && contentView != null) {
                            onUserInfoResult(userInfo, loginType);
                        }
                    }
                });
    }

    public void onUserInfoResult(UserInfoResult userInfo, int loginType) {
        // Saves the profile to preferences and AppConstants, then sends token, id and client label
        // to the page. loginType 1 calls loginSuccess, 2 calls getUserInfo, and any other value
        // sends nothing.
        AppPrefs.saveUserInfo(context, userInfo);
        AppConstants.setUserInfo(userInfo);
        String token = BaseCommParam.getToken();
        String clientLable = BaseCommParam.getClientLable(context);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("id", userInfo.id);
        jsonObject.addProperty("clientLable", clientLable);
        if (loginType == 1) {
            webView.loadUrl("javascript:xyJSBridgeIn.loginSuccess(" + jsonObject.toString() + ");");
        } else if (loginType == 2) {
            webView.loadUrl("javascript:xyJSBridgeIn.getUserInfo(" + jsonObject.toString() + ");");
        }
    }

    private void requestShareData() {
        // Keeps asking the page for share data until a detail record arrives; newsLoaded stops
        // repeats from progress, picture and finish events.
        if (webView != null && !newsLoaded) {
            webView.loadUrl("javascript:window.xyJSBridgeIn.getShareData();");
        }
    }

    //获取字体大小
    private int getFontSize() {
        return FontSizeHelper.getFontSize(context);
    }

    private String getReporterParam() {
        // Adds reportId only when the stored profile has a reporter record; otherwise it returns
        // an empty string.
        StringBuilder sb = new StringBuilder();
        UserInfoResult userInfo = AppPrefs.getUserInfo(context);
        if (userInfo != null && userInfo.reporter != null) {
            sb.append("&reportId=" + userInfo.reporter.id);
        }
        return sb.toString();
    }

    private void initData() {
        // Shows the first-loading view; when offline it switches straight to the error view and
        // stops.
        emptyLayout.showFirstLoading();

        if (checkNetworkError()) return;

        // Kept in fields because onNewsDetailResult builds its URL from them later.
        versionParam = "&version=" + AppVersionUtils.getVersionName();
        darkModeParam = "&isDarkMode=" + (ThemeUtils.isLightPattern() ? 0 : 1);
        onlyContentParam = "&onlyContent=1";

        if (!TextUtils.isEmpty(url)) {
            // Chooses ? or & depending on whether the URL already has a query: a URL with ?a=1
            // gains &userId=…, and one without a query gains ?userId=….
            url += url.contains("?") ? "&" : "?";
            url += "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable="
                    + BaseCommParam.getClientLable(context) + "&appChannel=" + ChannelUtils2.getUmengChannel(context) + "&utdId="
                    + SharedPrefUtils.getString(context, PreferenceKeys.UTDID_KEY, "") + "&userIp=" + IpUtils.getIpAddress(context)
                    + "&fontsize=" + getFontSize() + "&clientMarket=" + ChannelUtils2.getChannelCode(context);
            url += versionParam + darkModeParam + getReporterParam() + onlyContentParam;
        }

        // showType 3100 also gets navHeight=68; the fragment is kept for onNewsDetailResult.
        if (showType == 3100) {
            navHeightParam = "&navHeight=" + 68;
            url += navHeightParam;
        }

        // With a news id but no http URL, the detail record is fetched and its detailUrl is loaded
        // later; with an http URL, the page loads directly. Without an id, only a non-empty URL is
        // loaded.
        if (newsId > 0) {
            if (TextUtils.isEmpty(url) || !url.contains("http")) {
                url = "";
                fetchNewsDetail(newsId);
                return;
            }
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Fetches the detail record with two retries three seconds apart. If it still fails, onError
     * shows the network error.
     */
    public void fetchNewsDetail(long newsId) {
        ((ComponentProvider) AppContext.getApplication()).getAppComponent().getRepositoryManager()
                .obtainService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(newsId))
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(disposable -> onRequestSubscribed(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> onRequestTerminated())
                .subscribe(new ErrorHandleSubscriber<BaseResult<NewDetailData>>(((ComponentProvider) AppContext.getApplication())
                        .getAppComponent().getRxErrorHandler()) {
                    @Override
                    public void onNext(@NonNull BaseResult<NewDetailData> result) {
                        onNewsDetailResult(result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showError(context.getString(R.string.netword_error));
                    }
                });
    }

    public void onNewsDetailResult(BaseResult<NewDetailData> result) {
        // A null result shows the no-data view without setting loadFailed, so hideLoading can
        // still clear it later.
        if (result == null) {
            emptyLayout.showNoData();
            return;
        }
        NewDetailData detailData = result.getData();
        // A failed response or a missing record shows the server's tips text as the error.
        if (!result.isSuccess() || detailData == null) {
            loadFailed = true;
            showError(result.tips);
            return;
        }
        setCollectState(detailData.isCollect);
        // The URL is built only when none is set yet; an existing URL leaves the web view
        // untouched.
        if (TextUtils.isEmpty(url)) {
            url = detailData.detailUrl;
            // Appends the same parameter suffix as initData, using the fragments initData stored.
            // A detailUrl without http leads to the network error below.
            url += !TextUtils.isEmpty(url) && url.contains("?") ? "&" : "?";
            url += "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable="
                    + BaseCommParam.getClientLable(context) + "&appChannel=" + ChannelUtils2.getUmengChannel(context) + "&utdId="
                    + SharedPrefUtils.getString(context, PreferenceKeys.UTDID_KEY, "") + "&userIp=" + IpUtils.getIpAddress(context)
                    + "&fontsize=" + getFontSize() + "&clientMarket=" + ChannelUtils2.getChannelCode(context);
            url += versionParam + darkModeParam + getReporterParam() + onlyContentParam;
            if (showType == 3100) {
                url += navHeightParam;
            }
            if (webView != null) {
                if (TextUtils.isEmpty(url) || !url.contains("http")) {
                    showError(getString(R.string.netword_error));
                } else {
                    // Replaces the web view and bridge that initContentView made, which loaded nothing
                    webView.onDestroy();
                    jsBridge.onDestroy();
                    initWebView();
                    setupWebView();
                    webView.loadUrl(url);
                }
            }
        }
    }

    private void initWebView() {
        // Makes a new web view and inserts it as the first child of the container, at full width
        // and content height.
        webView = new TransWebView(context);
        // Downloads go through requestStorageAndDownload, which asks for storage permission first.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                requestStorageAndDownload(url, userAgent, contentDisposition, mimetype, contentLength));
        webView.setBackgroundColor(Color.TRANSPARENT); //背景透明
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout contentView = this.contentView.findViewById(R.id.ll_container);
        contentView.addView(webView, 0, layoutParams);
    }

    /**
     * 取消收藏
     */
    private void sendCollectState() {
        // On a true result from the bookmark call, the item becomes not collected and the page is
        // told through unCollect.
        BookmarkHelper.INSTANCE.addBookmark(newsId, showType, contentType, "", result -> onCancelCollectResult(result));
    }

    private Unit onCancelCollectResult(Boolean result) {
        if (result) {
            setCollectedAndSync(Boolean.FALSE);
        }
        return null;
    }

    private void collectNews() {
        setCollectedAndSync(true);
    }

    private void setCollectedAndSync(Boolean isCollect) {
        // Updates the flag, tells the page through Collect or unCollect when a web view exists,
        // and stores the state in shared preferences.
        collected = isCollect;
        if (isCollect) {
            if (webView != null) {
                webView.loadUrl("javascript:xyJSBridgeIn.Collect();");
            }
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:xyJSBridgeIn.unCollect();");
            }
        }
        SharedPrefUtils.putLong(EnApp.getInstance(), "" + Long.valueOf(newsId).hashCode(), newsId);
        SharedPrefUtils.putBoolean(EnApp.getInstance(), "" + newsId, isCollect);
    }

    private boolean checkNetworkError() {
        // When offline and the empty layout exists, shows the error, clears newsLoaded, and
        // returns true so callers stop.
        if (!NetworkUtils2.isNetworkConnected(context) && emptyLayout != null) {
            showError(getString(R.string.netword_error));
            newsLoaded = false;
            return true;
        }
        return false;
    }

    private void onRetryClick(View view) {
        if (checkNetworkError()) {
            return;
        }
        // Both flags are cleared so that hideLoading and showNewsDetail work again for the new
        // attempt.
        loadFailed = false;
        newsLoaded = false;
        initData();
    }

    private void requestStorageAndDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads only when both storage permissions are granted; a denial does nothing.
        new RxPermissions(requireActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        DownloadUtils.download(context, url, new DownloadCallback(this));
                    }
                });
    }

    private boolean isVideoPlaying() {
        // Requires a current player that reports a playing state and whose state code is not 5.
        return currentPlayer != null && currentPlayer.isInPlayingState() && currentPlayer.getCurrentState() != 5;
    }
}
