/*
 * Hosts a news video detail page. At the top is an inline GSY player, or, for show types 3015 and
 * 3038, a VR fragment fetched through ARouter. Below it sit an HTML article in a TransWebView,
 * recommend and related lists, and either a paged comment list or, for content type 1106, a
 * socket-fed live chat. Intent extras parsed in isIntentValid set newsId, contentType, liveStatus,
 * showType and the page URL; the init hooks read these fields, so they must be filled first. The
 * presenter answers through showDetail, showComments, showLiveChat and the other view callbacks.
 * The page and activity talk through JsBridge (exposed as xyJSBridge) and javascript: calls to
 * xyJSBridgeIn. A floating small player can move into picture-in-picture, and play, read and share
 * events are reported through AliLogReporter and IntegralHelper.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Rational;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.tools.ScreenUtils;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;

import app.analytics.AnalyticsEvents;
import app.contract.NewsTranslateContract;
import app.layout.EdgeSelection;
import app.player.NoOpLogger;
import app.route.PreferenceKeys;
import vrlistener.VideoControlListener;
import vrbase.BasePlayerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import net.dravator.common.utils.AppContext;
import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.NewsDetailLoader;
import net.dravator.core.utils.PipState;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.response.ReplyData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.socket.CommentEvent;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.CommentActionUtils;
import net.dravator.xinhuaen.app.utils.CommentReplyLauncher;
import net.dravator.xinhuaen.app.utils.DownloadUtils;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.NewsTypeHelper;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.app.utils.StatusBarUtil;
import net.dravator.xinhuaen.app.utils.socket.SocketListener;
import net.dravator.xinhuaen.app.utils.socket.SocketManager;
import net.dravator.xinhuaen.di.component.DaggerVideoDetailComponent;
import net.dravator.xinhuaen.di.module.HelperModule;
import net.dravator.xinhuaen.mvp.event.CollectEvent;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoData;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoListResult;
import net.dravator.xinhuaen.mvp.presenter.VideoDetailPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.LiveChatAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.view.DetailBottomView;
import net.dravator.xinhuaen.mvp.ui.view.DetailShareView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.floatvideo.FloatVideoLauncher;
import net.dravator.xinhuaen.mvp.ui.view.player.BaseVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.MyLiveGSYVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.TransContainView;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;
import net.dravator.xinhuaen.mvp.ui.widget.VideoCoverView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorListDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslateLoadingDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorDialog;

import timber.log.Timber;

/**
 * Serves as the presenter's view and as listener for the keyboard observer, text selection, JS
 * bridge, web view and share-dialog font callbacks; each of these is hooked to this instance in
 * initBottomListener, initWebView or initShareDialog.
 */
public class VideoDetailActivity extends XhsBaseActivity<VideoDetailPresenter>
        implements NewsTranslateContract.NewsTranslateView, SoftKeyboardObserver.OnKeyboardChangeListener, TransWebView.ActionSelectListener,
        JsBridge.JsBridgeListener, HAdvancedWebView.WebViewCallback, ShareDialog.FontListener {

    /**
     * Given to the main and embedded GSY players; pauseVideo, releaseVideo, onPause, onResume and
     * onDestroy act on the shared GSYVideoManager only when its current play tag equals this
     * value, so players started by other screens are left alone.
     */
    public static final String PLAY_TAG = "VideoDetailActivity";
    private static final String TAG = "VideoDetailActivity";
    /**
     * Broadcast action shared by the PendingIntents built in updatePipActions and the receiver
     * registered while in picture-in-picture; EXTRA_CONTROL_TYPE carries CONTROL_TYPE_PLAY or
     * CONTROL_TYPE_PAUSE, and any other value is ignored by the receiver.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * Separate request codes keep the play and pause broadcasts from being matched as the same
     * PendingIntent.
     */
    private static final int REQUEST_CODE_PLAY = 1;
    private static final int REQUEST_CODE_PAUSE = 2;
    private static final int CONTROL_RESERVED = 3;
    private static final int CONTROL_TYPE_PLAY = 4;
    private static final int CONTROL_TYPE_PAUSE = 5;
    /**
     * Compared with currentLanguage in updateActionList and used as the English entry in
     * showLanguages; the Translate selection action exists only while the page language is empty
     * or equal to this.
     */
    private static final String ENGLISH = "English";

    private final Context context = this;
    private final NewsData videoNewsData = new NewsData();
    /**
     * Timestamps of every prepare or resume of the main player; pauseTimes gets one on stop,
     * completion or error. logVideoPlay joins each list with commas and sends the play count from
     * playTimes.size().
     */
    private final List<String> playTimes = new ArrayList<>();
    private final List<String> pauseTimes = new ArrayList<>();
    /**
     * VR equivalents: play() appends to vrPlayTimes, and each onPlaybackPosition report appends to
     * vrEndTimes before the list is logged, so vrEndTimes grows with every position report.
     */
    private final List<String> vrPlayTimes = new ArrayList<>();
    private final List<String> vrEndTimes = new ArrayList<>();
    /**
     * Match-parent params used when the page's HTML fullscreen view is placed into
     * fullscreenContainer.
     */
    private final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Players the page asked for through playVideoList, keyed by play URL. addEmbeddedPlayer
     * empties it through removeVideos before adding a new one, and initEmbeddedPlayer looks the
     * player up here by URL.
     */
    private final HashMap<String, BaseVideoPlayer> embeddedPlayers = new HashMap<>();

    private RelativeLayout introductionLayout;
    private DetailShareView shareView;
    private String imgPath;
    private RelativeLayout recommendLayout;
    private String videoImgPath;
    private LinearLayout headerView;
    /**
     * Set in onCreate and in logReading; their difference feeds the three-second stay rule in
     * isReadFinished and the start and end strings of the reading log.
     */
    private long pageStartTime;
    private long pageEndTime;
    // 1106: live content
    private int contentType;
    /**
     * Main player params captured when the small player opens; their height-to-width ratio sizes
     * the small player.
     */
    ViewGroup.LayoutParams livePlayerLayoutParams;
    // live status: 1 upcoming, 2 live, 3 playback, 4 ended
    private int liveStatus;
    /**
     * Params the small player had before picture-in-picture; with pipOriginalParent it is saved by
     * enterPip and used by restoreFromPip to put the player back where it was.
     */
    private ViewGroup.LayoutParams pipPlayerLayoutParams;
    // 3015 / 3038: VR show types
    private int showType;
    ViewGroup pipOriginalParent;
    private int columnType;
    /**
     * Holds the small player while in picture-in-picture; showPipPlayer moves it in and
     * restoreFromPip takes it out again.
     */
    private FrameLayout pipLayout;
    ShareHelper shareHelper;
    private SoftKeyboardObserver keyboardObserver;
    /**
     * Last detail from the presenter; the share paths and showShareDialog return early while it is
     * null. showDetail sets currentDetail to the same object first and this field a little later.
     */
    NewDetailData detailData;
    /**
     * Non-null only between registerMediaControlReceiver and unregisterMediaControlReceiver; the
     * null check lets both onDestroy and leaving picture-in-picture call unregister without
     * failing on a repeat.
     */
    private BroadcastReceiver mediaControlReceiver;
    private ShareDialog shareDialog;
    /**
     * URL of the main player, chosen by getPlayUrl from the content type and liveStatus; while it
     * is empty the play button and cover clicks do nothing.
     */
    private String videoUrl;
    private NewDetailData currentDetail;
    private MyLiveGSYVideoPlayer videoPlayer;
    private LiveChatAdapter liveChatAdapter;
    /**
     * Floating copy of the main video; non-null means it is open. showSmallVideo refuses a second
     * one, and canEnterPip needs it playing before picture-in-picture is allowed.
     */
    private XhsLiveGsyVideoPlayer smallVideoPlayer;
    private LinearLayout bottomLayout;
    /**
     * True when the last appended comment page was non-empty; finishLoad and the footer hint use
     * it to choose between the more, no-more and failure states.
     */
    private boolean hasMoreComments;
    private TextView liveChatFoldView;
    private TextView liveChatExpandView;
    private TextView introductionView;
    /**
     * True after a full comment replace and false after an append; tells finishLoad whether to end
     * a refresh or a load-more.
     */
    private boolean isRefreshing;
    private View liveChatDivider;
    private TextView detailSourceView;
    private TextView faceTitleView;
    /**
     * Comment being replied to, 0 for a top-level comment. With rootCommentId and replyUserNick it
     * is set by showCommentDialog and read by onCommentResult to place a locally added reply under
     * its root.
     */
    private long commentId;
    private TextView sourceView;
    private RecyclerView relatedRecycler;
    private long rootCommentId;
    private CommentDialog commentDialog;
    private TextView timeView;
    private RecyclerView recommendRecycler;
    private String replyUserNick;
    private TranslateLoadingDialog translateLoadingDialog;
    private TextView titleView;
    private View emptyCommentView;
    private TranslatorListDialog languageDialog;
    private View statusBarView;
    // 长文本翻译语言
    private String pendingLanguage;
    private FrameLayout topLayout;
    private DetailBottomView bottomView;
    /**
     * Copied from the detail in showDetail; enables the Translate entry that updateActionList adds
     * to the selection menu.
     */
    private boolean paragraphTranslation;
    private RecyclerView commentRecycler;
    private View classifyView;
    /**
     * Parsed with Gson from the newsJson extra and left null when that extra is empty, which is
     * why the VR position log checks it first.
     */
    private NewsData newsData;
    private FrameLayout playerLayout;
    private long columnId;
    private ImageView placeImage;
    private AskMeFragment askMeFragment;
    private XhmmEmptyLayout emptyLayout;
    /**
     * When true, the comment dialog hides picture adding and submitComment sends the text to
     * AskMeFragment instead of posting a comment; the comment entry points in this class reset it
     * to false.
     */
    private boolean replyToAskMe;
    private View playButton;
    private boolean isLightMode;
    private SmartRefreshLayout refreshLayout;
    private JsBridge jsBridge;
    private ImageView backButton;
    // 正在运行的长文本翻译字符串
    private String pendingTranslateText;
    private ImageView shareButton;
    private TransContainView transContainView;
    private ImageView translateButton;
    private FrameLayout fullscreenContainer;
    private RelativeLayout mainContainer;
    private String detailUrl;
    private TransWebView webView;
    private String versionParam;
    private NestedScrollView scrollView;
    private String darkModeParam;
    private ImageView liveStatusIcon;
    // 媒体库推荐新闻
    private List<NewsData> mediaRecommendList;
    private RelativeLayout reporterContainer;
    private RelativeLayout smallVideoLayout;
    private String tagHost;
    private RelatedNewsAdapter relatedAdapter;
    /**
     * Player duration taken in onAutoComplete before GSYVideoManager.releaseAllVideos;
     * logVideoPlay uses it for the watched seconds when playComplete is set.
     */
    private long completedDuration;
    private RelatedNewsAdapter recommendAdapter;
    /**
     * Set when a font script runs in the page; the next onPageFinished injects a resize script and
     * clears it.
     */
    private boolean needRelayout;
    private CommentAdapter commentAdapter;
    private int tagSource;
    /**
     * Last known web view height, saved by recordWebViewHeight before fullscreen or playback and
     * by onWebHeightChanged; restoreWebViewHeight reapplies it afterwards. A value of 0 means
     * unknown and is never applied.
     */
    private int webViewHeight;
    private BasePlayerFragment vrPlayerFragment;
    private long newsId;
    private boolean vrFullscreen;
    /**
     * True while the main player is fullscreen; releaseVideo keeps the video alive in that state.
     */
    private boolean isFullscreen;
    /**
     * Bookmark state shown on the bottom bar and passed to the share dialog; a collect click opens
     * the collect dialog when false and removes the bookmark when true.
     */
    private boolean isCollected = true;
    String shareUrl = "";
    // 控制是否开启评论
    private boolean commentEnabled = true;
    // is playback complete
    private boolean playComplete = false;
    /**
     * Comment page number; load-more pre-increments it before asking, and a successful send
     * without direct show resets it to 1.
     */
    private int commentPage = 1;
    private View customView = null;
    /**
     * Makes checkRecommendExposure report the recommend items only once per page.
     */
    private boolean recommendExposed = false;
    private boolean inPipMode = false;
    /**
     * Height over width of the picture-in-picture player. It starts at 0.5625 (a 16:9 frame),
     * enterPip replaces it with the small player's measured ratio, and showPipPlayer multiplies
     * the container width by it.
     */
    private float pipAspectRatio = 0.5625F;
    /**
     * Built lazily in enterPip; updatePipActions calls setActions on it, so enterPip has to have
     * run before any action update.
     */
    private PictureInPictureParams.Builder pipParamsBuilder = null;
    /**
     * Set by onStop while in picture-in-picture and cleared in onResume; when picture-in-picture
     * ends with it set, the page releases the player and finishes instead of restoring the layout.
     */
    private boolean stoppedInPip = false;
    private LinearLayout liveChatLayout;
    private SmartRefreshLayout liveChatRefresh;
    private RecyclerView liveChatRecycler;
    /**
     * Ids of chat messages already shown; filterNewComments drops any id found here so overlapping
     * pages do not repeat messages. A full chat reload clears it.
     */
    private Set<Long> loadedChatIds = new ArraySet<>();
    // 全局翻译语言
    private String currentLanguage = "English";

    /**
     * Builds the view layer: players, list header, footer, listeners, share icons and the share
     * dialog, then attaches the header to the comment adapter and overlays the translation view.
     * initListVideo must run before initRecyclerHead and initBottomListener, because it creates
     * commentAdapter, relatedAdapter, recommendAdapter and keyboardObserver, which those methods
     * use.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // In picture-in-picture the decor view follows the system window, so the small player is
        // resized to the new decor bounds; comparing only the width skips the update when nothing
        // changed. Example: a 480 by 270 window gives the player params of 480 by 270.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (isInPictureInPictureMode()) {
                if (smallVideoPlayer != null) {
                    int pipWidth = right - left;
                    int pipHeight = bottom - top;
                    ViewGroup.LayoutParams params = smallVideoPlayer.getLayoutParams();
                    if (params != null && params.width != pipWidth) {
                        params.width = pipWidth;
                        params.height = pipHeight;
                        smallVideoPlayer.setLayoutParams(params);
                    }
                }
            }
        });

        initErrorLayout();
        initListVideo();
        initRecyclerHead();
        initRefreshFoot();
        initBottomListener();
        // Needs shareView, which initRecyclerHead has just taken from the inflated header.
        updateShareIcons();
        initRefresh();
        initShareDialog();
        commentAdapter.addHeaderView(headerView);
        // Translation overlay spanning the display height below the status bar;
        // showTranslateResult fills it.
        transContainView = new TransContainView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.getDisplayHeight(this));
        params.topMargin = StatusBarUtils.getStatusBarHeight(getApplicationContext());
        mainContainer.addView(transContainView, params);
        // Font changes run as scripts inside the page; needRelayout makes the next onPageFinished
        // ask the page for its new height.
        bottomView.setFontListener(new DetailBottomView.FontListener() {
            @Override
            public void onFontScript(String js) {
                webView.loadUrl(js);
                needRelayout = true;
            }

            @Override
            public void onFontPanelOpen() {

            }
        });
        liveChatDivider.setBackgroundColor(ContextCompat.getColor(this, isLightMode ? net.dravator.core.R.color.color_eeeeee
                : net.dravator.core.R.color.bg_main_dark));
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component plus a HelperModule bound to this
        // activity, and injects this activity's fields.
        DaggerVideoDetailComponent.builder()
                .appComponent(appComponent)
                .helperModule(new HelperModule(this))
                .build()
                .inject(this);

    }

    /**
     * Configures the article web view: transparent background, downloads routed to onDownload, a
     * fixed text size, the selection menu and a JsBridge exposed as xyJSBridge. The bridge
     * receives newsId and showType here, so the intent must already be parsed.
     */
    private void initWebView() {
        webView.setBackgroundColor(0);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownload(url, contentLength));
        webView.initSettings();
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 不随系统字体大小变化
        webView.getSettings().setSavePassword(false);
        webView.setActionSelectListener(this);
        jsBridge = new JsBridge(this, () -> notifyWebContentChanged());
        jsBridge.setOnJSBindListener(this);
        jsBridge.setNewsId(newsId);
        jsBridge.setShowType(showType);
        jsBridge.setWebView(webView);
        webView.addJavascriptInterface(jsBridge, "xyJSBridge");
        webView.setWebChromeClient(new VideoChromeClient());
        webView.setListener(this, this);
        // Both shouldOverrideUrlLoading overloads return false, so every navigation inside the
        // page loads in this same web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Switches the height to WRAP_CONTENT so the view follows the loaded page rather than
            // the fixed height from onPreInit. If a font change is pending, it injects a script
            // that waits 600 ms and then reports the body height through xyJSBridge.resize.
            @Override
            public void onPageFinished(WebView view, String url) {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                webView.setLayoutParams(params);
                webView.requestLayout();
                if (needRelayout) {
                    needRelayout = false;
                    webView.loadUrl("javascript: function resizeWebviewHeight() {" +
                            "  var height = document.body.getBoundingClientRect().height;" +
                            "  javascript:xyJSBridge.resize(height); } setTimeout(resizeWebviewHeight, 600); ");
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            // When ChannelUtils2.isGoogleChannel() is true, the user picks Continue, which
            // proceeds, or Cancel; on any other channel the load is cancelled without asking.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (ChannelUtils2.isGoogleChannel()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage("SSL authentication failed, continue to access?");
                    builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });

                    builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());
                    builder.create().show();
                } else {
                    handler.cancel();
                }
            }

        });
    }

    /**
     * Requests both storage permissions through RxPermissions and starts DownloadUtils only when
     * the grant result is true; a denial ends with no message.
     */
    private void onDownload(String url, long contentLength) {
        new RxPermissions(this)
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> {
                    if (granted) {
                        DownloadUtils.download(VideoDetailActivity.this, url, new VideoDetailDownloadCallback(VideoDetailActivity.this));
                    }
                });
    }

    /**
     * Inflates the list header (title, source, time, introduction, recommend and related lists,
     * share row, empty-comment placeholder), binds the comment recycler to commentAdapter from
     * initListVideo, and then sets up the web view.
     */
    protected void initRecyclerHead() {
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_video_detail, null);
        ImageView classifyIcon = headerView.findViewById(R.id.iv_classify1_icon);
        classifyIcon.setImageResource(isLightMode ? R.drawable.ic_news_detail_recommend
                : R.drawable.newsdetail_recomend_dark);
        classifyView = headerView.findViewById(R.id.rl_classify);
        TextView recommend = headerView.findViewById(R.id.tv_classify_title);
        recommend.setText(AnalyticsEvents.recommended);
        introductionLayout = headerView.findViewById(R.id.rl_head_introduction);
        shareView = headerView.findViewById(R.id.view_share);
        recommendLayout = headerView.findViewById(R.id.ll_head_detail_recommend);
        titleView = headerView.findViewById(R.id.tv_detail_title);
        detailSourceView = headerView.findViewById(R.id.tv_detail_source);
        sourceView = headerView.findViewById(R.id.tv_source);
        timeView = headerView.findViewById(R.id.tv_detail_time);
        introductionView = headerView.findViewById(R.id.tv_detail_introduction);
        relatedRecycler = headerView.findViewById(R.id.recycler_related);
        recommendRecycler = headerView.findViewById(R.id.recyclerView);
        emptyCommentView = headerView.findViewById(R.id.include_comment_first);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setActivity(this);
        classifyView.setBackgroundColor(ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
        headerView.setBackgroundColor(ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
        initWebView();
    }

    protected void initErrorLayout() {
        emptyLayout.setEmptyRetryListener(v -> onRetry(v));
    }

    /**
     * Repeats the first load: for content type 1106 the live detail plus the chat page from id 0,
     * otherwise the video detail with page 1 and size 20. Quick repeated taps are dropped by
     * ClickThrottle.
     */
    private void onRetry(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (contentType == 1106) {
            presenter.getLiveDetail(newsId);
            presenter.getLiveChatList(newsId, 0L);
        } else {
            presenter.getVideoDetail(newsId, 1, 20, false);
        }
    }

    /**
     * Content type 1106 disables both pull edges because its chat has its own refresh; other
     * content allows bottom load-more for comment pages. Auto load-more is off, so a page is only
     * requested on an explicit pull.
     */
    protected void initRefreshFoot() {
        if (contentType == 1106) {
            setRefreshEdge(EdgeSelection.NONE);
        } else {
            setRefreshEdge(EdgeSelection.BOTTOM);
        }
        ListRefreshFooter footer = new ListRefreshFooter(EnApp.getInstance());
        footer.setmOnHintLoadMore(this::onHintLoadMore);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    /**
     * Chooses the footer text: with hasMore true, the success text if the last page had comments
     * and the no-comments text if not; with hasMore false, the failure text.
     */
    protected void onHintLoadMore(boolean hasMore, TextView tips) {
        if (hasMore) {
            if (hasMoreComments) {
                tips.setText(ListRefreshFooter.successText);
            } else {
                tips.setText(ListRefreshFooter.noCommentsText);
            }
        } else {
            tips.setText(ListRefreshFooter.loadFailedText);
        }
    }

    /**
     * Clickable views route to onViewClick through this activity; the bottom bar, the three
     * adapters and the share row get lambdas pointing at the private handlers further down.
     */
    protected void initBottomListener() {
        liveChatExpandView.setOnClickListener(this);
        liveChatFoldView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        // 键盘监听
        keyboardObserver.setListener(this);
        // 点赞
        bottomView.setOnLaunchListener(isLaunch -> onLike(isLaunch));
        // 收藏
        bottomView.setOnCollectionListener(() -> onCollectClick());
        // 分享
        bottomView.setOnForwardListener(() -> showShareDialog());
        // 评论
        bottomView.setOnUpCommentListener(() -> onCommentClick());
        commentAdapter.setOnItemClickListener((adapter, view, position) -> onCommentItemClick(adapter, view, position));
        // 相关新闻
        relatedAdapter.setOnItemClickListener((adapter, view, position) -> onRelatedItemClick(adapter, view, position));
        // 媒体库
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
        // 分享
        shareView.setOnShareFacebookListener(() -> shareFacebook());
        shareView.setOnShareFriendListener(() -> shareMoments());
        shareView.setOnShareTwitterListener(() -> shareTwitter());
        shareView.setOnShareWechatListener(() -> shareWeChat());
    }

    protected void initRefresh() {
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMoreComments(layout));
    }

    /**
     * Pre-increments commentPage, so after the first page (1) the first pull asks for page 2 with
     * 20 items.
     */
    private void onLoadMoreComments(RefreshLayout layout) {
        int page = ++commentPage;
        presenter.getCommentList(newsId, page, 20);
    }

    /**
     * Creates the top player: for normal video a MyLiveGSYVideoPlayer sized to screen width by
     * width times 0.5625, for show types 3015 and 3038 the routed VR fragment. It then sizes the
     * status spacer and cover title and creates the adapters, keyboard observer, share helper and
     * AskMe fragment that later init steps use. Example: a 1080 px wide screen gives a 1080 by 607
     * player.
     */
    protected void initListVideo() {
        boolean isVR = showType == 3015 || showType == 3038;

        if (!isVR) {
            (videoPlayer = new MyLiveGSYVideoPlayer(this)).setItem(newsData);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setShowFullAnimation(false);

            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams((int) ScreenUtils2.getScreenWidth(this),
                            (int) (ScreenUtils2.getScreenWidth(this) * 0.5625F));

            playerLayout.addView(videoPlayer, layoutParams);
        } else {
            // The router can return null; then no VR player is added, and later VR calls check
            // vrPlayerFragment for null.
            vrPlayerFragment = (BasePlayerFragment) ARouter.getInstance()
                    .build("/vr/playFragment")
                    .navigation();

            if (vrPlayerFragment != null) {
                // Passes this activity's own extras to the fragment with changeOrientation true
                // and landscape false; with no extras the fragment gets null arguments.
                Bundle arguments = getIntent().getExtras();
                if (arguments != null) {
                    arguments.putBoolean("changeOrientation", true);
                    arguments.putBoolean("landscape", false);
                }
                vrPlayerFragment.setPlayDurationListener(() -> addWatchIntegral());
                vrPlayerFragment.setArguments(arguments);
                vrPlayerFragment.setControlListener(new VideoControlListener() {

                    // Time of the last play(); sent as the start time in every position log.
                    private long startTime;

                    @Override
                    public void onUnplayable() {
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }

                    // Logs each position report. Position is progress over total, capped at 1, and
                    // duration is whole seconds of progress; a total of 0 logs position 0 and
                    // duration 0. Example: progress 45000 of total 90000 gives position 0.5 and
                    // duration 45.
                    @Override
                    public void onPlaybackPosition(long progress, long total) {
                        vrEndTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                        liveStatusIcon.setVisibility(View.VISIBLE);
                        if (newsData != null) {
                            long duration = 0L;
                            float position;
                            if (total == 0L) {
                                position = 0.0F;
                            } else {
                                position = Math.min(1.0F, (float) progress / total);
                                duration = progress / 1000L;
                            }
                            AliLogReporter.logVideoList(newsData.getIdSafe(),
                                    String.join(",", vrPlayTimes),
                                    String.join(",", vrEndTimes),
                                    position,
                                    newsData.getShowTypeSafe(),
                                    newsData.getContentTypeSafe(),
                                    newsData.getColumnIdSafe(),
                                    newsData.getColumnTypeSafe(),
                                    newsData.getTagSource() != null ? newsData.getTagSource().intValue() : -1,
                                    startTime,
                                    vrPlayTimes.size(),
                                    duration,
                                    videoUrl);
                        }
                    }

                    @Override
                    public void error() {
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void pause() {
                        liveStatusIcon.setVisibility(View.VISIBLE);
                    }

                    // Starting VR playback saves the web height, removes page-embedded players and
                    // the floating video, and stamps the start time and a play timestamp.
                    @Override
                    public void play() {
                        liveStatusIcon.setVisibility(View.GONE);
                        recordWebViewHeight();
                        removeVideos();
                        FloatVideoLauncher.dismiss();
                        startTime = System.currentTimeMillis();
                        vrPlayTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    }

                    @Override
                    public void replay() {
                        liveStatusIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void resume() {
                    }
                });
                vrPlayerFragment.setFullScreenListener(fullscreen -> onVrFullscreenChanged(fullscreen));
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.player_layout, vrPlayerFragment)
                        .commit();
            }
        }

        statusBarView = findViewById(R.id.id_statubar);
        // Spacer height is the status bar height plus 12 dp.
        int layoutHeight = StatusBarUtils.getStatusBarHeight(context) + (int) ScreenUtils2.dp2px(context, 12.0F);
        RelativeLayout.LayoutParams statusBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        statusBarView.setLayoutParams(statusBarParams);

        ViewGroup.LayoutParams params = faceTitleView.getLayoutParams();
        // The ended-live title overlay gets the same 16:9 height as the player.
        params.height = (int) (ScreenUtils2.getScreenWidth(this) * 0.5625F);
        faceTitleView.setLayoutParams(params);

        commentAdapter = new CommentAdapter();
        (relatedAdapter = new RelatedNewsAdapter(this)).setVideoPlayTag(VideoDetailActivity.class.getName());
        (recommendAdapter = new RelatedNewsAdapter(this)).setVideoPlayTag(VideoDetailActivity.class.getName());
        keyboardObserver = new SoftKeyboardObserver(this);
        shareHelper = new ShareHelper(this, new ShareResultCallback());
        // The comment input shows only when comments are enabled both app-wide and for this page;
        // commentEnabled still holds its initial true here, and showDetail later replaces it with
        // the detail's allowComment.
        if (EnApp.getInstance().isCommentEnabled() && commentEnabled) {
            bottomView.showCommentInput();
        } else {
            bottomView.hideCommentInput();
        }
        // Adapter callbacks; like and delete hand the adapter positions to the presenter with a
        // flag that marks replies, and items with no data or a zero id are skipped.
        commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {

            @Override
            public void onCommentClick(CommentData commentData) {
                setReplyToAskMe(false);
                // A top-level comment is both the reply target and the root of the new reply.
                long id = commentData.id;
                showCommentDialog(id, id, commentData.userNick);
            }

            @Override
            public void onReplyLike(int groupPosition, int childPosition, CommentData data) {
                if (data != null && data.id != 0L) {
                    // CommentActionUtils turns the current supportStatus into the action string
                    // sent with the like request.
                    String dealType = CommentActionUtils.actionTypeToString(data.supportStatus);
                    //回复点赞
                    presenter.likeComment(groupPosition, childPosition, dealType, data.id, true);
                }
            }

            @Override
            public void onDeleteConfirmed(int position, CommentData commentData) {
                if (commentData != null && commentData.id != 0L) {
                    // Child 0 and false mark a top-level comment; onReportResult removes it when
                    // the presenter answers.
                    presenter.reportComment(position, 0, commentData.id, false);
                }
            }

            @Override
            public void onLike(int position, CommentData commentData) {
                if (commentData != null && commentData.id != 0L) {
                    String dealType = CommentActionUtils.actionTypeToString(commentData.supportStatus);
                    //评论点赞
                    presenter.likeComment(position, 0, dealType, commentData.id, false);
                }
            }

            @Override
            public void onItemClick(CommentData commentData) {
                setReplyToAskMe(false);
                showCommentDialog(commentData.id, commentData.rootCommentId, commentData.userNick);
            }

            @Override
            public void onReplyDeleteConfirmed(int groupPosition, int childPosition, CommentData data) {
                if (data != null && data.id != 0L) {
                    presenter.reportComment(groupPosition, childPosition, data.id, true);
                }
            }
        });
        initAskMeFragment();
    }

    /**
     * Starts the main player only if it exists and a URL is known. It records in
     * VideoAutoPlayState whether the audio player was playing, so onComplete can resume that audio
     * later, and marks the start as manual.
     */
    private void startPlay() {
        if (videoPlayer != null && !TextUtils.isEmpty(videoUrl)) {
            AudioPlayer player = AudioPlayerHolder.INSTANCE.getAudioPlayer();
            if (player != null && player.isPlayingState()) {
                VideoAutoPlayState.setResumeAudio(true);
            } else {
                VideoAutoPlayState.setResumeAudio(false);
            }
            VideoAutoPlayState.setManualPlay(true);
            videoPlayer.startPlay();
        }
    }

    /**
     * Presenter callback with the loaded detail. It fills the header, play and live state, share
     * and collect state, builds the page and module URLs, starts playback unless the live is
     * upcoming or ended, and for content type 1106 requests the first chat page. The page URL is
     * built only while detailUrl is still empty, so a repeated call does not reload the page.
     */
    @Override
    public void showDetail(NewDetailData data) {
        currentDetail = data;
        contentType = data.contentType;
        // A liveStatus from the intent wins; the detail's value is taken when none was passed, or
        // when the passed one yields no play URL. Example: intent status 1 gives no URL, so a
        // detail status of 2 replaces it and the stream URL is used.
        if (liveStatus == 0) {
            liveStatus = data.liveStatus;
        }
        if (TextUtils.isEmpty(videoUrl = getPlayUrl(data))) {
            liveStatus = data.liveStatus;
            videoUrl = getPlayUrl(data);
        }

        if (contentType == 1106) {
            // A status outside 1 to 4 hides the badge and drops the time view's margins; a known
            // status hides the play button and shows the badge.
            if (liveStatus != 2 && liveStatus != 3 && liveStatus != 1 && liveStatus != 4) {
                detailSourceView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                timeView.setLayoutParams(params);
            } else {
                playButton.setVisibility(View.GONE);
                detailSourceView.setVisibility(View.VISIBLE);
                showLiveStatus(liveStatus);
            }
        } else {
            detailSourceView.setBackgroundResource(0);
        }

        playButton.setOnClickListener(view -> onPlayButtonClick(view));

        titleView.setText(data.title);
        if (!TextUtils.isEmpty(data.roundup)) {
            introductionView.setText(data.roundup);
        } else {
            introductionLayout.setVisibility(View.GONE);
        }

        // Keeps at most three recommend items, and stores the same sublist for exposure logging.
        if (data.recommendList != null) {
            recommendAdapter.setVideoPlayTag("RelationRecommend");
            if (data.recommendList.size() > 3) {
                mediaRecommendList = data.recommendList.subList(0, 3);
                recommendAdapter.addData(data.recommendList.subList(0, 3));
            } else {
                mediaRecommendList = data.recommendList;
                recommendAdapter.addData(mediaRecommendList);
            }
        }
        presenter.loadRelatedNews(newsId);

        sourceView.setText(data.docSource);
        timeView.setText(data.releaseTime);
        detailData = data;
        // 修改评论按钮状态
        commentEnabled = data.allowComment;
        bottomView.setTextCommentIcon(commentEnabled);
        hideEmptyRecommend();

        if (contentType == 1106) {
            showSourceStatus(true, data);
        } else {
            showSourceStatus(false, data);
        }

        // The share URL is only replaced when the detail carries one.
        if (!TextUtils.isEmpty(data.shareUrl)) {
            setShareUrl(data.shareUrl);
        }

        setLikeStatus(data.likeStatus == 1);
        if (data.isCollect) {
            showCollectStatus(Boolean.TRUE);
        } else {
            showCollectStatus(Boolean.FALSE);
        }

        translateButton.setVisibility(currentDetail.isShowFullTextTrans() ? View.VISIBLE : View.GONE);

        showLiveCover(getCoverImage(data));

        initVideoPlayer(getCoverImage(data), data.title);

        hideBackButton();

        // Upcoming and ended lives get an overlay instead of autoplay; all other cases start
        // playing right away.
        if (!showLiveUpcoming(data)) {
            startPlay();
        }

        // Builds the page URL when the intent gave none. It appends ? or & depending on whether a
        // query already exists, then the user, font size, client, channel, device id, IP, market,
        // version, dark-mode and reporter parameters. Example: a.html becomes a.html?userId=…, and
        // a.html?x=1 becomes a.html?x=1&userId=….
        if (TextUtils.isEmpty(detailUrl) && !TextUtils.isEmpty(data.detailUrl)) {
            detailUrl = data.detailUrl;
            if (detailUrl.contains("?")) {
                detailUrl = detailUrl + "&";
            } else {
                detailUrl = detailUrl + "?";
            }
            detailUrl = detailUrl + "userId=" + AppPrefs.getUserId(EnApp.getInstance())
                    + "&fontsize=" + getFontSize()
                    + "&clientLable=" + BaseCommParam.getClientLable(this)
                    + "&appChannel=" + ChannelUtils2.getUmengChannel(this)
                    + "&utdId=" + SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "")
                    + "&userIp=" + IpUtils.getIp(this)
                    + "&clientMarket=" + ChannelUtils2.getChannelCode(this)
                    + versionParam + darkModeParam + getReporterParam();
            loadDetailUrl();
        }
        // Same parameters as the page URL but without fontsize, built from the detail's own URL on
        // every call; it is bound to the bottom bar together with the web view.
        String dataDetailUrl = data.detailUrl;
        String moduleUrl = (!TextUtils.isEmpty(dataDetailUrl) && dataDetailUrl.contains("?")
                ? dataDetailUrl + "&" : dataDetailUrl + "?")
                + "userId=" + AppPrefs.getUserId(EnApp.getInstance())
                + "&clientLable=" + BaseCommParam.getClientLable(this)
                + "&appChannel=" + ChannelUtils2.getUmengChannel(this)
                + "&utdId=" + SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "")
                + "&userIp=" + IpUtils.getIp(this)
                + "&clientMarket=" + ChannelUtils2.getChannelCode(this) + versionParam + darkModeParam
                + getReporterParam();

        bottomView.bindWebView(webView, moduleUrl);
        // Jumps to the askus or comment section when the launch asked for one.
        scrollToTag(this.tagHost);
        // 播放vr视频
        if (showType == 3038 || showType == 3015) {
            // Reloads the VR fragment only when it has no URL yet (empty or the text null),
            // preferring the video play URL over the stream URL.
            if (vrPlayerFragment != null) {
                String url = vrPlayerFragment.getVideoUrl();
                if (TextUtils.isEmpty(url) || "null".equals(url)) {
                    String playUrl = TextUtils.isEmpty(data.getVideoPlayUrl()) ? data.playSteamUrl : data.getVideoPlayUrl();
                    vrPlayerFragment.reloadSource(contentType, liveStatus, playUrl);
                }
            }
        }
        paragraphTranslation = currentDetail.paragraphTranslation;
        updateActionList();
        // With no page URL at all, the network error layout is shown.
        if (TextUtils.isEmpty(detailUrl)) {
            emptyLayout.showNetError();
        }
        // Only content type 1106 has a live chat; its first page starts from id 0.
        if (contentType == 1106) {
            presenter.getLiveChatList(newsId, 0L);
        }
    }

    /**
     * For content type 1106: empty while liveStatus is 0 or 1, the stream URL while 2, and the
     * recorded video URL for any other status. Other content uses the video play URL, and null
     * data gives an empty string.
     */
    private String getPlayUrl(NewDetailData data) {
        if (data == null) {
            return "";
        }

        if (data.contentType.intValue() == 1106) {
            if (liveStatus == 0 || liveStatus == 1) {
                return "";
            } else if (liveStatus == 2) {
                return data.playSteamUrl;
            } else {
                return data.getVideoPlayUrl();
            }
        }

        return data.getVideoPlayUrl();
    }

    /**
     * Puts the same drawable on the header badge and on the player's status icon, using the VR
     * variant only for showType 3038; any other status clears the header badge and leaves the icon
     * as it was.
     */
    private void showLiveStatus(int status) {
        switch (status) {
            case 1:
                detailSourceView.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_upcoming
                        : R.drawable.ic_upcoming);
                liveStatusIcon.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_upcoming
                        : R.drawable.ic_upcoming);
                break;
            case 2:
                detailSourceView.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_live
                        : R.drawable.ic_live);
                liveStatusIcon.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_live
                        : R.drawable.ic_live);
                break;
            case 3:
                detailSourceView.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_playback
                        : R.drawable.ic_playback);
                liveStatusIcon.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_playback
                        : R.drawable.ic_playback);
                break;
            case 4:
                detailSourceView.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_ended
                        : R.drawable.ic_ended);
                liveStatusIcon.setBackgroundResource(showType == 3038
                        ? R.drawable.ic_vr_ended
                        : R.drawable.ic_ended);
                break;
            default:
                detailSourceView.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Updates the bar and calls xyJSBridgeIn in the page so its like state matches.
     */
    @Override
    public void onLikeChanged(boolean state) {
        setLikeStatus(state);
        if (webView != null) {
            webView.loadUrl(state ? "javascript:xyJSBridgeIn.newsLike();" :
                    "javascript:xyJSBridgeIn.newsUnLike();");
        }
    }

    /**
     * Connects the shared SocketManager to the room and appends each received message to the live
     * chat; an empty room id does nothing.
     */
    @Override
    public void joinChatRoom(String roomUuid) {
        if (TextUtils.isEmpty(roomUuid)) {
            return;
        }
        SocketManager.getInstance().connect(roomUuid);
        SocketManager.getInstance().setListener(new SocketListener() {
            private void scrollToBottom() {
                liveChatRecycler.smoothScrollToPosition(liveChatAdapter.getItemCount() - 1);
            }

            @Override
            public void onCommentReceived(CommentEvent event) {
                if (event == null) {
                    return;
                }

                // Read before the message is added: if the list could not scroll down, the user
                // was at the bottom, so the view follows the new message; otherwise the reading
                // position stays put.
                boolean canScrollDown = liveChatRecycler.canScrollVertically(1);
                CommentData container = new CommentData();
                container.id = event.getId();
                container.userHead = event.getUserHead();
                container.comment = event.getCommentOther();

                // A message carrying this device's client label while nobody is logged in is shown
                // as Guest(Me).
                if (TextUtils.equals(BaseCommParam.getClientLable(AppContext.get()), event.getClientLable())
                        && !AppPrefs.isLogin(AppContext.get())) {
                    container.userNick = "Guest(Me)";
                } else {
                    container.userNick = event.getUserNick();
                }

                if (liveChatAdapter.getData().isEmpty()) {
                    liveChatAdapter.addData(container);
                } else {
                    liveChatAdapter.addData(container);
                    liveChatAdapter.notifyDataSetChanged();
                    if (!canScrollDown) {
                        liveChatRecycler.post(() -> scrollToBottom());
                    }
                }
            }

            @Override
            public void onDisconnected(int status) {
            }

            @Override
            public void onConnectionFailed() {
            }
        });
    }

    /**
     * For content type 1106 with status 1 or 4, replaces the player thumbnail with an inflated
     * notice, changing its title for status 4, and returns true so showDetail skips playback.
     */
    private boolean showLiveUpcoming(NewDetailData data) {
        if (data != null && data.contentType.intValue() == 1106 && videoPlayer != null) {
            if (liveStatus == 1 || liveStatus == 4) {
                videoPlayer.clearThumbImageView();
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_live_upcoming, null);
                TextView faceTitle = layout.findViewById(R.id.tv_face_title);
                if (liveStatus == 4) {
                    faceTitle.setText("The live broadcast has ended.");
                }
                videoPlayer.setThumbImageView(layout);
                return true;
            }
        }

        return false;
    }

    /**
     * Cover priority: the first detail image; if there is none, empty for an upcoming live;
     * otherwise videoImgPath, then imgPath from the intent, then empty.
     */
    private String getCoverImage(NewDetailData data) {
        String coverPath = "";
        if (data != null && data.imgList != null && !data.imgList.isEmpty()) {
            coverPath = data.imgList.get(0);
        } else if (contentType == 1106 && liveStatus == 1) {
            return coverPath;
        } else {
            if (!TextUtils.isEmpty(videoImgPath)) {
                coverPath = videoImgPath;
            } else if (!TextUtils.isEmpty(imgPath)) {
                coverPath = imgPath;
            }
        }

        return coverPath;
    }

    private void hideBackButton() {
        if (videoPlayer == null) {
            return;
        }

        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    /**
     * Sets up the main player only while it is not already playing, so a repeated showDetail does
     * not reset a running video. It gives a 16:9 frame of screen width, a cover whose tap starts
     * playback, the URL and live flags (live mode turns off the speed control), and a callback
     * that tracks timestamps, fullscreen and the status icon.
     */
    private void initVideoPlayer(String url, String title) {
        if (videoPlayer == null) {
            return;
        }
        if (!videoPlayer.getCurrentPlayer().isInPlayingState()) {

            int width = (int) ScreenUtils2.getScreenWidth(this);
            int height = (int) (width * 0.5625f);

            ViewGroup.LayoutParams liveParams = videoPlayer.getLayoutParams();
            liveParams.width = width;
            liveParams.height = height;
            videoPlayer.requestLayout();

            playerLayout.requestLayout();
            VideoCoverView coverView = new VideoCoverView(this);
            ImageView imageView = coverView.findViewById(R.id.video_player_cover_image);
            coverView.showTrueCover();
            coverView.setOnClickListener(v -> onCoverClick(coverView, v));
            ImageLoader.with(context)
                    .load(url)
                    .into(imageView);

            videoPlayer.setThumbImageView(coverView);
            videoPlayer.setPlayStatus(liveStatus);
            videoPlayer.setUp(videoUrl, false, null, title);
            videoPlayer.setPlayTag(PLAY_TAG);
            videoPlayer.setLiveAddress(liveStatus == 2);
            videoPlayer.setLiveMode(liveStatus == 2);
            videoPlayer.setShowSpeed(liveStatus != 2);
            // 横屏也能锁屏
            videoPlayer.setNeedLockFull(true);

            // Taken once here and shared by the callbacks below; each use checks it for null.
            BaseVideoPlayer.PlayStateListener playStateListener =
                    videoPlayer.getPlayStateListener();

            videoPlayer.setVideoAllCallBack(new NoOpLogger() {

                // Runs 100 ms after fullscreen ends and the orientation is set back to portrait,
                // then reapplies the saved web height.
                private void onFullscreenExit() {
                    restoreWebViewHeight();
                    isFullscreen = false;
                }

                // Saves the web height before playback changes the layout.
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    super.onStartPrepared(url, objects);
                    liveStatusIcon.setVisibility(View.GONE);
                    recordWebViewHeight();
                }

                // A tap on start removes page-embedded players and stamps the action time on the
                // player.
                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    liveStatusIcon.setVisibility(View.VISIBLE);
                    removeVideos();
                    videoPlayer.setActionTime(System.currentTimeMillis());
                }

                // On a natural end, leaves fullscreen, marks completion and reads the duration
                // before GSYVideoManager.releaseAllVideos runs, so logVideoPlay still has it; then
                // logs a pause time and shows the status icon.
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        videoPlayer.onBackFullscreen();
                    }
                    playComplete = true;
                    completedDuration = videoPlayer.getDuration();
                    GSYVideoManager.releaseAllVideos();
                    pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    liveStatusIcon.setVisibility(View.VISIBLE);
                }

                // An error logs a pause time, leaves fullscreen and switches the cover to its
                // failure state before releasing.
                @Override
                public void onPlayError(String url, Object... objects) {
                    super.onPlayError(url, objects);
                    pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        videoPlayer.onBackFullscreen();
                    }
                    coverView.showFalseCover();
                    GSYVideoManager.releaseAllVideos();
                }

                // Each prepare counts as a play: a timestamp is added, playComplete is reset and
                // the state listener hears resumed.
                @Override
                public void onPrepared(String url, Object... objects) {
                    playTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    liveStatusIcon.setVisibility(View.GONE);
                    playComplete = false;
                    if (playStateListener != null) {
                        playStateListener.onResumed();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    RadioFloatWindowHelper.hideFloatWindow();
                    recordWebViewHeight();
                    isFullscreen = true;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    RadioFloatWindowHelper.showFloatWindow();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    webView.postDelayed(() -> onFullscreenExit(), 100L);
                }

                // If startPlay found audio playing, that audio is resumed once the video
                // completes, and the flag is cleared so it happens only once.
                @Override
                public void onComplete(String url, Object... objects) {
                    super.onComplete(url, objects);
                    if (VideoAutoPlayState.shouldResumeAudio()) {
                        VideoAutoPlayState.setResumeAudio(false);
                        GSYVideoView currentPlayer = AudioPlayerHolder.INSTANCE.getAudioPlayer();
                        if (currentPlayer != null) {
                            currentPlayer.onVideoResume();
                        }
                    }
                }

                @Override
                public void onClickResume(String url, Object... objects) {
                    playTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    liveStatusIcon.setVisibility(View.GONE);
                    RadioFloatWindowHelper.pauseRadioIfPlaying();
                    if (playStateListener != null) {
                        playStateListener.onResumed();
                    }
                }

                @Override
                public void onClickStop(String url, Object... objects) {
                    pauseTimes.add(TimeFormatUtils.getCurrentDateTimeChina());
                    liveStatusIcon.setVisibility(View.VISIBLE);
                    if (playStateListener != null) {
                        playStateListener.onPaused();
                    }
                }
            });

            videoPlayer.getIvShowSmall().setOnClickListener(v -> onShowSmallClick(v));
        }
    }

    /**
     * Posted so the height is read after the current layout pass.
     */
    private void recordWebViewHeight() {
        webView.post(() -> saveWebViewHeight());
    }

    private static void onWebContentChanged() {
    }

    private void notifyWebContentChanged() {
        runOnUiThread(() -> onWebContentChanged());
    }

    /**
     * Adds &reportId= with the reporter id only when the saved user info has a reporter; otherwise
     * empty.
     */
    private String getReporterParam() {
        UserInfoResult userInfo = AppPrefs.getUserInfo(this);
        if (userInfo != null && userInfo.reporter != null) {
            return "&reportId=" + userInfo.reporter.id;
        }
        return "";
    }

    private String getWeChatDesc() {
        if (detailData == null) {
            return "";
        }

        return !TextUtils.isEmpty(detailData.wxShareDesc) ? detailData.wxShareDesc : "";
    }

    /**
     * Uses the WeChat share image when the detail has one, otherwise the given URL; detailData
     * must be set.
     */
    private String getWeChatThumb(String imgUrl) {
        return !TextUtils.isEmpty(detailData.wxShareImg) ? detailData.wxShareImg : imgUrl;
    }

    @Override
    public void showEmptyComment() {
        if (EnApp.getInstance().isCommentEnabled() && commentEnabled) {
            emptyCommentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenter callback for comment pages, ignored for content type 1106. With comments enabled,
     * append adds a page and records whether it was non-empty, and a replace sets the list and
     * marks a refresh; disabled comments hide the section. The placeholder and bottom edge then
     * follow the adapter: any comment shows the list with load-more, none shows the placeholder
     * with both edges off.
     */
    @Override
    public void showComments(List<CommentData> data, boolean append) {
        if (contentType != 1106) {
            if (EnApp.getInstance().isCommentEnabled()) {
                if (commentEnabled) {
                    classifyView.setVisibility(View.VISIBLE);
                    if (append) {
                        isRefreshing = false;
                        hasMoreComments = !data.isEmpty();
                        commentAdapter.addData(data);
                    } else {
                        isRefreshing = true;
                        commentAdapter.setList(data);
                    }
                } else {
                    disableComment();
                }
            } else {
                disableComment();
            }

            if (!commentAdapter.getData().isEmpty()) {
                hideEmptyComment();
                setRefreshEdge(EdgeSelection.BOTTOM);
            } else {
                showEmptyComment();
                setRefreshEdge(EdgeSelection.NONE);
            }
        }
    }

    public void onJsPageReady() {
    }

    @Override
    public int getLayoutId() {
        // Marks the page immersive before the base class inflates the returned layout.
        isImmersive = true;
        return R.layout.activity_video_details;
    }

    /**
     * 接收上个页面传过来的值
     */
    @Override
    protected boolean isIntentValid(Bundle extras) {
        try {
            detailUrl = extras.getString("detailUrl");
            // docId falls back to 1 when missing.
            newsId = extras.getLong("docId", 1L);
            contentType = extras.getInt("contentType");
            liveStatus = extras.getInt("liveStatus");
            showType = extras.getInt("showType");
            columnType = extras.getInt("columnType");
            columnId = extras.getLong("columnId");
            tagHost = extras.getString("tagHost");
            tagSource = extras.getInt("tagSource");
            imgPath = extras.getString("imgPath");
            videoImgPath = extras.getString("videoImgPath");
            String newsJson = extras.getString("newsJson");
            if (!TextUtils.isEmpty(newsJson)) {
                newsData = new Gson().fromJson(newsJson, NewsData.class);
            }
            versionParam = "&version=" + AppVersionUtils.getVersionName();
            // isDarkMode is 1 in the dark theme and 0 in the light one.
            darkModeParam = "&isDarkMode=" + (!ThemeUtils.isLightPattern() ? 1 : 0);
            if (!TextUtils.isEmpty(detailUrl)) {
                if (detailUrl.contains("?")) {
                    detailUrl = detailUrl + "&";
                } else {
                    detailUrl = detailUrl + "?";
                }
                detailUrl = detailUrl + "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&fontsize=" + getFontSize()
                        + "&clientLable=" + BaseCommParam.getClientLable(this)
                        + "&appChannel=" + ChannelUtils2.getUmengChannel(this) + "&utdId="
                        + SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "")
                        + "&userIp=" + IpUtils.getIp(this) +
                        "&clientMarket=" + ChannelUtils2.getChannelCode(this) + versionParam + darkModeParam + getReporterParam();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.isIntentValid(extras);
    }

    private int getFontSize() {
        return FontSizeHelper.getFontSize(this);
    }

    /**
     * Connects the header lists to their adapters, gives videoNewsData the id for embedded
     * players, requests the live or video detail, loads the page URL if the intent had one, and
     * watches scrolling for recommend exposure.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        relatedRecycler.setLayoutManager(new LinearLayoutManager(this));
        relatedRecycler.setAdapter(relatedAdapter);

        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setAdapter(recommendAdapter);

        videoNewsData.setId(newsId);

        if (contentType == 1106) {
            presenter.getLiveDetail(newsId);
        } else {
            presenter.getVideoDetail(newsId, 1, 20, false);
        }

        // Without an intent URL the web view stays hidden here; showDetail builds the URL and
        // loads it later.
        loadDetailUrl();
        // One array reused by every scroll event for the window location.
        final int[] location = new int[2];
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(location, v, scrollX, scrollY, oldScrollX
                , oldScrollY));

    }

    private void onScrollChanged(int[] location, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        checkRecommendExposure(location);
    }

    /**
     * Reports exposure for each stored recommend item once, when the recommend list's top edge is
     * more than 100 dp above the screen bottom. Example: a 2000 px screen at density 3 gives a
     * threshold of 2000 − 300 = 1700 px.
     */
    private void checkRecommendExposure(int[] location) {
        if (!recommendExposed && mediaRecommendList != null && mediaRecommendList.size() > 0) {
            recommendRecycler.getLocationInWindow(location);
            if (location[1] < (int) ScreenUtils2.getScreenHeight(EnApp.getInstance())
                    - SmartUtil.dp2px(100.0F)) {
                Logger.debug(TAG, "\u66dd\u5149\u4e86\u2014\u2014location  \uff1a" + location[1]);
                recommendExposed = true;
                for (int i = 0; i < mediaRecommendList.size(); i++) {
                    AliLogReporter.logExposureNews(mediaRecommendList.get(i), recommendAdapter.getVideoPlayTag());
                }
            }
        }
    }

    /**
     * Reuses a fragment already registered under its class-name tag, otherwise creates one for
     * this news id; when it has no data, the reporter container is hidden.
     */
    private void initAskMeFragment() {
        askMeFragment = (AskMeFragment) findFragmentByTag(AskMeFragment.class.getName());
        if (askMeFragment == null) {
            askMeFragment = AskMeFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("source", AskMeFragment.SOURCE_NEWS_DETAIL);
            bundle.putLong("newsId", newsId);
            askMeFragment.setArguments(bundle);
            addFragment(R.id.rl_reporter_container, askMeFragment, AskMeFragment.class.getName());
        }
        askMeFragment.setOnStateListener(new AskMeFragment.AskMeCallback() {
            @Override
            public void onDataLoaded() {
            }

            @Override
            public void onDataEmpty() {
                reporterContainer.setVisibility(View.GONE);
            }
        });
    }

    protected void initShareDialog() {
        (shareDialog = new ShareDialog(this)).setHideSave(false);
        shareDialog.setFontListener(this);
    }

    /**
     * For each share target, shows the normal icon with clicks enabled when the app is installed,
     * or the alternate icon with clicks disabled when it is not; light and dark themes pick
     * different drawables.
     */
    private void updateShareIcons() {

        if (!ShareAppUtils.isAppInstalled(context, "Facebook")) {
            shareView.getFacebookIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_facebook_dark
                    : net.dravator.core.R.mipmap.share_by_facebook_dark_1);
            shareView.getFacebookIcon().setClickable(false);
        } else {
            shareView.getFacebookIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_facebook
                    : net.dravator.core.R.mipmap.dark_share_by_facebook);
            shareView.getFacebookIcon().setClickable(true);
        }

        if (!ShareAppUtils.isAppInstalled(context, "X")) {
            shareView.getTwitterIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_twitter_dark
                    : net.dravator.core.R.mipmap.share_by_twitter_dark_1);
            shareView.getTwitterIcon().setClickable(false);
        } else {
            shareView.getTwitterIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_twitter
                    : net.dravator.core.R.mipmap.dark_share_by_twitter);
            shareView.getTwitterIcon().setClickable(true);
        }

        if (!ShareAppUtils.isAppInstalled(context, "WeChat")) {
            shareView.getWechatIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_wechat_dark
                    : net.dravator.core.R.mipmap.share_by_wechat_dark_1);
            shareView.getWechatIcon().setClickable(false);
        } else {
            shareView.getWechatIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_wechat
                    : net.dravator.core.R.mipmap.dark_share_by_wechat);
            shareView.getWechatIcon().setClickable(true);
        }

        if (!ShareAppUtils.isAppInstalled(context, "Moments")) {
            shareView.getFriendIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_firends_cicle_dark
                    : net.dravator.core.R.mipmap.share_by_firends_cicle_dark_1);
            shareView.getFriendIcon().setClickable(false);
        } else {
            shareView.getFriendIcon().setImageResource(isLightMode ?
                    net.dravator.core.R.mipmap.share_by_firends_cicle
                    : net.dravator.core.R.mipmap.dark_share_by_firends_cicle);
            shareView.getFriendIcon().setClickable(true);
        }
    }

    private void loadDetailUrl() {
        if (!TextUtils.isEmpty(detailUrl)) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(detailUrl);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    private void addWatchIntegral() {
        IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId), IntegralEventType.WATCH_VIDEO);
    }

    /**
     * Entering VR fullscreen drops the top layout's rule that keeps it below the back button;
     * leaving restores that rule and, 200 ms later, the status bar colour. Nothing happens if the
     * layout has no params yet.
     */
    private void onVrFullscreenChanged(boolean fullscreen) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        if (params == null) {
            return;
        }

        recordWebViewHeight();
        vrFullscreen = fullscreen;
        if (fullscreen) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.iv_back);
            topLayout.postDelayed(() -> restoreStatusBar(), 200L);
        }
        topLayout.setLayoutParams(params);
    }

    private void restoreStatusBar() {
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this,
                        isLightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.bg_main_dark), isLightMode);
    }

    private void saveWebViewHeight() {
        webViewHeight = webView.getMeasuredHeight();
    }

    /**
     * Ends whatever gesture is open: a refresh after a replace, a load-more when the last page had
     * data, otherwise load-more marked as no more data. The live chat refresh is also finished for
     * content type 1106.
     */
    @Override
    public void finishLoad() {
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else if (hasMoreComments) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (contentType == 1106) {
            //聊天室
            liveChatRefresh.finishRefresh();
        }
    }

    /**
     * Pauses the shared player only when this page owns it, and pauses the VR fragment when there
     * is one.
     */
    public void pauseVideo() {
        if (GSYVideoManager.instance().getPlayTag().equals(PLAY_TAG)) {
            GSYVideoManager.onPause();
        }
        if (vrPlayerFragment != null) {
            vrPlayerFragment.pause();
        }
    }

    /**
     * Keeps the video while fullscreen, since releasing then would drop the fullscreen player.
     */
    public void releaseVideo() {
        if (!isFullscreen && GSYVideoManager.instance().getPlayTag().equals(PLAY_TAG)) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    /**
     * Binds views and sets theme icons. The web view starts at the display height minus the 16:9
     * player and 106 dp; onPageFinished later switches it to WRAP_CONTENT. Example: display 2000
     * px, width 1080 px (player 607) and density 3 (318 px) give 1075 px.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();
        topLayout = findViewById(R.id.fl_top);
        liveChatDivider = findViewById(R.id.view_divider);
        liveChatFoldView = findViewById(R.id.tv_live_chat_fold);
        liveChatExpandView = findViewById(R.id.tv_live_chat_expand);
        liveChatRecycler = findViewById(R.id.recycler_live_chat);
        liveChatRefresh = findViewById(R.id.refresh_live_chat);
        liveChatLayout = findViewById(R.id.ll_live_chat);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomView = findViewById(R.id.view_detail_bottom);
        commentRecycler = findViewById(R.id.recyclerView);
        playerLayout = findViewById(R.id.player_layout);
        placeImage = findViewById(R.id.placeImage_iv);
        emptyLayout = findViewById(R.id.mXhmmEmptyLayout);
        playButton = findViewById(R.id.iv_list_item_btn);
        refreshLayout = findViewById(R.id.refresh);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        translateButton = findViewById(R.id.iv_translate);
        fullscreenContainer = findViewById(R.id.flVideoContainer);
        mainContainer = findViewById(R.id.rlMainContainer);
        webView = findViewById(R.id.webView);
        scrollView = findViewById(R.id.nsv);
        liveStatusIcon = findViewById(R.id.iv_live_status);
        reporterContainer = findViewById(R.id.rl_reporter_container);
        smallVideoLayout = findViewById(R.id.rl_small_video);
        pipLayout = findViewById(R.id.layout_pip);
        faceTitleView = findViewById(R.id.tv_face_title);
        // 图标
        backButton.setImageResource(isLightMode ? R.drawable.ic_explore_back
                : R.drawable.ic_explore_back_dark);
        shareButton.setImageResource(isLightMode ? R.drawable.ic_news_share
                : R.drawable.ic_news_share_dark);
        translateButton.setImageResource(isLightMode ? R.drawable.ic_news_translate
                : R.drawable.ic_news_translate_dark);
        refreshLayout.setBackgroundColor(ContextCompat.getColor(context,
                isLightMode ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
        // Reads contentType, so the intent must be parsed before this hook runs.
        commentRecycler.setVisibility(contentType == 1106 ? View.GONE :
                View.VISIBLE);
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = ActivityUtils.getDisplayHeight(this) - (int) (ScreenUtils2.getScreenWidth(this) * 0.5625F)
                - ActivityUtils.dp2px(this, 106.0F);
        webView.setLayoutParams(params);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setStatusBarColor(this,
                ContextCompat.getColor(this,
                        isLightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.bg_main_dark), isLightMode);
    }

    /**
     * Shows the live badge only for live content, and clears the text in both cases.
     */
    @Override
    public void showSourceStatus(boolean isLive, NewDetailData data) {
        if (isLive) {
            showLiveStatus(liveStatus);
        } else {
            detailSourceView.setBackgroundResource(0);
        }
        detailSourceView.setText("");
    }


    /**
     * Turns comments off for the rest of the page: input hidden, section hidden, and later
     * showComments and showLiveChat calls see the flag.
     */
    @Override
    public void disableComment() {
        commentEnabled = false;
        bottomView.hideCommentInput();
        classifyView.setVisibility(View.GONE);
    }

    /**
     * Toggles the bookmark like the bottom bar button, then redraws the icon from the current
     * isCollected; the asynchronous results change it again later.
     */
    @Override
    public void onCollectClick(boolean hasLaunched) {
        if (!isCollected) {
            showCollectDialog();
        } else {
            removeCollection();
        }
        refreshCollectState();
    }

    /**
     * A link containing .pdf, .doc or .docx goes to an ACTION_VIEW intent for another app;
     * anything else opens WapActivity with the title, the link (also as share URL), the types and
     * the share and dark flags. A missing handler is only logged.
     */
    @Override
    public void openLink(String title, String link, String modules, boolean canShare, boolean adaptDark) {
        Timber.i("title=" + title + ";url==" + link + ";type==" + modules);
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(link) && (link.contains(".pdf") || link.contains(".doc") || link.contains(".docx"))) {
            //调用手机自带的软件
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
        } else {
            intent.putExtra("title", title);
            intent.putExtra("linkurl", link);
            intent.putExtra("shareUrl", link);
            intent.putExtra("showType", showType);
            intent.putExtra("contentType", contentType);
            intent.putExtra("isNeedShare", canShare);
            intent.putExtra("needAdaptDark", adaptDark);
            intent.setClass(this, WapActivity.class);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.w(e);
        }
    }

    /**
     * Called from the page with JSON for its videos. It picks the entry at idx, converts its dp
     * box to pixels and adds a player there on the UI thread. Empty JSON, an empty list or an
     * out-of-range index do nothing; example: with three entries, idx 1 uses the second and idx 3
     * is ignored.
     */
    @Override
    public void playVideoList(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        NewsVideoListResult result = new Gson().fromJson(json, NewsVideoListResult.class);
        if (null == result) {
            return;
        }
        List<NewsVideoData> list = result.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        int itemIndex = result.getIdx();

        if (itemIndex < 0 || itemIndex >= list.size()) {
            return;
        }
        NewsVideoData data = list.get(itemIndex);
        if (data == null) {
            return;
        }

        int width = (int) ScreenUtils2.dp2px(this, data.getW());
        int height = (int) ScreenUtils2.dp2px(this, data.getH());
        int x = (int) ScreenUtils2.dp2px(this, (float) data.getX());
        int y = (int) ScreenUtils2.dp2px(this, (float) data.getY());

        runOnUiThread(() -> addEmbeddedPlayer(data, width, height, x, y, result));
    }

    public void onShareImage(String type, Bitmap shareBitmap) {
    }

    @Override
    public void hideEmptyComment() {
        emptyCommentView.setVisibility(View.GONE);
    }

    @Override
    public void onExternalPageRequest(String h5Url) {
    }

    @Override
    public void openReporterHome(String reporterId) {
        ReporterHomeActivity.start(this, reporterId, 0L);
    }

    @Override
    public void onLikeStatus(boolean state) {
        setLikeStatus(state);
    }

    /**
     * State true marks a reply and shifts the child index down by one; otherwise the group index
     * is shifted down by one before removal.
     */
    @Override
    public void onReportResult(int groupPosition, int childPosition, boolean state) {
        if (state) {
            CommentActionUtils.removeComment(groupPosition, childPosition - 1, state, commentAdapter);
        } else {
            CommentActionUtils.removeComment(groupPosition - 1, childPosition, state, commentAdapter);
        }
        showMessage("Submitted");
    }

    /**
     * Uses the same path as a selection action, with the page's text.
     */
    @Override
    public void translateText(String text) {
        onActionSelected(null, text);
    }

    @Override
    public void onProgressChanged(WebView view, int curIndex) {

    }

    /**
     * Lets page elements keep touch events from the parent scroll view.
     */
    @Override
    public void disallowWebIntercept(boolean disallowIntercept) {
        if (webView != null) {
            webView.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Builds the target list for the page's translator. English goes first unless the translator's
     * language is English, and the entry whose code equals currentLanguage is removed. A dialog
     * already open is left as it is. Example: currentLanguage English and translator language
     * French adds English and then removes it again.
     */
    @Override
    public void showLanguages(String language, List<TranslatorBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(currentLanguage)) {
            if (!ENGLISH.equals(language)) {
                data.add(0, new TranslatorBean(ENGLISH, ENGLISH));
            }
            data.removeIf(bean -> isCurrentLanguage(bean));
        }
        if (languageDialog != null && languageDialog.isDialogShowing()) {
            return;
        }
        (languageDialog = new TranslatorListDialog(data, selected -> selectLanguage(language, selected)))
                .showDialog(getSupportFragmentManager());
    }

    private boolean isCurrentLanguage(TranslatorBean bean) {
        return TextUtils.equals(currentLanguage, bean.getCode());
    }

    /**
     * The translation callback may arrive off the main thread, so the result is shown on the UI
     * thread.
     */
    @Override
    public void onSentenceTranslated(String sentence, SpeechTranslateHelper.Translate translate) {
        runOnUiThread(() -> showTranslateResult(translate, sentence));
    }

    /**
     * Remembers the chosen language and shows a loading dialog that cannot be dismissed, whose
     * cancel calls cancelTranslate. It then calls xyJSBridgeIn.selectLanguage with a JSON object
     * of translator, language and token. It returns null as the Kotlin Unit the dialog callback
     * expects.
     */
    private Unit selectLanguage(String translator, String language) {
        pendingLanguage = language;
        (translateLoadingDialog = new TranslateLoadingDialog(() -> cancelTranslate())).setCancelable(false);
        translateLoadingDialog.showDialog(getSupportFragmentManager());

        String currentToken = BaseCommParam.getToken();
        JsonObject param = new JsonObject();
        param.addProperty("translator", translator);
        param.addProperty("language", language);
        param.addProperty("token", currentToken);
        webView.loadUrl("javascript:xyJSBridgeIn.selectLanguage(" + param + ");");
        return null;
    }

    /**
     * Shows the overlay only when the first translation is non-empty; anything else shows the
     * failure toast.
     */
    private void showTranslateResult(SpeechTranslateHelper.Translate translate, String query) {
        if (translate != null
                && !translate.getTranslations().isEmpty()
                && !TextUtils.isEmpty((CharSequence) translate.getTranslations().get(0))) {
            transContainView.showTranslation(query, translate);
        } else {
            ToastHelper.showToast(getString(R.string.tips_translate_fail));
        }
    }

    /**
     * Inserts a section header item at index 0 of the given list itself before replacing the
     * adapter data; an empty or null list hides the section.
     */
    @Override
    public void showRelatedNews(List<NewsData> data) {
        if (data != null && !data.isEmpty()) {
            relatedRecycler.setVisibility(View.VISIBLE);
            data.add(0, NewsDataTool.createClassifyData(AnalyticsEvents.relatedStories));
            relatedAdapter.setVideoPlayTag("RelationRecommend");
            relatedAdapter.replaceData(data);
            return;
        }
        relatedRecycler.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(@NonNull String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    /**
     * The selection callback may come from a non-UI thread, so the work is moved to the UI thread.
     */
    @Override
    public void onActionSelected(String shareKey, String text) {
        runOnUiThread(() -> submitTranslation(text));
    }

    /**
     * Falls back to the last selected text when none is given; empty text does nothing, and text
     * longer than 2000 characters only shows a limit toast. Example: 2000 characters are sent and
     * 2001 are rejected. The stored text is cleared after sending.
     */
    private void submitTranslation(String text) {
        if (TextUtils.isEmpty(text)) {
            text = pendingTranslateText;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > 2000) {
            ToastHelper.showToast(getString(R.string.detail_trans_length_limit));
            return;
        }
        presenter.translateText(getApplicationContext(), text);
        pendingTranslateText = "";
    }

    private void onShowSmallClick(View v) {
        showSmallVideo();
    }

    /**
     * Opens a floating copy of the main video, half the screen width on its longer side,
     * continuing from the main player's position. A second call while one is open does nothing.
     * When it ends it removes itself, and the activity finishes if this happened in
     * picture-in-picture. Example: a 1080 by 607 main player has ratio 0.562, so on a 1080 screen
     * the small player is 540 by 303.
     */
    private void showSmallVideo() {
        if (videoPlayer == null || smallVideoPlayer != null) {
            return;
        }
        livePlayerLayoutParams = videoPlayer.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(this) / 2;
        int height = width;
        float videoRatio =
                (float) livePlayerLayoutParams.height / livePlayerLayoutParams.width;
        if (videoRatio > 1f) {
            width = (int) (width / videoRatio);
        } else {
            height = (int) (height * videoRatio);
        }

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, height);
        smallVideoPlayer = new XhsLiveGsyVideoPlayer(context);
        smallVideoLayout.addView(smallVideoPlayer, layoutParams);
        smallVideoLayout.setVisibility(View.VISIBLE);
        smallVideoPlayer.setScrollSmallVideoMode(true);
        smallVideoPlayer.hideControls();
        smallVideoPlayer.setUp(videoUrl, false, null, currentDetail.title);
        smallVideoPlayer.setVideoAllCallBack(new NoOpLogger() {

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // 隐藏小屏
                smallVideoLayout.setVisibility(View.GONE);
                smallVideoLayout.removeView(smallVideoPlayer);
                smallVideoPlayer = null;
                if (inPipMode) {
                    finish();
                }
            }

            @Override
            public void onComplete(String url, Object... objects) {
                super.onComplete(url, objects);
                // 隐藏小屏
                smallVideoLayout.setVisibility(View.GONE);
                smallVideoLayout.removeView(smallVideoPlayer);
                smallVideoPlayer = null;
                if (inPipMode) {
                    finish();
                }
            }
        });

        // A tap on the small player opens this news detail again.
        smallVideoPlayer.setOnSmallScrollClickListener(v -> onSmallVideoClick(v));
        smallVideoPlayer.setSeekOnStart(videoPlayer.getGSYVideoManager().getCurrentPosition());
        VideoAutoPlayState.setManualPlay(true);
        smallVideoPlayer.startPlayLogic();
    }

    private void onSmallVideoClick(View v) {
        NewsJumpHelper.getInstance().openNewsDetail(context, NewsDataTool.getNewsDataByDetail(currentDetail, ""));
    }

    /**
     * Places a player at the page-given box inside the web view, which as an AbsoluteLayout uses x
     * and y as offsets, after removing earlier embedded players. The player is registered by URL
     * before initEmbeddedPlayer, which looks it up there, and it plays right away when the URL is
     * non-empty, pausing any VR fragment.
     */
    private void addEmbeddedPlayer(NewsVideoData videoData,
            int width, int height, int x, int y,
            NewsVideoListResult result) {
        if (webView == null) {
            return;
        }
        removeVideos();
        String playUrl = videoData.getUrl();

        XhsLiveGsyVideoPlayer player = new XhsLiveGsyVideoPlayer(this, Boolean.FALSE);
        player.setShowSpeed(true);
        player.setItem(videoNewsData);
        embeddedPlayers.put(playUrl, player);
        AbsoluteLayout.LayoutParams params =
                (AbsoluteLayout.LayoutParams) player.getLayoutParams();
        if (params == null) {
            params = new AbsoluteLayout.LayoutParams(width, height, x, y);
        } else {
            params.width = width;
            params.height = height;
            params.x = x;
            params.y = y;
        }
        player.setLayoutParams(params);
        if (player.getParent() instanceof ViewGroup) {
            player.setLayoutParams(params);
        } else {
            webView.addView(player, params);
        }
        initEmbeddedPlayer("", playUrl);

        player.getIvShowSmall().setOnClickListener(v -> openFloatVideo(playUrl, result, player, v));
        player.setUp(playUrl, true, null, currentDetail.title);
        if (!TextUtils.isEmpty(playUrl)) {
            player.startPlay();
            if (vrPlayerFragment != null) {
                vrPlayerFragment.pause();
            }
        } else {
            Timber.d("video url is invalid");
        }
    }

    /**
     * Hands the URL, news, video list and current position to the floating window, and removes the
     * inline player from the page.
     */
    private void openFloatVideo(String playUrl,
        NewsVideoListResult result,
        XhsLiveGsyVideoPlayer player,
        View v) {
        FloatVideoLauncher.launch(this, playUrl,
                NewsDataTool.getNewsDataByDetail(currentDetail, ""), result,
                player.getGSYVideoManager().getCurrentPosition());
        webView.removeView(player);
    }

    /**
     * Builds options for a registered embedded player: a cover that starts playback when tapped,
     * PLAY_TAG, and callbacks that report play state, remove the player from the page when it ends
     * or fails, and hide or show the radio float window around fullscreen. No player registered
     * for the URL means nothing is done.
     */
    private void initEmbeddedPlayer(String coverUrl, String playUrl) {
        BaseVideoPlayer currentPlayer = embeddedPlayers.get(playUrl);
        if (currentPlayer == null) {
            return;
        }
        BaseVideoPlayer.PlayStateListener stateListener =
                currentPlayer.getPlayStateListener();
        View thumbView =
                LayoutInflater.from(this).inflate(R.layout.video_player_cover_layout
                        , null);
        ImageView imageView =
                thumbView.findViewById(R.id.video_player_cover_image);
        ImageLoader.with(this)
                .setScaleType(1)
                .load(coverUrl)
                .into(imageView);
        // The cover takes the player's own box.
        thumbView.setLayoutParams(currentPlayer.getLayoutParams());
        thumbView.setOnClickListener(v -> onEmbeddedCoverClick(playUrl, currentPlayer, v));

        new GSYVideoOptionBuilder()
                .setThumbImageView(thumbView)
                .setUrl(playUrl)
                .setPlayTag(PLAY_TAG)
                // 横屏也能锁屏
                .setNeedLockFull(true)
                .setShowPauseCover(true)
                .setVideoAllCallBack(new NoOpLogger() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        if (stateListener != null) {
                            stateListener.onResumed();
                        }
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                        currentPlayer.setActionTime(System.currentTimeMillis());
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (currentPlayer.isIfCurrentIsFullscreen()) {
                            currentPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                        webView.removeView(currentPlayer);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        if (stateListener != null) {
                            stateListener.onPaused();
                        }
                        if (currentPlayer.isIfCurrentIsFullscreen()) {
                            currentPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                        webView.removeView(currentPlayer);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        RadioFloatWindowHelper.hideFloatWindow();
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        RadioFloatWindowHelper.showFloatWindow();
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        RadioFloatWindowHelper.pauseRadioIfPlaying();
                        if (stateListener != null) {
                            stateListener.onResumed();
                        }
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        if (stateListener != null) {
                            stateListener.onPaused();
                        }
                    }
                }).build(currentPlayer);

        currentPlayer.getBackButton().setVisibility(View.GONE);

        // Fullscreen opens a window-level fullscreen for this embedded player.
        currentPlayer.getFullscreenButton()
                .setOnClickListener(v -> onEmbeddedFullscreenClick(currentPlayer, v));

    }

    private static void onEmbeddedCoverClick(String playUrl, BaseVideoPlayer currentPlayer, View v) {
        if (!TextUtils.isEmpty(playUrl)) {
            VideoAutoPlayState.setManualPlay(true);
            currentPlayer.startPlay();
        } else {
            Timber.d("video url is invalid");
        }
    }

    private void onEmbeddedFullscreenClick(BaseVideoPlayer currentPlayer, View v) {
        currentPlayer.startWindowFullscreen(this, true, true);
    }

    /**
     * Shares title, WeChat description and share URL with the first detail image, replaced by the
     * WeChat share image when the detail has one.
     */
    private void shareWeChat() {
        if (detailData == null) {
            return;
        }
        String weChatThumb;
        List<String> imgList = detailData.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            weChatThumb = detailData.imgList.get(0);
        } else {
            weChatThumb = "";
        }

        weChatThumb = getWeChatThumb(weChatThumb);
        String contentTitle = getWeChatDesc();
        shareHelper.shareNews(detailData.title, contentTitle, shareUrl, weChatThumb, SHARE_MEDIA.WEIXIN);
    }

    private void shareMoments() {
        if (detailData == null) {
            return;
        }
        String weChatThumb;
        List<String> imgList = detailData.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            weChatThumb = detailData.imgList.get(0);
        } else {
            weChatThumb = "";
        }

        weChatThumb = getWeChatThumb(weChatThumb);
        String contentTitle = getWeChatDesc();
        shareHelper.shareNews(detailData.title, contentTitle, shareUrl, weChatThumb, SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    /**
     * Shares without a description; the image is the first detail image or empty.
     */
    private void shareFacebook() {
        if (detailData == null) {
            return;
        }
        String imageUrl;
        List<String> imgList = detailData.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            imageUrl = detailData.imgList.get(0);
        } else {
            imageUrl = "";
        }
        shareHelper.shareNews(detailData.title, "", shareUrl
                , imageUrl, SHARE_MEDIA.FACEBOOK);
    }

    /**
     * Loads the first image as a bitmap and shares with it; a failed load or no image shares
     * without a picture.
     */
    private void shareTwitter() {
        if (detailData == null) {
            return;
        }

        String imagePath;
        List<String> imgList = detailData.imgList;
        if (imgList != null && !imgList.isEmpty()) {
            imagePath = detailData.imgList.get(0);
        } else {
            imagePath = "";
        }

        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.with(EnApp.getInstance())
                    .setImageType(3)
                    .load(imagePath)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                @Nullable Transition<? super Bitmap> transition) {
                            shareHelper.shareTwitter(detailData.title, shareUrl, bitmap);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            shareHelper.shareTwitter(detailData.title, shareUrl, null);
                        }
                    });
        } else {
            shareHelper.shareTwitter(detailData.title, shareUrl, null);
        }

    }

    private String getFirstImage() {
        if (detailData != null) {
            List<String> imgList = detailData.imgList;
            if (imgList != null && !imgList.isEmpty()) {
                return detailData.imgList.get(0);
            }
        }
        return "";
    }

    /**
     * Only updates the flag and icon; onCollectChanged also informs the page, preferences, share
     * dialog and RxBus.
     */
    @Override
    public void showCollectStatus(Boolean star) {
        isCollected = star;
        if (star) {
            bottomView.setCollectionIcon(R.drawable.ic_news_collected);
        } else {
            bottomView.setCollectionIcon(isLightMode ? R.drawable.ic_news_collect
                    : R.drawable.ic_news_collect_dark);
        }
    }

    /**
     * Applies a confirmed bookmark change: icon, page script, two preference entries, the share
     * dialog's state and a CollectEvent posted on RxBus.
     */
    @Override
    public void onCollectChanged(Boolean newCollectState) {
        isCollected = newCollectState;
        if (newCollectState) {
            bottomView.setCollectionIcon(R.drawable.ic_news_collected);
            if (webView != null) {
                webView.loadUrl("javascript:xyJSBridgeIn.Collect();");
            }
        } else {
            bottomView.setCollectionIcon(isLightMode ? R.drawable.ic_news_collect
                    : R.drawable.ic_news_collect_dark);
            if (webView != null) {
                webView.loadUrl("javascript:xyJSBridgeIn.unCollect();");
            }
        }
        SharedPrefUtils.putLong(EnApp.getInstance(), "" + Long.valueOf(newsId).hashCode()
                , newsId);
        SharedPrefUtils.putBoolean(EnApp.getInstance(), "" + newsId
                , newCollectState);
        if (shareDialog != null) {
            shareDialog.setCollected(newCollectState);
        }
        RxBus.getDefault().post(new CollectEvent(newsId, newCollectState));
    }

    /**
     * Stores the reply target for onCommentResult and reuses one lazily created dialog, clearing
     * its text on each opening; picture adding is hidden when answering AskMe.
     */
    public void showCommentDialog(long cid, long rootCid, String replyNick) {
        commentId = cid;
        rootCommentId = rootCid;
        replyUserNick = replyNick;
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setSubmitListener((parentCommentId, data) -> onCommentSubmit(parentCommentId, data));
        }
        commentDialog.setAddPictureVisible(!replyToAskMe);
        commentDialog.clearText();
        commentDialog.setReplyUser(replyNick);
        commentDialog.show();
        commentDialog.focusInput();
    }

    private void setLikeStatus(Boolean liked) {
        bottomView.setLikeStatus(liked);
    }

    @Override
    public void onTextSelected(String source) {
        pendingTranslateText = source;
    }

    @Override
    public void showLoading() {
        emptyLayout.showLoading();
    }

    /**
     * Content type 1106 shows the error layout 500 ms later; other content shows it at once.
     */
    @Override
    public void showLoadError(String error) {
        if (contentType == 1106) {
            emptyLayout.postDelayed(() -> showErrorLayout(), 500L);
        } else {
            emptyLayout.showNetError();
        }
    }

    private void showErrorLayout() {
        emptyLayout.showNetError();
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    public void onJsComment(String text) {
    }

    @Override
    public void onPageError(int errCode, String errMsg, String docId) {

    }

    public void onJsAction(String first, String second, String third, long deadline, String fourth,
                  String docId) {

    }

    @Override
    public void onReporterData(String h5Url) {
        if (askMeFragment != null) {
            askMeFragment.onReporterJsonReceived(h5Url);
        }
    }

    @Override
    public void hideLoading() {
        emptyLayout.hide();
    }

    /**
     * A single translator is used directly and not saved; with several, the chosen code is saved
     * under KEY_TRANSLATOR_CODE, so onTranslateFullText skips the choice next time.
     */
    @Override
    public void showTranslators(List<TranslatorBean> translators) {
        if (translators == null || translators.isEmpty()) {
            return;
        }
        // 只有一个直接设置
        if (translators.size() == 1) {
            requestTranslation(translators.get(0).getCode());
        } else {
            new TranslatorDialog(translators, code -> onTranslatorSelected(code))
                    .showDialog(getSupportFragmentManager());
        }
    }

    private Unit onTranslatorSelected(String code) {
        SharedPrefUtils.putString(this, "KEY_TRANSLATOR_CODE", code);
        requestTranslation(code);
        return null;
    }

    /**
     * Uses the saved translator when there is one; otherwise asks the presenter for the list,
     * which comes back through showTranslators.
     */
    @Override
    public void onTranslateFullText() {
        String storedKey = SharedPrefUtils.getString(this, "KEY_TRANSLATOR_CODE", "");
        if (!TextUtils.isEmpty(storedKey)) {
            requestTranslation(storedKey);
        } else {
            // 获取翻译机器
            presenter.getTranslators();
        }
    }

    private void requestTranslation(String code) {
        presenter.translateByTranslator(code);
    }

    /**
     * Opens the bottom bar's font panel by clicking its font view.
     */
    @Override
    public void onFontSelected() {
        if (bottomView != null) {
            View fontView = bottomView.getIvFont();
            if (fontView != null) {
                fontView.performClick();
            }
        }
    }

    public void onCloseClick() {
        finish();
    }

    public void onJsLoaded() {
    }

    @Override
    public void openAskUsReporters(String reporters) {
        Intent intent = new Intent(this, AskUsReporterListActivity.class);
        intent.putExtra("KEY_REPORTER_LIST", reporters);
        intent.putExtra("KEY_NEWS_ID", newsId);
        startActivity(intent);
    }

    private Unit cancelTranslate() {
        webView.loadUrl("javascript:xyJSBridgeIn.cancelTranslate()");
        return null;
    }

    /**
     * Results go to the share SDK and to the open comment dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first leaves GSY window fullscreen, then landscape, then moves a playing small video
     * into picture-in-picture, and only otherwise closes the page.
     */
    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (canEnterPip()) {
            enterPip();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reapplies the saved web height unless a player is fullscreen. Landscape hides the bottom bar
     * and status spacer, sets a theme background and hides navigation; portrait undoes each of
     * these.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (videoPlayer != null && !videoPlayer.isIfCurrentIsFullscreen()) {
            restoreWebViewHeight();
        } else if ((showType == 3015 || showType == 3038) && !vrFullscreen) {
            restoreWebViewHeight();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayout.setVisibility(View.GONE);
            findViewById(android.R.id.content).setBackgroundColor(isLightMode ? Color.WHITE : Color.parseColor("#1F1F1F"));
            statusBarView.setVisibility(View.GONE);
            setFullscreenUi(true);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            statusBarView.setVisibility(View.VISIBLE);
            findViewById(android.R.id.content).setBackgroundColor(0);
            setFullscreenUi(false);
        }
    }

    /**
     * The start time is stamped and the theme chosen before super.onCreate, since a theme has to
     * be set before views are inflated and isLightMode is read by every later init step.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        pageStartTime = System.currentTimeMillis();
        isLightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.videodetail_theme, R.style.videodetail_theme_dark);
        super.onCreate(bundle);
    }

    /**
     * Logs reading first while webView is still set, because isReadFinished returns false without
     * it. It then releases players owned by this tag, detaches listeners, destroys the web view
     * and bridge, resets sharing, the receiver and the socket, and clears the global
     * picture-in-picture state if it points to this news.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logReading();
        if (PLAY_TAG.equals(GSYVideoManager.instance().getPlayTag())) {
            GSYVideoManager.releaseAllVideos();
        }
        if (commentAdapter != null) {
            commentAdapter.setListener(null);
            commentAdapter.setActivity(null);
        }
        if (keyboardObserver != null) {
            keyboardObserver.setListener(null);
            keyboardObserver.unregister();
            keyboardObserver = null;
        }
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        if (jsBridge != null) {
            jsBridge.readNewsEnd();
            jsBridge.setOnJSBindListener(null);
            jsBridge.onDestroy();
        }
        if (bottomView != null) {
            bottomView.setFontListener(null);
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog.setFontListener(null);
            shareDialog = null;
        }
        ShareHelper.reset();
        unregisterMediaControlReceiver();
        SocketManager.getInstance().disconnect();
        if (PipState.pipNewsId == newsId) {
            PipState.isInPip = false;
            PipState.pipNewsId = -1L;
        }
    }

    /**
     * Sends the play report on every pause, so one visit can produce several reports.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (GSYVideoManager.instance().getPlayTag().equals(PLAY_TAG)) {
            GSYVideoManager.onPause();
        }
        logVideoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inPipMode) {
            stoppedInPip = true;
        }
    }

    /**
     * Leaving the app with a small video playing moves it into picture-in-picture.
     */
    @Override
    @RequiresApi(Build.VERSION_CODES.O)
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (canEnterPip()) {
            enterPip();
        }
    }

    /**
     * Back saves the guide flag, then enters picture-in-picture or finishes. tv_live_chat_fold
     * shows the chat panel and hides itself and the divider; tv_live_chat_expand hides the panel
     * and shows them again.
     */
    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            SharedPrefUtils.putBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
            if (canEnterPip()) {
                enterPip();
                return;
            }
            finish();
        } else if (view.getId() == R.id.iv_share) {
            showShareDialog();
        } else if (view.getId() == R.id.tv_live_chat_fold) {
            liveChatLayout.setVisibility(View.VISIBLE);
            liveChatFoldView.setVisibility(View.INVISIBLE);
            liveChatDivider.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.tv_live_chat_expand) {
            liveChatLayout.setVisibility(View.GONE);
            liveChatFoldView.setVisibility(View.VISIBLE);
            liveChatDivider.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.iv_translate) {
            onTranslateFullText();
        }
    }

    @Override
    public void removeVideos() {
        // Callers may be on the JS bridge thread, so the removal runs on the UI thread.
        runOnUiThread(() -> removeEmbeddedPlayers());
    }

    /**
     * Releases every GSY video, not only the embedded ones, then removes each embedded player from
     * the web view while iterating over a copy of the values.
     */
    private void removeEmbeddedPlayers() {
        GSYVideoManager.releaseAllVideos();
        if (!embeddedPlayers.isEmpty()) {
            for (BaseVideoPlayer player : new ArrayList<>(embeddedPlayers.values())) {
                if (webView != null && player != null) {
                    webView.removeView(player);
                }
            }
            embeddedPlayers.clear();
        }
    }

    /**
     * Commits pendingLanguage as currentLanguage, rebuilds the selection menu, resizes the web
     * view 200 ms later to fit the translated text, and closes the loading dialog.
     */
    @Override
    public void onTranslateFinished() {
        currentLanguage = pendingLanguage;
        updateActionList();
        if (webView != null) {
            webView.postDelayed(() -> resetWebViewHeight(), 200L);
        }
        if (translateLoadingDialog != null && translateLoadingDialog.isDialogShowing()) {
            translateLoadingDialog.dismiss();
        }
    }

    private void resetWebViewHeight() {
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(layoutParams);
        webView.requestLayout();
    }

    /**
     * The bottom bar is hidden while the keyboard is up; when it goes down, an open comment dialog
     * is closed as well.
     */
    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        if (!isShow) {
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same index rule as onReportResult: replies shift the child index down by one, and top-level
     * comments shift the group index.
     */
    @Override
    public void onCommentLikeResult(int groupPosition, int childPosition, String dealType, boolean isReply,
                                    BaseResult<LikeActionData> result) {
        showMessage(result.tips);
        if (isReply) {
            CommentActionUtils.likeComment(groupPosition, childPosition - 1, dealType, true, result.getData(),
                    commentAdapter, showType, contentType);
        } else {
            CommentActionUtils.likeComment(groupPosition - 1, childPosition, dealType, false, result.getData(),
                    commentAdapter, showType, contentType);
        }
    }

    @Override
    public void closePage() {
        runOnUiThread(this::finish);
    }

    /**
     * Heights of zero or below are ignored, so a stored height is never overwritten with an
     * unknown one.
     */
    @Override
    public void onWebHeightChanged(int height) {
        if (height > 0) {
            this.webViewHeight = height;
        }
    }

    public void onShareIntent(@NonNull Intent intent) {
        ActivityUtils.handleIntent(intent);
    }

    /**
     * Width goes back to MATCH_PARENT and height to the saved value; nothing happens while no
     * height is known.
     */
    public void restoreWebViewHeight() {
        if (webView != null && webViewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = webViewHeight;
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only with comments enabled. Append inserts the new messages at the top. A full load hides
     * the comment section, disables the outer pull edges, sets up the chat list once, resets the
     * seen ids, fills the list, scrolls to the bottom after 500 ms and asks for the chat room.
     */
    @Override
    public void showLiveChat(List<CommentData> list, boolean append) {
        if (EnApp.getInstance().isCommentEnabled() && commentEnabled) {
            if (append) {
                liveChatAdapter.addData(0, filterNewComments(list));
            } else {
                classifyView.setVisibility(View.GONE);
                setRefreshEdge(EdgeSelection.NONE);
                initLiveChat();
                loadedChatIds.clear();
                liveChatAdapter.setList(filterNewComments(list));
                liveChatRecycler.postDelayed(() -> scrollLiveChatToBottom(), 500L);
                presenter.getChatRoom(newsId);
            }
        }
    }

    private void scrollLiveChatToBottom() {
        liveChatRecycler.scrollToPosition(liveChatAdapter.getItemCount() - 1);
    }

    /**
     * Walks the list from end to start, so the result is reversed; an id already seen, or repeated
     * within the list, is dropped, and every kept id is recorded. Example: ids 9, 8, 8, 7 with 8
     * already known give 7, 9. A null or empty list gives an empty result.
     */
    private List<CommentData> filterNewComments(List<CommentData> list) {
        if (list != null && !list.isEmpty()) {
            List<CommentData> result = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0; i--) {
                CommentData data = list.get(i);
                if (!loadedChatIds.contains(data.id)) {
                    result.add(data);
                    loadedChatIds.add(data.id);
                }
            }
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Builds the chat list only when no adapter exists yet, so repeated full loads reuse it;
     * content types other than 1106 never get one.
     */
    private void initLiveChat() {
        if (contentType != 1106) {
            return;
        }
        if (liveChatAdapter == null) {
            liveChatFoldView.setVisibility(View.VISIBLE);
            liveChatDivider.setVisibility(View.VISIBLE);
            int backgroundColor = ContextCompat.getColor(this,
                    isLightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.include_comment_bg_dark);
            liveChatFoldView.setBackgroundColor(backgroundColor);
            liveChatExpandView.setBackgroundColor(backgroundColor);
            int textColor = ContextCompat.getColor(this,
                    isLightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.white);
            liveChatFoldView.setTextColor(textColor);
            liveChatExpandView.setTextColor(textColor);
            Drawable foldDrawable = ContextCompat.getDrawable(this,
                    isLightMode ? R.drawable.ic_live_chat_fold
                    : R.drawable.ic_live_chat_fold_dark);
            Drawable expandDrawable = ContextCompat.getDrawable(this,
                    isLightMode ? R.drawable.ic_live_chat_expand
                    : R.drawable.ic_live_chat_expand_dark);
            liveChatFoldView.setCompoundDrawablesWithIntrinsicBounds(null, null, foldDrawable, null);
            liveChatExpandView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandDrawable, null);
            liveChatAdapter = new LiveChatAdapter();
            liveChatRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            liveChatRecycler.setAdapter(liveChatAdapter);
            liveChatRefresh.setBackgroundColor(ContextCompat.getColor(this,
                    isLightMode ? net.dravator.core.R.color.color_f8f8f8 : net.dravator.core.R.color.bg_main_dark));
            liveChatRefresh.setEnableLoadMore(false);
            liveChatRefresh.setEnableRefresh(true);
            ListRefreshHeader header = new ListRefreshHeader(context);
            liveChatRefresh.setRefreshHeader(header);
            liveChatRefresh.setHeaderHeight(80.0F);
            liveChatRefresh.setOnRefreshListener(layout -> onLoadMoreChat(layout));
        }
    }

    /**
     * Pull-down asks for messages relative to the top item's id, or 0 when the list is empty.
     */
    private void onLoadMoreChat(RefreshLayout layout) {
        long lastId = liveChatAdapter.getItemCount() > 0 ? ((CommentData) liveChatAdapter.getItem(0)).id : 0L;
        presenter.getLiveChatList(newsId, lastId);
    }

    /**
     * After a successful send, either reloads comment page 1 or, with direct show on, inserts the
     * comment locally. A reply (commentId above 0) goes first among its root's replies and that
     * row is refreshed; a top-level comment goes to the top. Points are added in both cases.
     */
    @Override
    public void onCommentResult(boolean success, String message, String comment, CommentResourceData data) {
        showMessage(message);
        if (success) {
            if (commentDialog != null) {
                commentDialog.resetInput(this);
            }
            if (!EnApp.getInstance().isCommentDirectShow()) {
                if (contentType != 1106) {
                    commentPage = 1;
                    presenter.getCommentList(newsId, 1, 20);
                }
            } else if (this.commentAdapter != null) {
                CommentData newComment = new CommentData();
                newComment.comment = comment;
                newComment.createTime = "Just now";
                newComment.resources = Collections.singletonList(data);
                UserInfoResult result = AppPrefs.getUserInfo(context);
                if (result != null) {
                    newComment.userHead = result.userHead;
                    newComment.userNick = result.userNick;
                    newComment.userHeadFrame = result.headFrame;
                    newComment.isReporter = result.reporter != null;
                } else {
                    newComment.userHead = "";
                    newComment.userNick = "Guest(Me)";
                    newComment.userHeadFrame = "";
                    newComment.isReporter = false;
                }
                List<CommentData> comments = this.commentAdapter.getData();
                if (commentId > 0L) {
                    newComment.rootCommentId = rootCommentId;
                    newComment.replayUserNick = replyUserNick;
                    newComment.pcomId = commentId;
                    if (!comments.isEmpty()) {
                        for (int i = 0; i < comments.size(); i++) {
                            CommentData rootComment = comments.get(i);
                            if (rootComment.id == rootCommentId) {
                                ReplyData replayCommentList = rootComment.replayCommentList;
                                if (replayCommentList == null) {
                                    replayCommentList = new ReplyData();
                                }
                                List<CommentData> replies = replayCommentList.data;
                                if (replies == null) {
                                    replies = new ArrayList<>();
                                }
                                if (replies.isEmpty()) {
                                    replies.add(newComment);
                                } else {
                                    replies.add(0, newComment);
                                }
                                replayCommentList.data = replies;
                                rootComment.replayCommentList = replayCommentList;
                                rootComment.countReply = String.valueOf(replies.size());
                                // Adapter positions count header views. Example: a root at data
                                // index 2 with one header refreshes position 3.
                                commentAdapter.notifyItemChanged(i + commentAdapter.getHeaderLayoutCount());
                                break;
                            }
                        }
                    }
                } else {
                    if (!comments.isEmpty()) {
                        this.commentAdapter.addData(0, newComment);
                    } else {
                        this.commentAdapter.addData(newComment);
                    }
                    hideEmptyComment();
                }
            }
            bottomView.setTextCommentIcon(commentEnabled);
            IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(newsId), commentId);
        }
    }

    /**
     * Shows the page's HTML fullscreen view in fullscreenContainer with the window fullscreen
     * flag, and removes both when the page hides it.
     */
    private class VideoChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            hideCustomView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            showCustomView(view, callback);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void hideCustomView() {
        if (customView != null && fullscreenContainer != null) {
            try {
                fullscreenContainer.removeView(customView);
                fullscreenContainer.setVisibility(View.GONE);
                customView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A second request while one view is shown is refused by calling onCustomViewHidden at once.
     */
    protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        fullscreenContainer.setVisibility(View.VISIBLE);
        customView.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(customView, fullscreenParams);
        fullscreenContainer.bringToFront();
    }

    private void onCoverClick(VideoCoverView coverView, View v) {
        if (TextUtils.isEmpty(videoUrl)) {
            Timber.e("video url is invalid");
            return;
        }

        VideoAutoPlayState.setManualPlay(true);
        videoPlayer.startPlay();
        coverView.showTrueCover();
    }

    /**
     * Hides the play button only when there is a URL to play.
     */
    private void onPlayButtonClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playButton.setVisibility(View.GONE);
        if (videoPlayer != null) {
            VideoAutoPlayState.setManualPlay(true);
            videoPlayer.startPlay();
        }
    }

    /**
     * Only for content type 1106: upcoming shows the cover image and ended shows the title
     * overlay.
     */
    private void showLiveCover(String coverUrl) {
        if (contentType == 1106) {
            if (liveStatus == 1) {
                placeImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(coverUrl).into(placeImage);
            } else if (liveStatus == 4) {
                faceTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFullscreenUi(boolean fullscreen) {
        if (fullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Reports a finished read and adds points only when isReadFinished holds; the read share is
     * sent as 1.0.
     */
    private void logReading() {
        pageEndTime = System.currentTimeMillis();
        if (isReadFinished()) {
            String startTime = TimeFormatUtils.formatDateTime(pageStartTime);
            String endTime = TimeFormatUtils.formatDateTime(pageEndTime);
            IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId), IntegralEventType.FINISH_READING);
            AliLogReporter.logFinishRead(newsId,
                    startTime,
                    endTime,
                    startTime, endTime, 0,
                    1.0f, getVisibleHeight(webView), showType, contentType,
                    columnId, columnType, tagSource);
        }
    }

    /**
     * The visible area is the screen height minus the visible status spacer, share button, player
     * and navigation bar. If the page fits, a stay of at least 3 s counts; otherwise visible area
     * plus scrollY must reach the page height. Example: page 3000 and visible 1200 need a scroll
     * of at least 1800.
     */
    private boolean isReadFinished() {
        if (webView == null) {
            return false;
        }
        int contentHeight = webView.getMeasuredHeight();
        int screenHeight = (int) (ScreenUtils2.getScreenHeight(this) - getVisibleHeight(statusBarView)
                - getVisibleHeight(shareButton) - getVisibleHeight(playerLayout) - StatusBarUtil.getNavigationBarHeight(this));
        boolean stayedThreeSeconds = pageEndTime - pageStartTime >= 3000L;
        if (contentHeight <= screenHeight) {
            return stayedThreeSeconds;
        }
        return (screenHeight + scrollView.getScrollY()) >= contentHeight;
    }

    /**
     * Hidden or gone views count as 0.
     */
    private int getVisibleHeight(View view) {
        return view.getVisibility() == View.VISIBLE ? view.getMeasuredHeight() : 0;
    }

    /**
     * For normal video on API 26 and later: percent is 1 after completion, otherwise position over
     * duration, and seconds come from completedDuration when complete. Example: 30000 of 120000 ms
     * gives 0.25 and 30 s; at least 5 s earns watch points. A zero duration before completion
     * sends 0 and 0. The live dwell log is reached only when this first branch is not taken.
     */
    private void logVideoPlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && videoPlayer != null
                && showType != 3015 && showType != 3038) {
            long duration = videoPlayer.getDuration();
            long playSeconds = 0L;
            float percent = 0.0F;
            if (duration != 0L || playComplete) {
                float tempPercent = 1.0F;
                if (!playComplete) {
                    tempPercent = videoPlayer.getCurrentPositionWhenPlaying() * 1.0F / videoPlayer.getDuration();
                }
                if (tempPercent != 0.0F) {
                    percent = tempPercent;
                }
                playSeconds = (playComplete ? completedDuration : videoPlayer.getCurrentPositionWhenPlaying()) / 1000L;
            }

            AliLogReporter.logNewsPlayed(newsId,
                    TimeFormatUtils.formatDateTime(pageStartTime),
                    TimeFormatUtils.getCurrentDateTimeChina(),
                    String.join(",", playTimes),
                    String.join(",", pauseTimes),
                    playTimes.size(),
                    percent,
                    1,
                    showType,
                    contentType,
                    columnId,
                    columnType,
                    playTimes.size(),
                    playSeconds);
            if (playSeconds >= 5L) {
                IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId), IntegralEventType.WATCH_VIDEO);
            }
            return;
        }
        if (contentType == 1106) {
            AliLogReporter.logLiveKeep(newsId, TimeFormatUtils.formatDateTime(pageStartTime), TimeFormatUtils.getCurrentDateTimeChina());
        }
    }

    private boolean isSmallVideoPlaying() {
        // state 5: paused
        return smallVideoPlayer != null && smallVideoPlayer.isInPlayingState() && smallVideoPlayer.getCurrentState() != 5;
    }

    /**
     * Saves the parent and params for restoreFromPip, stores height over width, and requests
     * picture-in-picture with the player's width-to-height ratio and visible rect as the source
     * hint. Example: 540 by 303 gives a ratio of 540:303 and a stored 0.561.
     */
    private void enterPip() {
        if (smallVideoPlayer == null) {
            return;
        }
        pipOriginalParent = (ViewGroup) smallVideoPlayer.getParent();
        pipPlayerLayoutParams = smallVideoPlayer.getLayoutParams();

        int videoWidth = smallVideoPlayer.getWidth();
        int videoHeight = smallVideoPlayer.getHeight();
        pipAspectRatio = (float) videoHeight / videoWidth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rect sourceRectHint = new Rect();
            smallVideoPlayer.getGlobalVisibleRect(sourceRectHint);

            Rational videoRational = new Rational(videoWidth, videoHeight);
            if (pipParamsBuilder == null) {
                pipParamsBuilder = PipParamsBuilderFactory.create();
            }
            pipParamsBuilder.setAspectRatio(videoRational);
            pipParamsBuilder.setSourceRectHint(sourceRectHint);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pipParamsBuilder.setExpandedAspectRatio(videoRational);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pipParamsBuilder.setSeamlessResizeEnabled(false);
            }
            enterPictureInPictureMode(pipParamsBuilder.build());
            inPipMode = true;
        }
    }

    /**
     * Needs API 26 or later, a small video that is playing and not paused, and device support for
     * picture-in-picture.
     */
    private boolean canEnterPip() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && isSmallVideoPlaying()
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture");
    }

    /**
     * Turns picture-in-picture action broadcasts into resume or pause on the small player.
     */
    private void registerMediaControlReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) return;
                int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);

                switch (controlType) {
                    case CONTROL_TYPE_PLAY:
                        if (smallVideoPlayer != null) {
                            smallVideoPlayer.onVideoResume();
                        }
                        break;
                    case CONTROL_TYPE_PAUSE:
                        if (smallVideoPlayer != null) {
                            smallVideoPlayer.onVideoPause();
                        }
                        break;
                }
            }
        };
        mediaControlReceiver = receiver;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        }
    }

    /**
     * Each call builds a one-element list, so the window shows either the play or the pause
     * button; on API 31 and later the PendingIntent is immutable.
     */
    void updatePipActions(@DrawableRes int drawable, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_IMMUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;

            ArrayList<RemoteAction> actions = new ArrayList<>();
            PendingIntent intent = PendingIntent.getBroadcast(
                    this,
                    requestCode,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                    flags);
            actions.add(RemoteActionFactory.create(
                    Icon.createWithResource(this, drawable),
                    title,
                    title,
                    intent));
            pipParamsBuilder.setActions(actions);
            setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Moves the small player back to the parent and params saved by enterPip and hides the
     * picture-in-picture container.
     */
    private void restoreFromPip() {
        if (smallVideoPlayer != null) {
            pipLayout.removeView(smallVideoPlayer);
            pipLayout.setVisibility(View.GONE);
            if (pipPlayerLayoutParams != null && pipOriginalParent != null) {
                pipOriginalParent.addView(smallVideoPlayer, pipPlayerLayoutParams);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stoppedInPip = false;
        if (GSYVideoManager.instance().getPlayTag().equals(PLAY_TAG)) {
            GSYVideoManager.onResume();
        }
    }

    /**
     * Only a successful removal updates the state; the null return is the Kotlin Unit for the
     * callback.
     */
    private Unit onUncollectResult(Boolean isSuccess) {
        if (isSuccess) {
            onCollectChanged(Boolean.FALSE);
        }
        return null;
    }

    private void refreshCollectState() {
        showCollectStatus(isCollected);
    }

    private void removeCollection() {
        BookmarkHelper.INSTANCE.addBookmark(newsId, showType, contentType, "", isSuccess -> onUncollectResult(isSuccess));
    }

    /**
     * NONE, or any value not matched above, disables both pull edges.
     */
    protected void setRefreshEdge(EdgeSelection edgeStatus) {
        if (edgeStatus == EdgeSelection.BOTH) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (edgeStatus == EdgeSelection.TOP) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (edgeStatus == EdgeSelection.BOTTOM) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Copy and Search are always offered; Translate is added only when the detail allows paragraph
     * translation and the page is still untranslated or in English.
     */
    private void updateActionList() {
        if (webView == null) {
            return;
        }

        List<String> actionList = new ArrayList<>();
        actionList.add("Copy");
        actionList.add("Search");
        if (paragraphTranslation && (TextUtils.isEmpty(currentLanguage) || ENGLISH.equals(currentLanguage))) {
            actionList.add("Translate");
        }

        webView.setActionList(actionList);
    }

    /**
     * Mirrors the state into the global PipState, using the news id while in picture-in-picture
     * and -1 otherwise. Entering registers the receiver and moves the player. Leaving unregisters
     * it and then finishes if the page was stopped in the meantime, or restores the layout.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPipMode = isInPictureInPictureMode;
        PipState.isInPip = isInPictureInPictureMode;
        PipState.pipNewsId = isInPictureInPictureMode ? newsId : -1L;

        if (smallVideoPlayer != null) {
            smallVideoPlayer.setPipMode(isInPictureInPictureMode);
        }

        if (isInPictureInPictureMode) {
            registerMediaControlReceiver();
            showPipPlayer();
        } else {
            unregisterMediaControlReceiver();
            if (stoppedInPip) {
                releaseAndFinish();
            } else {
                restoreFromPip();
            }
        }
    }

    /**
     * Playing shows a pause button, and paused shows a play button.
     */
    private void onPipPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            updatePipActions(R.drawable.ic_pause_24dp, "pause", CONTROL_TYPE_PAUSE, REQUEST_CODE_PAUSE);
        } else {
            updatePipActions(R.drawable.ic_play_arrow_24dp, "play", CONTROL_TYPE_PLAY, REQUEST_CODE_PLAY);
        }
    }

    private void unregisterMediaControlReceiver() {
        if (mediaControlReceiver == null) {
            return;
        }
        unregisterReceiver(mediaControlReceiver);
        mediaControlReceiver = null;
    }

    /**
     * Releases the small player only if it is still playing, then always finishes.
     */
    private void releaseAndFinish() {
        if (smallVideoPlayer != null && smallVideoPlayer.isInPlayingState()) {
            smallVideoPlayer.release();
            smallVideoPlayer = null;
        }
        finish();
    }

    /**
     * Needs the parent saved by enterPip. It sets the pause action first, since the player is
     * playing, then moves the player into pipLayout at the container width times pipAspectRatio.
     * Example: width 1080 and ratio 0.5625 give 1080 by 607.
     */
    private void showPipPlayer() {
        if (smallVideoPlayer == null || pipOriginalParent == null) {
            return;
        }
        updatePipActions(R.drawable.ic_pause_24dp, "pause", CONTROL_TYPE_PAUSE, REQUEST_CODE_PAUSE);

        smallVideoPlayer.setPipPlayStateChangeListener(isPlaying -> onPipPlayStateChanged(isPlaying));

        smallVideoPlayer.hideControls();
        int pictureWidth = mainContainer.getWidth();
        int pictureHeight = (int) (pictureWidth * pipAspectRatio);
        pipOriginalParent.removeView(smallVideoPlayer);
        FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(pictureWidth, pictureHeight);
        pipLayout.addView(smallVideoPlayer, newParams);
        pipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Share requested by the page for a platform key. WeChat targets prefer the WeChat share image
     * or first image over the page's image, twitter attaches the first image bitmap when there is
     * one, and facebook uses the first image or falls back to the URL. Each known key logs the
     * share; an unknown key only gets the final page callback.
     */
    @Override
    public void onShare(String title, String description, String url, String image, String platform) {
        NewsDetailLoader.loadNewsDetail(newsId);
        switch (platform) {
            case "circle":
                shareHelper.shareNews(title, description, url,
                        !TextUtils.isEmpty(getWeChatThumb(getFirstImage())) ? getWeChatThumb(getFirstImage()) : image,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
                logShare("SHARE_MOMENTS", showType, contentType);
                break;
            case "twitter":
                if (!TextUtils.isEmpty(getFirstImage())) {
                    ImageLoader.with(EnApp.getInstance())
                            .setImageType(3)
                            .load(getFirstImage())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    shareHelper.shareTwitter(title, url, null);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap,
                                        @Nullable Transition<? super Bitmap> transition) {
                                    shareHelper.shareTwitter(title, url, bitmap);
                                }
                            });
                } else {
                    shareHelper.shareTwitter(title, url, null);
                }
                logShare("Twitter", showType, contentType);
                break;
            case "wechat":
                shareHelper.shareNews(title, description, url,
                        !TextUtils.isEmpty(getWeChatThumb(getFirstImage())) ? getWeChatThumb(getFirstImage()) : image,
                        SHARE_MEDIA.WEIXIN);
                logShare("WeChat", showType, contentType);
                break;
            case "facebook":
                shareHelper.shareNews(title, description, url,
                        TextUtils.isEmpty(getFirstImage()) ? url : getFirstImage(), SHARE_MEDIA.FACEBOOK);
                logShare("FB", showType, contentType);
                break;
            default:
                break;
        }
        //上报分享成功
        if (webView != null) {
            webView.loadUrl("javascript:xyJSBridgeIn.checkSuccess();");
        }
    }

    /**
     * The same timestamp is sent as the event, start and end time.
     */
    private void logShare(String channel, int showType, int contentType) {
        String time = TimeFormatUtils.getCurrentDateTimeChina();
        AliLogReporter.logShare(newsId, time, time, time, channel
                , showType, contentType);
    }


    /**
     * Only records the platform through ShareUtils; the share status is not checked.
     */
    static class ShareResultCallback implements ShareHelper.ShareCallback {

        @Override
        public void onShareResult(SHARE_MEDIA platform, int status) {
            ShareUtils.recordShare(platform);
        }

        @Override
        public String getDownloadText() {
            return null;
        }
    }

    public void setReplyToAskMe(boolean isReply) {
        replyToAskMe = isReply;
    }

    /**
     * Submits first, then logs a comment event for show types other than the VR ones.
     */
    private void onCommentSubmit(long parentCommentId, CommentResourceData data) {
        // 提交评论
        submitComment(parentCommentId, data);
        logComment();
    }

    private void logComment() {
        if (showType != 3015 && showType != 3038) {
            AliLogReporter.logComment(newsId, commentId, showType, contentType);
        }
    }

    /**
     * Blank text after trimming only shows a toast; in AskMe mode the text goes to the fragment as
     * a question instead.
     */
    private void submitComment(long parentCommentId, CommentResourceData data) {
        if (commentDialog == null) {
            return;
        }
        if (!replyToAskMe) {
            String content = commentDialog.getContent();
            if (!TextUtils.isEmpty(content.trim())) {
                presenter.sendComment(newsId, commentId, content, 1, parentCommentId, data);
            } else {
                showMessage(getResources().getString(R.string.comment_content_no_null));
            }
        } else if (askMeFragment != null) {
            String content = commentDialog.getContent();
            askMeFragment.sendQuestion(content);
        }
    }

    /**
     * Waits one second so the page and lists have measured before scrolling.
     */
    private void scrollToTag(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        commentRecycler.postDelayed(() -> scrollToTarget(tag), 1000L);
    }

    /**
     * askus scrolls past the web view and comment list plus 20 dp; comment also adds the reporter
     * container's height.
     */
    private void scrollToTarget(@Nullable String target) {
        if ("askus".equals(target)) {
            int height = webView.getMeasuredHeight() + commentRecycler.getMeasuredHeight() + SmartUtil.dp2px(20.0F);
            scrollView.smoothScrollTo(0, height);
        } else if ("comment".equals(target)) {
            int height = webView.getMeasuredHeight() + commentRecycler.getMeasuredHeight() + reporterContainer.getMeasuredHeight()
                    + SmartUtil.dp2px(20.0F);
            scrollView.smoothScrollTo(0, height);
        }
    }

    private void onCommentItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CommentData data = (CommentData) adapter.getItem(position);
        // 去评论回复界面
        CommentReplyLauncher.getInstance().openCommentReply(context, data);
    }

    /**
     * Marks the item with tag source 4 before opening it.
     */
    private void onRecommendItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        NewsData item = (NewsData) adapter.getItem(position);
        item.setTagSource(4);
        NewsJumpHelper.getInstance().openNewsDetail(context, item);
    }

    private void onRelatedItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        NewsData item = (NewsData) adapter.getItem(position);
        if (item != null) {
            item.setTagSource(4);
            NewsJumpHelper.getInstance().openNewsDetail(context, item);
        }
    }

    private void showCollectDialog() {
        CollectNewsDialog dialog = new CollectNewsDialog(newsId, showType, contentType);
        dialog.setListener(() -> onCollectSuccess());
        dialog.showDialog(getSupportFragmentManager());
    }

    private void onCollectSuccess() {
        onCollectChanged(Boolean.TRUE);
    }

    /**
     * Same toggle as onCollectClick(boolean), followed by a saved-news analytics event labelled
     * with the detail type.
     */
    private void onCollectClick() {
        if (!isCollected) {
            showCollectDialog();
        } else {
            removeCollection();
        }

        UmengEventTracker
                .getInstance()
                .trackEventWithLabel(AnalyticsEvents.newsSaved,
                        NewsTypeHelper.getDetailTypeName(detailData));
    }

    private void onLike(boolean isLaunch) {
        presenter.likeNews(newsId, isLaunch);
    }

    private void onCommentClick() {
        setReplyToAskMe(false);
        showCommentDialog(0L, 0L, "");
    }

    /**
     * Hides the recommend block when the adapter has no items.
     */
    private void hideEmptyRecommend() {
        if (recommendAdapter.getData() != null && recommendAdapter.getData().size() <= 0) {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the installed platforms from the page's list and answers with JSON through
     * xyJSBridgeIn.checkResult. Example: X and WeChat with only X installed sends
     * {"arrPlat":["X"]}; a null list sends an empty array.
     */
    @Override
    public void checkInstalledApps(List<String> sharePlatList) {
        if (sharePlatList == null) {
            sharePlatList = new ArrayList<>();
        }
        List<String> checkedPlatList = new ArrayList<>();
        for (int i = 0; i < sharePlatList.size(); i++) {
            if (ShareAppUtils.isAppInstalled(this, sharePlatList.get(i))) {
                checkedPlatList.add(sharePlatList.get(i));
            }
        }
        StringBuilder sb = new StringBuilder("{\"arrPlat\":[");
        for (int i = 0; i < checkedPlatList.size(); i++) {
            if (i == checkedPlatList.size() - 1) {
                sb.append("\"").append(checkedPlatList.get(i)).append("\"");
            } else {
                sb.append("\"").append(checkedPlatList.get(i)).append("\",");
            }
        }

        sb.append("]}");
        if (webView != null) {
            webView.loadUrl("javascript:xyJSBridgeIn.checkResult(" + sb + ");");
        }
    }

    /**
     * Needs both detailData and the dialog. It fills the share data with thumbnails, poster and
     * collect state, logs a click event and shows the dialog.
     */
    private void showShareDialog() {
        if (detailData == null || shareDialog == null) {
            return;
        }
        String thumb = getFirstImage();
        String weChatThumb = getWeChatThumb(thumb);
        String desc = getWeChatDesc();
        shareDialog.setContentId(newsId);
        shareDialog.setShowMore(true);
        ShareData shareData = new ShareData(detailData.title, desc, shareUrl, weChatThumb, isCollected, "", thumb);
        shareData.setProjectSource(tagSource);
        shareData.setPosterUrl(currentDetail.sharePosterImg);
        shareData.setReleaseTimeDateType(currentDetail.releaseTimeDateType);
        shareDialog.setShowType(showType);
        shareDialog.setSourceType(contentType);
        shareDialog.setShowPoster(currentDetail.sharePoster == 1);
        shareDialog.initShareWithPoster(
                new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareResult(SHARE_MEDIA platform, int status) {
                    }

                    @Override
                    public String getDownloadText() {
                        return null;
                    }
                },
                shareData
        );
        shareDialog.setCollectListener(collect -> onShareCollect(collect));
        UmengEventTracker
                .getInstance()
                .trackEventWithLabel(AnalyticsEvents.newsShareClick,
                        NewsTypeHelper.getDetailTypeName(detailData));
        shareDialog.show();
    }

    /**
     * The dialog passes its current collected state, so true removes the bookmark and false opens
     * the collect dialog.
     */
    private void onShareCollect(boolean collect) {
        if (collect) {
            removeCollection();
        } else {
            showCollectDialog();
        }
    }

}
