/*
 * Shows one news article inside a dynamically created TransWebView and wraps it with native
 * features. The article URL is built from the launch bundle or from the detail the presenter
 * loads, with user, channel, version and dark-mode query parameters appended. Page scripts reach
 * the activity through JsBridge, and the activity answers them with `javascript:xyJSBridgeIn.*`
 * calls. Native video players are laid over the web content; the live player can shrink to a
 * corner window while scrolled out of view, or move into picture-in-picture. Around the page the
 * activity also manages comments, recommended and related lists, the share menu and poster,
 * collect and like state, translation, read-aloud state, and read-progress analytics.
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
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;
import android.util.TypedValue;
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
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;

import app.analytics.AnalyticsEvents;
import app.route.PreferenceKeys;
import app.contract.ReadContract;
import app.layout.EdgeSelection;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.PipState;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.NewsDetailLoader;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.ActiveResult;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.news.NewsReadResult;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.FollowReadResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.AppVersionUtils;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.NetworkUtils2;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.twitter.dtos.user.User;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.CommentReplyLauncher;
import net.dravator.xinhuaen.app.utils.DownloadUtils;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.NewsTypeHelper;
import net.dravator.xinhuaen.app.utils.RadioFloatWindowHelper;
import net.dravator.xinhuaen.app.utils.StatusBarUtil;
import net.dravator.xinhuaen.app.utils.ThirdPartyLoginHelper;
import net.dravator.xinhuaen.app.utils.TranslateAudioPlayer;
import net.dravator.xinhuaen.di.component.AudioNewsDetailComponent;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.event.DeleteMgrEvent;
import net.dravator.xinhuaen.mvp.event.RadioEvent;
import net.dravator.xinhuaen.mvp.event.UpdateRadioStateEvent;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoData;
import net.dravator.xinhuaen.mvp.model.entity.NewsVideoListResult;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;
import net.dravator.xinhuaen.mvp.model.entity.user.ThirdLoginUserData;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.floatwindow.FloatWindowManager;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.view.DetailBottomView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.dialog.LoginDialog;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.player.BaseVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.TransContainView;
import net.dravator.xinhuaen.mvp.ui.widget.TransWebView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslateLoadingDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TranslatorListDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.TwitterLoginDialog;

import timber.log.Timber;

/**
 * 文章详情二级页
 */
public class NewsDetailActivity extends XhsBaseActivity<NewsPresenter> implements ReadContract.ReadView, JsBridge.JsBridgeListener, ShareHelper.ShareCallback, SoftKeyboardObserver.OnKeyboardChangeListener, TransWebView.ActionSelectListener, HAdvancedWebView.WebViewCallback, ShareDialog.FontListener {
	
	/**
	 * Broadcast actions that AudioStateReceiver listens for; initViews registers both under one
	 * IntentFilter.
	 */
	private static String stopTtsAction = "stop_tts_play";
	private static String updateTtsStateAction = "update_tts_state";
	private static final String TAG = "NewsDetailActivity";
	/**
	 * Request code for the overlay-permission settings screen; onActivityResult matches on it to
	 * read the user's choice.
	 */
	private static final int REQUEST_OVERLAY_PERMISSION = 4660;
	// 画中画控制按钮的广播
	private static final String ACTION_MEDIA_CONTROL = "media_control";
	/**
	 * Intent extra that carries CONTROL_TYPE_PLAY or CONTROL_TYPE_PAUSE from a picture-in-picture
	 * action to registerPipReceiver's receiver.
	 */
	private static final String EXTRA_CONTROL_TYPE = "control_type";
	/**
	 * PendingIntent request codes. Play and pause use different codes so their broadcasts are kept
	 * as separate PendingIntents and one does not reuse the other's extras.
	 */
	private static final int REQUEST_PLAY = 1;
	private static final int REQUEST_PAUSE = 2;
	private static final int REQUEST_RESERVED = 3;
	/**
	 * Values for EXTRA_CONTROL_TYPE; the PiP receiver resumes on PLAY and pauses on PAUSE.
	 */
	private static final int CONTROL_TYPE_PLAY = 4;
	private static final int CONTROL_TYPE_PAUSE = 5;
	private LinearLayout shareContentLayout;
	/**
	 * Set once an error page is shown; hideEmptyView then leaves the error visible, and the
	 * recommend and related lists are not loaded.
	 */
	private boolean hasError;
	private JsBridge jsBridge;
	private boolean bottomBarVisible;
	private float scrollAlpha;
	/**
	 * Stamped in onCreate; reportReadDuration sets endTime, and shouldRecordRead uses the gap for
	 * pages that fit on one screen.
	 */
	private long startTime;
	private ShareHelper shareHelper;
	private long endTime;
	private ShareDialog menuDialog;
	/**
	 * Deepest vertical scroll seen so far, raised by the scroll listeners and by shouldRecordRead.
	 * It decides whether the article counts as read.
	 */
	private int maxScrollY;
	/**
	 * detailUrl gains the query parameters appended in isIntentValid; sourceDetailUrl keeps the
	 * bundle value unchanged for buildNewsData.
	 */
	private String detailUrl;
	/**
	 * Only players created by addLiveVideoPlayer land here. Small-window mode, picture-in-picture
	 * and the PiP receiver all act on this player alone.
	 */
	private XhsLiveGsyVideoPlayer pipVideoPlayer;
	private String sourceDetailUrl;
	/**
	 * Where the live player sat before picture-in-picture, saved by enterPictureInPicture so
	 * restoreVideoFromPip can put it back.
	 */
	private ViewGroup pipOriginalParent;
	/**
	 * Starts from the launch bundle and is replaced by the loaded detail's showType. Many layout
	 * choices below branch on it.
	 */
	private int showType;
	private int contentType;
	private int columnType;
	private int tagSource;
	/**
	 * Set after a font change; onPageFinished consumes it once to inject the height-measuring
	 * script.
	 */
	private boolean needResizeWebView;
	private ViewGroup.LayoutParams pipOriginalParams;
	private ViewGroup.LayoutParams smallVideoOriginalParams;
	private long newsId;
	private String videoTitle;
	/**
	 * True after the user taps the player's shrink icon. The scroll checks then keep the small
	 * window open even while the video's slot is on screen.
	 */
	private boolean smallModeByUser;
	private NewDetailData newsDetail;
	private CommentDialog commentDialog;
	private TranslateLoadingDialog translatingDialog;
	private TranslatorListDialog translatorListDialog;
	private RelativeLayout rootContainer;
	private String pendingLanguage;
	private DetailBottomView bottomView;
	private View placeholderView;
	/**
	 * Score from the last follow-read result. updateScoreUi treats 0, together with the first
	 * build, as "no score yet".
	 */
	private int userScore;
	private XhmmEmptyLayout emptyLayout;
	private RecyclerView recommendRecycler;
	private ShareData shareData;
	private boolean paragraphTranslation;
	private FrameLayout videoContainer;
	private RecyclerView relatedRecycler;
	private AudioStateReceiver audioStateReceiver;
	private NewsData newsData;
	private LinearLayout shareContainer;
	private SmartRefreshLayout refreshLayout;
	private BroadcastReceiver pipReceiver;
	private NestedScrollView scrollView;
	private String versionParam;
	private LinearLayout topHeadContainer;
	private String navHeightParam;
	private RelativeLayout webContainer;
	private String darkModeParam;
	private ImageView backButton;
	private RelatedNewsAdapter recommendAdapter;
	private ImageView playButton;
	private RelatedNewsAdapter relatedAdapter;
	private ImageView playButtonSecondary;
	private Bundle commentArgs;
	private ImageView translateButton;
	private long replyCommentId;
	private ImageView translateButtonSecondary;
	private long replyUserId;
	private ImageView moreButton;
	private String replyNickname;
	private View titleBar;
	private RelativeLayout reporterContainer;
	private boolean hasMoreComments;
	private ImageView timechainBackButton;
	private SoftKeyboardObserver keyboardObserver;
	private ImageView timechainMoreButton;
	private long columnId;
	private View timechainTitleBar;
	private View timechainBackground;
	private ViewGroup smallVideoContainer;
	private AskMeFragment reporterFragment;
	private FrameLayout pipContainer;
	private boolean askUsMode;
	private TransWebView webView;
	private boolean lightMode;
	private TransContainView transContainView;
	private FloatWindowManager floatWindow;
	private View shareView;
	private String tagHost;
	private TextView scoreText;
	private ImageView xiSaysIcon;
	private List<NewsData> recommendList;
	private View shareScoreView;
	private TextView dayWordKeyText;
	private int webViewHeight;
	private TextView shareDesText;
	private String shareImageUrl;
	private View bottomLine;
	private String coverPicture;
	/**
	 * -1 marks a comment count that could not be parsed; later increments are skipped while it is
	 * negative.
	 */
	private int commentCount = 0;
	private boolean collected = false;
	private boolean allowComment = true;
	/**
	 * Tag that GSYVideoManager reports for this page's players. setupVideoCover appends newsId so
	 * players from other detail pages carry different tags.
	 */
	private String playTag = "NewsDetailActivity_mPlayTag";
	/**
	 * Whether a video was playing when the activity paused. resumeVideoAfterDelay resumes only in
	 * that case.
	 */
	private boolean wasPlayingOnPause = false;
	private boolean videoPaused = false;
	/**
	 * Inline players keyed by video URL. setupVideoCover looks players up here, so a player must
	 * be put in before that call.
	 */
	private final HashMap<String, BaseVideoPlayer> videoPlayers = new HashMap<>();
	/**
	 * Becomes true once onNewsDetailLoaded takes data. Later detail callbacks and share-data
	 * requests are ignored while it stays set; errors and retry clear it.
	 */
	private boolean loadingNews = false;
	protected EdgeSelection refreshMode = EdgeSelection.BOTTOM;
	/**
	 * Read-aloud state: applyPlayState starts reading on 1, pauses on 2 and ends on 3. The default
	 * 3 means idle.
	 */
	private int playState = 3;
	/**
	 * Text most recently selected in the page; submitTranslation falls back to it when no text is
	 * passed.
	 */
	private String pendingTranslation = "";
	private boolean listReported = false;
	private boolean recommendExposureReported = false;
	private boolean inPipMode = false;
	/**
	 * Set when the player comes back from picture-in-picture. Both scroll checks stand down until
	 * onResume scrolls back to savedScrollY.
	 */
	private boolean scrollRestorePending = false;
	/**
	 * Height divided by width of the live player. The default 0.5625 is 9:16 landscape.
	 */
	private float videoAspectRatio = 0.5625F;
	private int savedScrollY = 0;
	/**
	 * Scroll offset at the time the live player was set up; tapping the small window scrolls back
	 * there.
	 */
	private int smallVideoScrollY = 0;
	// 视频在滚动内容中的位置和高度
	private final Map<View, Integer> videoTopMap = new HashMap<>();
	private final Map<View, Integer> videoHeightMap = new HashMap<>();
	/**
	 * Set in onStop while in picture-in-picture. When PiP mode later ends, a true value means the
	 * PiP window was closed, so the activity finishes instead of restoring the video.
	 */
	private boolean returnedFromPip = false;
	/**
	 * Language the page is currently shown in. "English" or empty means untranslated, which
	 * onTranslated and updateActionList both rely on.
	 */
	private String translatorCode = "English";
	/**
	 * Created on the first picture-in-picture entry and reused by updatePipActions. That method
	 * needs it to be non-null, so actions can only be set after entry.
	 */
	private PictureInPictureParams.Builder pipParamsBuilder = null;
	protected View customView = null;
	/**
	 * Full-size params for web custom views (HTML5 fullscreen); showCustomView adds a bottom
	 * margin before using them.
	 */
	FrameLayout.LayoutParams customViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	
	/**
	 * Records the live player's parent, layout params, aspect ratio and scroll offset, then asks
	 * the platform for picture-in-picture (API 26+). For example, a 1080x608 player gives
	 * videoAspectRatio 0.563 and a 1080:608 Rational. The platform rejects aspect ratios beyond
	 * its allowed range with IllegalArgumentException. Below API 26 the state is still recorded,
	 * but nothing else happens.
	 */
	private void enterPictureInPicture() {
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		if (player == null) {
			return;
		}
		pipOriginalParent = (ViewGroup) player.getParent();
		pipOriginalParams = player.getLayoutParams();
		int width = player.getWidth();
		int height = player.getHeight();
		videoAspectRatio = (float) height / width;
		// Read back by restoreScrollAfterPip once the activity has resumed out of PiP.
		savedScrollY = scrollView.getScrollY();
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 26) {
			Rect rect = new Rect();
			player.getGlobalVisibleRect(rect);
			Rational rational = new Rational(width, height);
			if (pipParamsBuilder == null) {
				pipParamsBuilder = new PictureInPictureParams.Builder();
			}
			pipParamsBuilder.setAspectRatio(rational);
			// The source rect hint lets the system animate the PiP window from the player's
			// current on-screen bounds.
			pipParamsBuilder.setSourceRectHint(rect);
			if (sdkInt >= 33) {
				pipParamsBuilder.setExpandedAspectRatio(rational);
			}
			if (sdkInt >= 31) {
				pipParamsBuilder.setSeamlessResizeEnabled(false);
			}
			enterPictureInPictureMode(pipParamsBuilder.build());
			// Set before the mode-change callback because onPause runs during the transition and
			// checks inPipMode. Setting it here keeps onPause from pausing the video.
			inPipMode = true;
		}
	}
	
	/**
	 * Fullscreen button handler installed by setupVideoCover. The two true flags are GSY's
	 * action-bar and status-bar options for the fullscreen window.
	 */
	private void enterFullscreen(BaseVideoPlayer videoPlayer, View view) {
		videoPlayer.startWindowFullscreen(this, true, true);
	}
	
	/**
	 * Shows the floating audio window only when overlay permission was recorded earlier and this
	 * article is at the top of the radio queue.
	 */
	private void showFloatAfterPermission() {
		if (SharedPrefUtils.getBoolean(getApplicationContext(), "isHaveFloatPermission", false)
				&& RadioEnqueueInfo.getTopId() == newsId) {
			showFloatWindow();
		}
	}
	
	// 视频滑出屏幕时缩到右下角小窗播放
	private void enterSmallVideoMode() {
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		// Acts only while the live player sits directly in the web view and is playing. A player
		// already in the small container or in PiP is left alone.
		if (player != null && player.getParent() != null && pipVideoPlayer.getParent() == webView && isVideoPlaying()) {
			smallVideoOriginalParams = pipVideoPlayer.getLayoutParams();
			// Half the screen width bounds the longer side. For example, on a 1080 px screen a
			// 1920x1080 player gives width 540 and height 303, while a 1080x1920 portrait player
			// gives height 540 and width 303.
			int width = ScreenUtils.getScreenWidth(this) / 2;
			ViewGroup.LayoutParams params = smallVideoOriginalParams;
			float ratio = (float) params.height / params.width;
			int height;
			if (ratio > 1.0F) {
				height = width;
				width = (int) (width / ratio);
			} else {
				height = (int) (width * ratio);
			}
			((ViewGroup) pipVideoPlayer.getParent()).removeView(pipVideoPlayer);
			FrameLayout.LayoutParams smallParams = new FrameLayout.LayoutParams(width, height);
			smallVideoContainer.addView(pipVideoPlayer, smallParams);
			smallVideoContainer.setVisibility(View.VISIBLE);
			pipVideoPlayer.setScrollSmallVideoMode(true);
			pipVideoPlayer.refreshControlLayout();
		}
	}
	
	/**
	 * Scroll listener for layouts without a cover, installed by setupRecommendList. The location
	 * array is allocated once and reused on every scroll event.
	 */
	private void onPageScrollChanged(int[] location, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		checkVideoScrollPosition();
		if (scrollY > maxScrollY) {
			maxScrollY = scrollY;
		}
		reportRecommendExposure(location);
	}
	
	/**
	 * Called from onResume. It scrolls back only after picture-in-picture has ended and a restore
	 * is pending, and the pending flag also unblocks the scroll checks.
	 */
	private void restoreScrollAfterPip() {
		if (!inPipMode && scrollRestorePending) {
			scrollView.scrollTo(0, savedScrollY);
			scrollRestorePending = false;
		}
	}
	
	/**
	 * Runs when the system reports picture-in-picture entered. The window first offers a pause
	 * action because the video is playing. The player is re-parented into pipContainer at the
	 * root's width; for example, width 1080 with ratio 0.563 gives height 608.
	 */
	private void moveVideoToPip() {
		if (pipVideoPlayer != null && pipOriginalParent != null) {
			updatePipActions(R.drawable.ic_pause_24dp, "pause", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
			// Keeps the PiP action in step with the player: pause while playing, play while
			// paused.
			pipVideoPlayer.setPipPlayStateChangeListener(playing -> onPipPlayStateChanged(playing));
			pipVideoPlayer.refreshControlLayout();
			int width = rootContainer.getWidth();
			int height = (int) (width * videoAspectRatio);
			pipOriginalParent.removeView(pipVideoPlayer);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			pipContainer.addView(pipVideoPlayer, params);
			pipContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Row 0 is the header inserted by setRecommendList, so it is ignored. ClickThrottle drops
	 * rapid repeat taps.
	 */
	private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (ClickThrottle.isFastClick()) {
			return;
		}
		if (position == 0) {
			return;
		}
		NewsData data = (NewsData) adapter.getItem(position);
		if (data != null) {
			//从相关推荐进入的二级页
			data.setTagSource(4);
			NewsJumpHelper.getInstance().openNewsDetail(getApplication(), data);
		}
	}
	
	/**
	 * Reverses enterSmallVideoMode. The player is re-added to the web view only when
	 * enterSmallVideoMode saved its params, and those params are cleared afterwards.
	 */
	private void exitSmallVideoMode(XhsLiveGsyVideoPlayer player) {
		if (isInSmallMode(player)) {
			smallVideoContainer.removeView(player);
			smallVideoContainer.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = smallVideoOriginalParams;
			if (params != null) {
				player.setLayoutParams(params);
				webView.addView(player);
				smallVideoOriginalParams = null;
				player.setScrollSmallVideoMode(false);
				player.refreshControlLayout();
			}
		}
	}
	
	/**
	 * Reports exposure of the recommended items once per activity, the first time the list's top
	 * rises above the screen bottom minus 100dp. For example, on a 2340 px screen at density 3 the
	 * threshold is 2040 px. Index 0 is the header row and is skipped, so at least two entries are
	 * needed.
	 */
	private void reportRecommendExposure(int[] location) {
		if (!recommendExposureReported) {
			List<NewsData> list = this.recommendList;
			if (list != null) {
				int size = list.size();
				int i = 1;
				if (size > 1) {
					recommendRecycler.getLocationInWindow(location);
					if (location[1] < (int) ScreenUtils2.getScreenHeight(EnApp.getInstance()) - SmartUtil.dp2px(100.0F)) {
						recommendExposureReported = true;
						for (; i < this.recommendList.size(); i++) {
							AliLogReporter.logExposureNews(this.recommendList.get(i), recommendAdapter.getVideoPlayTag());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Called when the recommend list's height changes. The stored height is what restoreWebWidth
	 * puts back after rotation.
	 */
	private void measureWebViewHeight() {
		if (webView != null) {
			webViewHeight = webView.getMeasuredHeight();
		}
	}
	
	/**
	 * Runs from onDestroy. It awards reading points and logs a finished read only if
	 * shouldRecordRead judges the article read, and it reports progress as 1.0.
	 */
	private void reportReadDuration() {
		endTime = System.currentTimeMillis();
		if (shouldRecordRead()) {
			String start = TimeFormatUtils.formatDateTime(startTime);
			String end = TimeFormatUtils.formatDateTime(endTime);
			IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId), IntegralEventType.FINISH_READING);
			AliLogReporter.logFinishRead(newsId, start, end, start, end, 0, 1.0F, visibleHeight(webView), showType, contentType, columnId, columnType, tagSource);
		}
	}
	
	/**
	 * Footer load-more handler. Paging is delegated to the comment fragment, which reports back
	 * through onCommentRefreshState.
	 */
	private void onLoadMoreComments(RefreshLayout layout) {
		Fragment fragment = currentFragment;
		if (fragment != null && fragment instanceof CommentFragment) {
			((CommentFragment) fragment).reloadData();
		}
	}
	
	/**
	 * Share image priority, lowest to highest: first article image, the detail's shareImage, then
	 * the active result's image for showType 3018. The result is "" when none is set.
	 */
	private String getShareImageUrl() {
		List<String> imgList = newsDetail.imgList;
		String url = imgList != null && !imgList.isEmpty() ? newsDetail.imgList.get(0) : "";
		if (!TextUtils.isEmpty(newsDetail.shareImage)) {
			url = newsDetail.shareImage;
		}
		if (showType == 3018) {
			ActiveResult activeResult = newsDetail.activeResult;
			if (activeResult != null) {
				url = activeResult.shareImgUrl;
			}
		}
		return url;
	}
	
	private void onRelatedItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (ClickThrottle.isFastClick()) {
			return;
		}
		if (position == 0) {
			return;
		}
		NewsData data = (NewsData) adapter.getItem(position);
		if (data != null) {
			data.setTagSource(4);
			NewsJumpHelper.getInstance().openNewsDetail(getApplication(), data);
		}
	}
	
	/**
	 * Asks the page to send its share data through the bridge. It is skipped once loadingNews is
	 * set.
	 */
	private void requestShareData() {
		if (webView != null && !loadingNews) {
			webView.loadUrl("javascript:window.xyJSBridgeIn.getShareData();");
		}
	}
	
	private void recordWebViewHeight() {
		if (webView != null) {
			webViewHeight = webView.getMeasuredHeight();
		}
	}
	
	/**
	 * Sets the Chinese text on textView and colours the keyword range, inclusive at both ends. For
	 * example, start 2 and end 5 colour characters 2 to 5 and return them as a string. Only
	 * showTypes 3016 and 3017 colour anything, and only when end is positive and inside the text;
	 * otherwise a zero-width span is set and "" is returned.
	 */
	private String highlightChineseKeyword(TextView textView, NewsReadResult newsReadResult) {
		String result = "";
		if (textView != null && newsReadResult != null) {
			SpannableString spChString = new SpannableString(newsReadResult.getChTxt());
			ForegroundColorSpan foreChSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
			if (newsReadResult.getChTxtKeywordEnd() > 0 && newsReadResult.getChTxt().length() > newsReadResult.getChTxtKeywordEnd()) {
				int type = shareData.showType;
				if (type == 3016 || type == 3017) {
					spChString.setSpan(foreChSpan, newsReadResult.getChTxtKeywordStart(), newsReadResult.getChTxtKeywordEnd() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					result = newsReadResult.getChTxt().substring(newsReadResult.getChTxtKeywordStart(), newsReadResult.getChTxtKeywordEnd() + 1);
				} else {
					spChString.setSpan(foreChSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			} else {
				spChString.setSpan(foreChSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(spChString);
		}
		return result;
	}
	
	/**
	 * Reuses the NewsData parsed from the launch bundle when present, so its fields are
	 * overwritten in place; otherwise a new instance is built. Players and the float window
	 * receive this object.
	 */
	private NewsData buildNewsData() {
		NewsData data = newsData;
		if (data == null) {
			data = new NewsData();
		}
		data.setId(newsId);
		data.setShowType(showType);
		data.setContentType(contentType);
		data.setColumnType(columnType);
		data.setColumnId(columnId);
		data.setAllowComment(allowComment);
		data.setDetailUrl(sourceDetailUrl);
		data.setCoverPicture(coverPicture);
		NewDetailData detail = newsDetail;
		if (detail != null) {
			data.setVoiceBroadcastAudio(detail.voiceBroadcastAudio);
		}
		return data;
	}
	
	/**
	 * Tapping the corner window hides its small controls and scrolls back to where the video was
	 * when it was set up.
	 */
	private void onSmallVideoClick(XhsLiveGsyVideoPlayer player, View view) {
		player.getLayout_small_control().setVisibility(View.GONE);
		scrollView.scrollTo(0, smallVideoScrollY);
	}
	
	private void setupEmptyRetry() {
		emptyLayout.setEmptyRetryListener(v -> onEmptyRetry(v));
	}
	
	/**
	 * The action string is the platform's overlay-permission settings screen for this package. The
	 * user's choice is read in onActivityResult.
	 */
	private void requestOverlayPermission() {
		Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
	}
	
	/**
	 * Runs after layout (posted by setupSmallVideo), so the player's on-screen position is final
	 * when it is recorded.
	 */
	private void onVideoPosted(XhsLiveGsyVideoPlayer player) {
		recordVideoPosition(player);
	}
	
	/**
	 * English counterpart of highlightChineseKeyword, with the same inclusive-range and showType
	 * rules.
	 */
	private String highlightEnglishKeyword(TextView textView, NewsReadResult newsReadResult) {
		String result = "";
		if (textView != null && newsReadResult != null) {
			SpannableString spEnString = new SpannableString(newsReadResult.getEnTxt());
			ForegroundColorSpan foreEnSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
			if (newsReadResult.getEnTxtKeywordEnd() > 0 && newsReadResult.getEnTxt().length() > newsReadResult.getEnTxtKeywordEnd()) {
				int type = shareData.showType;
				if (type == 3016 || type == 3017) {
					spEnString.setSpan(foreEnSpan, newsReadResult.getEnTxtKeywordStart(), newsReadResult.getEnTxtKeywordEnd() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					result = newsReadResult.getEnTxt().substring(newsReadResult.getEnTxtKeywordStart(), newsReadResult.getEnTxtKeywordEnd() + 1);
				} else {
					spEnString.setSpan(foreEnSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			} else {
				spEnString.setSpan(foreEnSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(spEnString);
		}
		return result;
	}
	
	/**
	 * Adds the logged-in user's reporter id to the page URL; returns "" for users without a
	 * reporter profile.
	 */
	private String getReporterParam() {
		UserInfoResult user = AppPrefs.getUserInfo(this);
		if (user != null && user.reporter != null) {
			return "&reportId=" + user.reporter.id;
		}
		return "";
	}
	
	/**
	 * Share-menu toggle: an already collected article is removed from bookmarks, otherwise the
	 * collect dialog opens.
	 */
	private void handleCollectClick(boolean collected) {
		if (collected) {
			cancelCollect();
		} else {
			showCollectDialog();
		}
	}
	
	/**
	 * The title is always refreshed, but the news item is replaced only when the window currently
	 * holds a different document.
	 */
	private void fillFloatWindow(FloatWindowManager manager) {
		manager.setTitle(newsDetail.title);
		if (manager.getDocId() == newsId) {
			return;
		}
		manager.setNews(buildNewsData());
	}
	
	private void applyTranslator(String code) {
		presenter.loadSupportLanguages(code);
	}
	
	/**
	 * Downloads only if the permission request was granted; a denied request does nothing.
	 */
	private void downloadFile(String url, Boolean granted) throws Exception {
		if (granted) {
			DownloadUtils.download(this, url, new DownloadToastCallback(this));
		}
	}
	
	private int getFontSize() {
		return FontSizeHelper.getFontSize(this);
	}
	
	/**
	 * RxPermissions emits one boolean for the whole request, true only when both storage
	 * permissions are granted.
	 */
	private void requestDownloadPermission(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		new RxPermissions(this)
			.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
			.subscribe(granted -> downloadFile(url, granted));
	}
	
	/**
	 * 按设计稿比例（750 宽）设置 view 的高度
	 */
	private void setViewHeightRatio(View view, float ratio) {
		if (view == null) {
			return;
		}
		// Height follows a 750-wide design with 20dp side padding. For example, on a 1080 px
		// screen at density 3 with ratio 380: (1080 - 120) * 380 / 750 = 486 px.
		int width = (int) ScreenUtils2.getScreenWidth(this);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = (int) ((width - SmartUtil.dp2px(20.0F) * 2) * ratio / 750.0F);
			view.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * GONE and INVISIBLE views both count as 0, so hidden bars do not shrink the computed screen
	 * area.
	 */
	private int visibleHeight(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			return view.getMeasuredHeight();
		}
		return 0;
	}
	
	/**
	 * Scroll listener for the full-screen web layouts (3100/3101), where the web view scrolls
	 * itself instead of the NestedScrollView.
	 */
	private void onWebViewScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		checkWebVideoScrollPosition();
	}
	
	/**
	 * The type is carried through to thirdLogin and onUserInfoLoaded: 1 (from requestLogin) ends
	 * in loginSuccess, 2 (from requestUserInfo) in getUserInfo.
	 */
	private void showLoginDialog(int type) {
		LoginDialog loginDialog = new LoginDialog(this, R.style.selectorDialog);
		loginDialog.setListener(new ShareDialogCallback(type));
		loginDialog.show();
	}
	
	// 画中画窗口尺寸变化时让播放器跟随
	private void onLayoutChangeForPip(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Registered on the decor view in initViews. Resizing only when the width changed stops
		// setLayoutParams from triggering endless layout passes.
		if (isInPictureInPictureMode()) {
			XhsLiveGsyVideoPlayer player = pipVideoPlayer;
			if (player != null) {
				int width = right - left;
				int height = bottom - top;
				ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
				if (layoutParams != null && layoutParams.width != width) {
					layoutParams.width = width;
					layoutParams.height = height;
					pipVideoPlayer.setLayoutParams(layoutParams);
				}
			}
		}
	}
	
	/**
	 * The score and keyword views use INVISIBLE so they keep their layout space; the icon and
	 * description use GONE and collapse.
	 */
	private void setShareIconVisibility(ImageView xiSaysIcon, View score, TextView keyText, TextView descText, boolean xisays, boolean scoreVisible, boolean keyVisible, boolean descVisible) {
		xiSaysIcon.setVisibility(xisays ? View.VISIBLE : View.GONE);
		score.setVisibility(scoreVisible ? View.VISIBLE : View.INVISIBLE);
		keyText.setVisibility(keyVisible ? View.VISIBLE : View.INVISIBLE);
		descText.setVisibility(descVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Text-selection menu. Translate is offered only when the article allows paragraph translation
	 * and the page is still in its original language.
	 */
	private void updateActionList() {
		if (webView == null) {
			return;
		}
		List<String> actionList = new ArrayList<>();
		actionList.add("Copy");
		actionList.add("Search");
		if (paragraphTranslation && (TextUtils.isEmpty(translatorCode) || "English".equals(translatorCode))) {
			actionList.add("Translate");
		}
		webView.setActionList(actionList);
	}
	
	/**
	 * Only reacts to true; a false value leaves the buttons as they are.
	 */
	private void setPlayButtonsVisible(boolean visible) {
		if (visible) {
			playButton.setVisibility(View.VISIBLE);
			playButtonSecondary.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 计算占位的高度
	 */
	private void adjustPlaceholderHeight() {
		int type;
		// A placeholder as tall as the status bar is used for plain articles. It is 0 for types
		// 3100/3101 and for cover layouts, whose content draws under a transparent status bar.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			(type = showType) != 3100 && type != 3101 && TextUtils.isEmpty(coverPicture)
				? StatusBarUtils.getStatusBarHeight(getApplication()) : 0);
		placeholderView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Records whether the bar should show so onKeyboardChanged can bring it back after hiding it
	 * for the keyboard.
	 */
	private void updateBottomBarVisibility(int type) {
		if (type != 3014 && type != 3016 && type != 3017 && type != 3100 && type != 3101) {
			if (bottomView != null) {
				bottomView.setVisibility(View.VISIBLE);
				bottomBarVisible = true;
			}
		} else {
			if (bottomView != null) {
				bottomView.setVisibility(View.GONE);
				bottomBarVisible = false;
			}
		}
	}
	
	/**
	 * Locale.US keeps %f using a '.' decimal separator; a comma locale would produce invalid
	 * JavaScript. For example, 0.5 becomes monitorRead(0.500000).
	 */
	private void monitorReadJs(double progress) {
		String command = String.format(Locale.US, "javascript:xyJSBridgeIn.monitorRead(%f);", Double.valueOf(progress));
		if (webView != null) {
			webView.loadUrl(command);
		}
	}
	
	// 设置 webView 相关事件
	private void setupWebView() {
		// Called from initViews and again after onNewsDetailLoaded replaces the web view, so each
		// new TransWebView gets the bridge, clients and scroll listener.
		webView.initSettings();
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setSavePassword(false);
		webView.setActionSelectListener(this);
		(jsBridge = new JsBridge(this, () -> notifyReadEndOnUi())).setOnJSBindListener(this);
		jsBridge.setNewsId(newsId);
		jsBridge.setShowType(showType);
		jsBridge.setWebView(webView);
		webView.addJavascriptInterface(jsBridge, "xyJSBridge");
		webView.setPictureListener((view, picture) -> onPictureUpdated(view, picture));
		webView.setWebChromeClient(new CustomViewChromeClient());
		webView.setListener(this, this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The plain article layout lets the web view wrap its content so the outer
				// NestedScrollView scrolls it. The video-style types keep their fixed height.
				if (showType != 3014 && showType != 3016 && showType != 3017) {
					ViewGroup.LayoutParams params = webView.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					webView.setLayoutParams(params);
					webView.requestLayout();
				}
				if (needResizeWebView) {
					needResizeWebView = false;
					// Injected once after a font change. It waits 600 ms for reflow, then reports
					// the body height back through xyJSBridge.resize.
					webView.loadUrl("javascript: function resizeWebviewHeight() {  var height = document.body.getBoundingClientRect().height;  javascript:xyJSBridge.resize(height); } setTimeout(resizeWebviewHeight, 600); ");
				}
				super.onPageFinished(view, url);
				// A non-http about:blank finish is treated as a failed load and shows the network
				// error.
				if (!TextUtils.isEmpty(url) && !url.contains("http") && url.contains("about:blank")) {
					showErrorView(getString(R.string.netword_error));
				} else {
					hideEmptyView();
					Logger.debug(TAG, "onPageFinished");
					requestShareData();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap bitmap) {
				super.onPageStarted(view, url, bitmap);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingNews = false;
				showErrorView(getString(R.string.netword_error));
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The handler must receive either proceed or cancel for the load to continue or
				// stop. The dialog path lets the user choose, and other channels always cancel.
				if (ChannelUtils2.isGoogleChannel()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setMessage("SSL authentication failed, continue to access?");
					builder.setPositiveButton("Continue", (dialog, which) -> proceedSsl(handler, dialog, which));
					builder.setNegativeButton("Cancel", (dialog, which) -> cancelSsl(handler, dialog, which));
					builder.create().show();
				} else {
					handler.cancel();
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Returning false lets the web view load every navigation itself instead of
				// handing it to another app.
				return false;
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Sub-resource failures such as images are ignored. Only a main-frame error
				// replaces the page with the error view.
				if (!request.isForMainFrame()) {
					return;
				}
				loadingNews = false;
				showErrorView(getString(R.string.netword_error));
			}
		});
		setupScrollListener(showType);
	}
	
	private static void proceedSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
		handler.proceed();
	}
	
	private static void cancelSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
		handler.cancel();
	}
	
	/**
	 * Cover layouts use the light "more" icon over the image; 3100/3101 without a cover use the
	 * dark share icon.
	 */
	private void updateTitleMoreIcon() {
		if (!TextUtils.isEmpty(coverPicture)) {
			timechainMoreButton.setImageResource(R.drawable.newdetail_title_more_chen);
		} else {
			int type = showType;
			if (type == 3100 || type == 3101) {
				timechainMoreButton.setImageResource(R.drawable.ic_news_share_dark);
			}
		}
	}
	
	/**
	 * Called by the page when its audio stops. The analytics event is sent and the page is told to
	 * stop through onMp3Stop.
	 */
	private void onAudioStopped() {
		//停止收听统计
		UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.followReadPlay);
		if (webView != null) {
			webView.loadUrl("javascript:xyJSBridgeIn.onMp3Stop();");
		}
	}
	
	/**
	 * Reuses a comment fragment already added under its class-name tag, so the fragment is added
	 * only once. currentFragment must end up as a CommentFragment because of the cast below.
	 */
	private void showCommentFragment() {
		if ((currentFragment = getSupportFragmentManager().findFragmentByTag(CommentFragment.class.getName())) == null) {
			addFragment(R.id.rl_comment_container, CommentFragment.newInstance(commentArgs), CommentFragment.class.getName());
		}
		((CommentFragment) currentFragment).setStateListener((loaded, hasMore, noData) -> onCommentRefreshState(loaded, hasMore, noData));
	}
	
	/**
	 * Triggered by onStopAudioMonitor and calls the page's stopAudioMonitor function.
	 */
	private void stopAudioMonitoring() {
		//停止收听统计
		UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.followReadPlay);
		if (webView != null) {
			webView.loadUrl("javascript:stopAudioMonitor();");
		}
	}
	
	/**
	 * Fades the title background in over the first 40dp of scroll. For example, at density 3, 40dp
	 * is 120 px, so a scroll of 60 gives alpha 0.5, where icons switch from the light set to the
	 * theme set. The web-view listener serves 3100/3101; cover layouts use the outer scroll view
	 * through onNewsScroll.
	 */
	private void setupScrollListener(int showType) {
		if (showType == 3100 || showType == 3101) {
			timechainBackground.setAlpha(0.0F);
			webView.setOnTransScrollChangeListener(new TransWebView.ScrollChangeListener() {
				@Override
				public void onScrolled(int l, int t, int oldl, int oldt) {
					int y = webView.getScrollY();
					if (y > maxScrollY) {
						maxScrollY = y;
					}
					float alpha = y * 1.0F / SmartUtil.dp2px(40.0F);
					scrollAlpha = alpha;
					timechainBackground.setAlpha(alpha);
					if (alpha < 0.5F) {
						timechainBackButton.setImageResource(R.drawable.goback_white);
						if (!TextUtils.isEmpty(coverPicture)) {
							timechainMoreButton.setImageResource(R.drawable.newdetail_title_more_chen);
							setPlayStateIcon(playState);
						} else {
							timechainMoreButton.setImageResource(R.drawable.ic_news_share_dark);
						}
						StatusBarUtils.setDarkTransparent(NewsDetailActivity.this);
					} else {
						timechainBackButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_white);
						if (!TextUtils.isEmpty(coverPicture)) {
							timechainMoreButton.setImageResource(lightMode ? R.drawable.newdetail_title_more : R.drawable.newdetail_title_more_chen);
							setPlayStateIcon(playState);
						} else {
							timechainMoreButton.setImageResource(lightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
						}
						if (lightMode) {
							StatusBarUtils.setLightTransparent(NewsDetailActivity.this);
						} else {
							StatusBarUtils.setDarkTransparent(NewsDetailActivity.this);
						}
					}
				}
				
				@Override
				public void onScrollTop(int l, int t, int oldl, int oldt) {
					resetTitleBarIcons();
				}
				
				@Override
				public void onScrollBottom(int l, int t, int oldl, int oldt) {
				}
			});
		}
		if (!TextUtils.isEmpty(coverPicture)) {
			resetTitleBarIcons();
			// The NestedScrollView keeps a single View.OnScrollChangeListener, so this replaces
			// the one installed by setupRecommendList whenever a cover is present.
			scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNewsScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
		}
	}
	
	/**
	 * Title-bar buttons go through onViewClick; the bottom bar's actions use its own listener
	 * setters.
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		timechainBackButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		playButtonSecondary.setOnClickListener(this);
		translateButton.setOnClickListener(this);
		translateButtonSecondary.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		timechainMoreButton.setOnClickListener(this);
		bottomView.setOnUpCommentListener(() -> onUpCommentClick());
		bottomView.setOnForwardListener(() -> onForwardClick());
		bottomView.setOnLaunchListener(like -> onLaunchToggle(like));
		bottomView.setOnCollectionListener(() -> onCollectionClick());
		bottomView.setFontListener(new DetailBottomView.FontListener() {
			@Override
			public void onFontScript(String url) {
				// The font script changes text size and height, so the next onPageFinished
				// re-measures the page and the title icons return to their scroll-top state.
				webView.loadUrl(url);
				needResizeWebView = true;
				if (showType == 3100 || showType == 3101 || !TextUtils.isEmpty(coverPicture)) {
					resetTitleBarIcons();
				}
			}
			
			@Override
			public void onFontPanelOpen() {
			}
		});
	}
	
	/**
	 * Posted one second after onResume. It resumes only a video that was playing at pause time and
	 * belongs to this page or to the recommendation lists.
	 */
	private void resumeVideoAfterDelay() {
		if (wasPlayingOnPause && (GSYVideoManager.instance().getPlayTag().equals("RelationRecommend") || GSYVideoManager.instance().getPlayTag().equals(playTag))) {
			GSYVideoManager.onResume();
		}
		setPlayStateIcon(playState);
	}
	
	/**
	 * Plain articles get a solid status bar matching the theme, types 3100/3101 and cover layouts
	 * get a dark transparent bar, and types 3014/3016/3017 get a fixed grey.
	 */
	private void updateStatusBar() {
		int type = showType;
		if (type != 3014 && type != 3016 && type != 3017) {
			if (type != 3100 && type != 3101 && TextUtils.isEmpty(coverPicture)) {
				StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? com.dravator.common.R.color.transparent : net.dravator.core.R.color.bg_main_dark), lightMode);
			} else {
				StatusBarUtils.setDarkTransparent(this);
			}
		} else {
			StatusBarUtils.setStatusBarColor(this, lightMode ? Color.parseColor("#E7E7E7") : Color.parseColor("#1F1F1F"), lightMode);
		}
	}
	
	/**
	 * Installs the cover, callbacks and controls on a player already stored in videoPlayers under
	 * videoUrl; without that entry nothing happens. Tapping the cover starts playback. The
	 * per-news playTag lets onPause, onResume and onDestroy tell this page's videos apart.
	 */
	private void setupVideoCover(String cover, String videoUrl) {
		BaseVideoPlayer player = videoPlayers.get(videoUrl);
		if (player == null) {
			return;
		}
		BaseVideoPlayer.PlayStateListener playStateListener = player.getPlayStateListener();
		View thumbImageView = LayoutInflater.from(this).inflate(R.layout.video_player_cover_layout, null);
		ImageView videoCoverIv = thumbImageView.findViewById(R.id.video_player_cover_image);
		ImageLoader.with(this).placeholder(1).load(cover).into(videoCoverIv);
		thumbImageView.setLayoutParams(player.getLayoutParams());
		thumbImageView.setOnClickListener(v -> playVideoOnCoverClick(videoUrl, player, v));
		player.setCompleteCallBack((url, objects) -> onVideoComplete(player, url, objects));
		playTag = "NewsDetailActivity_mPlayTag_" + newsId;
		new GSYVideoOptionBuilder().setThumbImageView(thumbImageView).setUrl(videoUrl).setPlayTag(playTag).setNeedLockFull(true)
			.setShowPauseCover(true).setVideoAllCallBack(new GSYSampleCallBack() {
				@Override
				public void onPrepared(String url, Object... objects) {
					super.onPrepared(url, objects);
					if (playStateListener != null) {
						playStateListener.onResumed();
					}
				}
				
				@Override
				public void onClickStartIcon(String url, Object... objects) {
					super.onClickStartIcon(url, objects);
					player.setActionTime(System.currentTimeMillis());
				}
				
				@Override
				public void onAutoComplete(String url, Object... objects) {
					super.onAutoComplete(url, objects);
					// 关闭全屏
					if (player.isIfCurrentIsFullscreen()) {
						player.onBackFullscreen();
					}
					// In picture-in-picture a finished video restarts, but only if it still owns
					// GSY's current play tag, so the PiP window keeps playing.
					if (inPipMode) {
						if (playTag.equals(GSYVideoManager.instance().getPlayTag())) {
							VideoAutoPlayState.setActive(true);
							player.startPlayLogic();
						}
					} else {
						// Outside PiP, playback is released and the player is detached so the page
						// content shows again.
						GSYVideoManager.releaseAllVideos();
						//将video播放器移除
						if (player.getParent() != null) {
							((ViewGroup) player.getParent()).removeView(player);
						}
					}
				}
				
				@Override
				public void onComplete(String url, Object... objects) {
					super.onComplete(url, objects);
					if (playStateListener != null) {
						playStateListener.onCompleted();
					}
					// 关闭全屏
					if (player.isIfCurrentIsFullscreen()) {
						player.onBackFullscreen();
					}
					// Completion releases all GSY playback and drops the player from the web view.
					GSYVideoManager.releaseAllVideos();
					if (webView != null) {
						webView.removeView(player);
					}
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
					if (playStateListener != null) {
						playStateListener.onResumed();
					}
				}
				
				@Override
				public void onClickStop(String url, Object... objects) {
					super.onClickStop(url, objects);
					if (playStateListener != null) {
						playStateListener.onPaused();
					}
				}
			}).build(player);
		//重置返回键
		player.getBackButton().setVisibility(View.GONE);
		//设置全屏按键功能
		player.getFullscreenButton().setOnClickListener(v -> enterFullscreen(player, v));
	}
	
	/**
	 * Uses the given text, or failing that the last selection. Texts over 2000 characters are
	 * refused with a toast. The pending selection is cleared only after a request is sent.
	 */
	private void submitTranslation(String content) {
		if (TextUtils.isEmpty(content)) {
			content = pendingTranslation;
		}
		if (TextUtils.isEmpty(content)) {
			return;
		}
		if (content.length() > 2000) {
			ToastHelper.showToast(getString(R.string.detail_trans_length_limit));
			return;
		}
		presenter.translateText(getApplicationContext(), content);
		pendingTranslation = "";
	}
	
	// 根据英文和中文的实际行高调整中文的上边距
	private void adjustTextMargins(TextView english, TextView chinese, float englishRatio, float chineseRatio) {
		// Posted so line counts are known. For example: width 1080, density 3, ratios 380/270 give
		// limits of 486 and 345 px. Three English lines of 50 px plus 6 px spacing each give 168.
		// Eight Chinese lines of 50 px give 400. The result is margin 486 - 168 - 55 = 263, and
		// topMargin becomes max(3, 175) = 175.
		english.post(new Runnable() {
			@Override
			public void run() {
				Paint englishPaint = english.getPaint();
				int viewWidth = (int) ScreenUtils2.getScreenWidth(NewsDetailActivity.this);
				//字符高度
				Paint.FontMetricsInt englishFontMetrics = englishPaint.getFontMetricsInt();
				int englishLimit = (int) ((viewWidth - SmartUtil.dp2px(20.0F) * 2) * englishRatio / 750.0F);
				//文字高度 包括上下行间距
				int englishHeight = (englishFontMetrics.descent - englishFontMetrics.ascent) * english.getLineCount()
					+ english.getLineCount() * SmartUtil.dp2px(2.0F);
				Paint.FontMetricsInt chineseFontMetrics = chinese.getPaint().getFontMetricsInt();
				int chineseLimit = (int) ((viewWidth - SmartUtil.dp2px(20.0F) * 2) * chineseRatio / 750.0F);
				int chineseHeight = (chineseFontMetrics.descent - chineseFontMetrics.ascent) * chinese.getLineCount();
				LinearLayout.LayoutParams chineseLp = (LinearLayout.LayoutParams) chinese.getLayoutParams();
				if (chineseLp != null) {
					if (englishHeight > 0 && englishHeight < englishLimit) {
						if (chineseHeight > 0 && chineseLimit < chineseHeight) {
							int marginTop = englishLimit - englishHeight - (chineseHeight - chineseLimit);
							if (marginTop > 0) {
								chineseLp.topMargin = Math.max(SmartUtil.dp2px(1.0F), marginTop * 2 / 3);
							} else {
								//最小也要有1dp
								chineseLp.topMargin = SmartUtil.dp2px(1.0F);
							}
						} else {
							// Both texts fit their boxes here. englishHeight is below
							// englishLimit, so the margin is negative and pulls the Chinese text
							// upward; for example (168 - 486) / 3 = -106.
							chineseLp.topMargin = (englishHeight - englishLimit) / 3;
						}
					} else if (chineseHeight > 0 && chineseLimit > chineseHeight) {
						// English overflows but Chinese fits. The value is negative, moving
						// Chinese up by an eighth of its spare room.
						chineseLp.topMargin = (chineseHeight - chineseLimit) / 8;
					} else {
						chineseLp.topMargin = SmartUtil.dp2px(1.0F);
					}
					chinese.setLayoutParams(chineseLp);
				}
				// Removes this Runnable in case it is still queued, so it does not run again.
				english.removeCallbacks(this);
			}
		});
	}
	
	/**
	 * Items open through onRecommendItemClick, a change in list height re-measures the web view,
	 * and the scroll listener feeds video-position checks and exposure reporting.
	 */
	private void setupRecommendList() {
		(recommendAdapter = new RelatedNewsAdapter(this)).setOnItemClickListener((adapter, view, position) -> onRecommendItemClick(adapter, view, position));
		// The list's height changes as its rows bind; each change re-measures the page.
		recommendRecycler.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			if (b - t != ob - ot) measureWebViewHeight();
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recommendRecycler.setLayoutManager(layoutManager);
		recommendRecycler.setAdapter(recommendAdapter);
		recommendRecycler.setNestedScrollingEnabled(false);
		int[] location = new int[2];
		scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onPageScrollChanged(location, v, scrollX, scrollY, oldScrollX, oldScrollY));
	}
	
	/**
	 * A user-initiated shrink; smallModeByUser keeps the corner window even when the video's slot
	 * scrolls back into view.
	 */
	private void onShowSmallClick(View view) {
		smallModeByUser = true;
		enterSmallVideoMode();
	}
	
	/**
	 * Only load-more is enabled, and only by explicit pull. The footer text comes from
	 * updateFooterText.
	 */
	private void setupRefreshLayout() {
		setRefreshMode(EdgeSelection.BOTTOM);
		ListRefreshFooter refreshFooter = new ListRefreshFooter(EnApp.getInstance());
		refreshFooter.setmOnHintLoadMore(this::updateFooterText);
		refreshLayout.setRefreshFooter(refreshFooter);
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
		refreshLayout.setEnableOverScrollDrag(false);
	}
	
	/**
	 * Replaces any existing players with one live player at the page's coordinates. The call
	 * arrives on the UI thread (posted by playVideoList), and Activity.runOnUiThread runs
	 * immediately there, so removeVideos finishes before the new player is added.
	 */
	private void addLiveVideoPlayer(NewsVideoData data, int width, int height, int x, int y) {
		if (webView == null) {
			return;
		}
		removeVideos();
		String url = data.getUrl();
		XhsLiveGsyVideoPlayer player = new XhsLiveGsyVideoPlayer(this, Boolean.FALSE);
		player.setShowSpeed(true);
		player.setItem(buildNewsData());
		videoPlayers.put(url, player);
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) player.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
		} else {
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.x = x;
			layoutParams.y = y;
		}
		player.setLayoutParams(layoutParams);
		if (player.getParent() instanceof ViewGroup) {
			player.setLayoutParams(layoutParams);
		} else {
			webView.addView(player, layoutParams);
		}
		// Live videos get an empty cover URL, and setupVideoCover must run after the player is
		// stored in videoPlayers.
		setupVideoCover("", url);
		player.getIvShowSmall().setOnClickListener(v -> onShowSmallClick(v));
		player.setUp(url, true, null, videoTitle);
		// Only this player type becomes the PiP and small-window candidate; addVideoPlayer does
		// not set it.
		pipVideoPlayer = player;
		setupSmallVideo(player);
		if (!TextUtils.isEmpty(url)) {
			VideoAutoPlayState.setActive(true);
			player.startPlay();
		} else {
			Timber.d("video url is invalid");
		}
	}
	
	private void setupLoadMore() {
		refreshLayout.setOnLoadMoreListener(layout -> onLoadMoreComments(layout));
	}
	
	/**
	 * Iterates a copy of the values before clearing the map, then removes each player from the web
	 * view.
	 */
	private void removeAllVideos() {
		GSYVideoManager.releaseAllVideos();
		if (!videoPlayers.isEmpty()) {
			for (BaseVideoPlayer player : new ArrayList<>(videoPlayers.values())) {
				if (webView != null && player != null) {
					webView.removeView(player);
				}
			}
			videoPlayers.clear();
		}
	}
	
	private void setLikeState(Boolean isLike) {
		bottomView.setLikeStatus(isLike);
	}
	
	/**
	 * Same setup as the recommend list, without a scroll listener. Row heights feed the stored
	 * web-view height.
	 */
	private void setupRelatedList() {
		(relatedAdapter = new RelatedNewsAdapter(this)).setOnItemClickListener((adapter, view, position) -> onRelatedItemClick(adapter, view, position));
		relatedRecycler.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			if (b - t != ob - ot) recordWebViewHeight();
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		relatedRecycler.setLayoutManager(layoutManager);
		relatedRecycler.setAdapter(relatedAdapter);
		relatedRecycler.setNestedScrollingEnabled(false);
	}
	
	/**
	 * Tells the page to show a score of 0 for showType 3014, whose follow-read flow is not scored
	 * here.
	 */
	private void readScoreJs() {
		String command = String.format(Locale.ROOT, "javascript:xyJSBridgeIn.readScore(%d,%s);", Integer.valueOf(0), "");
		if (webView != null) {
			webView.loadUrl(command);
		}
	}
	
	/**
	 * Opens the share menu only after share data exists, which happens once the detail has loaded.
	 */
	private void showShareDialog() {
		ShareDialog dialog = menuDialog;
		if (dialog != null && shareData != null) {
			dialog.show();
		}
	}
	
	private void showReporterFragment() {
		int type = showType;
		// The reporter Q&A section appears only for regular article types. It is added once under
		// its class-name tag, and the section hides itself when the fragment reports no data.
		if (type != 3014 && type != 3016 && type != 3017 && type != 3018 && type != 3020 && type != 3100 && type != 3101) {
			if ((reporterFragment = (AskMeFragment) getSupportFragmentManager().findFragmentByTag(AskMeFragment.class.getName())) == null) {
				reporterFragment = AskMeFragment.newInstance();
				Bundle bundle = new Bundle();
				bundle.putInt("source", AskMeFragment.SOURCE_NEWS_DETAIL);
				bundle.putLong("newsId", newsId);
				reporterFragment.setArguments(bundle);
				Fragment comments = currentFragment; // the comment list stays the current one
				replaceFragment(R.id.rl_reporter_container, reporterFragment, AskMeFragment.class.getName());
				currentFragment = comments;
			}
			reporterFragment.setOnStateListener(new AskMeFragment.AskMeCallback() {
				@Override
				public void onDataLoaded() {
				}
				
				@Override
				public void onDataEmpty() {
					reporterContainer.setVisibility(View.GONE);
				}
			});
		}
	}
	
	/**
	 * Retry button on the error view. It clears the error and loading flags and restarts loading,
	 * unless the network is still down.
	 */
	private void onEmptyRetry(View v) {
		if (isNetworkUnavailable()) {
			return;
		}
		hasError = false;
		loadingNews = false;
		initData(null);
	}
	
	/**
	 * Score bands: 0 to 59 "Good Try!", 60 to 79 "Good Job!", 80 to 89 "Great!". 90 and above, and
	 * any negative score, give "Marvellous!".
	 */
	private void showFollowScoreToast(FollowReadResult result) {
		int score = result.score;
		HToast.show(score >= 0 && score < 60 ? "Good Try!"
			: 60 <= score && score < 80 ? "Good Job!" : 80 <= score && score < 90 ? "Great!" : "Marvellous!");
	}
	
	/**
	 * Records the current scroll so a tap on the small window can return here, then measures the
	 * player's position after layout.
	 */
	private void setupSmallVideo(XhsLiveGsyVideoPlayer player) {
		smallVideoScrollY = scrollView.getScrollY();
		player.setOnSmallScrollClickListener(v -> onSmallVideoClick(player, v));
		player.post(() -> onVideoPosted(player));
	}
	
	/**
	 * The bridge calls this from its own thread, so ending the read is moved to the UI thread.
	 */
	private void notifyReadEndOnUi() {
		runOnUiThread(() -> endReading());
	}
	
	private void startAudioReading() {
		if (jsBridge != null) {
			jsBridge.readNewsPlay();
		}
	}
	
	/**
	 * 生成习语/每日一词的分享图
	 */
	private void buildSharePoster(ShareData data) {
		// The condition reduces to types 3014, 3016 and 3017. The poster is 16:9 portrait at
		// screen width, for example 1080 x 1920 px, and is added to shareContainer for later
		// capture by onSharePoster.
		if (data != null) {
			int type = data.showType;
			if (type != 3018 && type != 3100 && type != 3101
					&& (type == 3014 || type == 3016 || type == 3017)) {
				shareView = View.inflate(getApplication(), net.dravator.core.R.layout.share_newsdetail_layout, null);
				LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(this) * 16.0F / 9.0F));
				//暗黑色调整分享壳的背景
				shareView.findViewById(net.dravator.core.R.id.rl_bottom_app_erweima)
					.setBackgroundResource(lightMode ? net.dravator.core.R.drawable.share_newsdetail_bottom_bg
						: net.dravator.core.R.drawable.share_newsdetail_bottom_bg_dark);
				TextView title = shareView.findViewById(net.dravator.core.R.id.tv_title);
				title.setTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.black) : getResources().getColor(net.dravator.core.R.color.white_85));
				TextView shareDes = shareView.findViewById(net.dravator.core.R.id.tv_share_des);
				shareDes.setTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.fllow_read_bottom_des) : getResources().getColor(net.dravator.core.R.color.white_65));
				ImageView poster = shareView.findViewById(net.dravator.core.R.id.iv_bg);
				xiSaysIcon = shareView.findViewById(net.dravator.core.R.id.iv_xi_says_icon);
				shareScoreView = shareView.findViewById(net.dravator.core.R.id.share_score_include);
				scoreText = shareView.findViewById(R.id.tv_score);
				shareDesText = shareView.findViewById(R.id.tv_des);
				TextView dayWordShareDesText = shareView.findViewById(net.dravator.core.R.id.tv_share_des);
				dayWordKeyText = shareView.findViewById(net.dravator.core.R.id.iv_dayword_key);
				TextView txtViewPosterTitle = shareView.findViewById(net.dravator.core.R.id.tv_share_en);
				TextView txtViewPosterContent = shareView.findViewById(net.dravator.core.R.id.tv_share_zh);
				shareContentLayout = shareView.findViewById(net.dravator.core.R.id.ll_share_content);
				txtViewPosterTitle.setTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.white) : getResources().getColor(net.dravator.core.R.color.white_85));
				txtViewPosterContent.setTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.white) : getResources().getColor(net.dravator.core.R.color.white_85));
				// Needs the poster views looked up above; it sets which score and keyword views
				// show.
				updateScoreUi(data, true);
				if (showType == 3017) {
					setViewHeightRatio(txtViewPosterTitle, 380.0F);
					setViewHeightRatio(txtViewPosterContent, 270.0F);
				} else if (data.showType == 3016) {
					setViewHeightRatio(txtViewPosterTitle, 300.0F);
					setViewHeightRatio(txtViewPosterContent, 300.0F);
				} else {
					setViewHeightRatio(txtViewPosterTitle, 450.0F);
					setViewHeightRatio(txtViewPosterContent, 200.0F);
				}
				NewsReadResult readResult = data.readResult;
				if (readResult != null && !TextUtils.isEmpty(readResult.getShareImg())) {
					ImageLoader.with(getApplication()).cacheStrategy(3).loadUrl(data.readResult.getShareImg()).into(poster);
				}
				//分别设置每一块 english和chinese的自适应
				TextViewCompat.setAutoSizeTextTypeWithDefaults(txtViewPosterTitle, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
				// Each block shrinks its text to fit the fixed height set above, from 35dip down
				// to 8dip in 1dip steps; the content block uses 25 down to 6.
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(txtViewPosterTitle, 8, 35, 1, TypedValue.COMPLEX_UNIT_DIP);
				TextViewCompat.setAutoSizeTextTypeWithDefaults(txtViewPosterContent, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(txtViewPosterContent, 6, 25, 1, TypedValue.COMPLEX_UNIT_DIP);
				if (showType == 3017) {
					// For 3017 the title block holds the Chinese text and the content block the
					// English; the other types are the other way round.
					String englishWordText = highlightChineseKeyword(txtViewPosterTitle, data.readResult) + "\n";
					String chineseWordText = highlightEnglishKeyword(txtViewPosterContent, data.readResult);
					dayWordKeyText.setText(englishWordText + chineseWordText);
					adjustTextMargins(txtViewPosterTitle, txtViewPosterContent, 380.0F, 270.0F);
				} else if (data.showType == 3016) {
					String englishWordText = highlightEnglishKeyword(txtViewPosterTitle, data.readResult) + "\n";
					String chineseWordText = highlightChineseKeyword(txtViewPosterContent, data.readResult);
					dayWordKeyText.setText(englishWordText + chineseWordText);
					adjustTextMargins(txtViewPosterTitle, txtViewPosterContent, 300.0F, 300.0F);
				} else {
					String englishWordText = highlightEnglishKeyword(txtViewPosterTitle, data.readResult) + "\n";
					String chineseWordText = highlightChineseKeyword(txtViewPosterContent, data.readResult);
					dayWordKeyText.setText(englishWordText + chineseWordText);
					adjustTextMargins(txtViewPosterTitle, txtViewPosterContent, 450.0F, 200.0F);
				}
				shareContainer.setVisibility(View.VISIBLE);
				shareContainer.addView(shareView, lineParam);
				// 设置底部描述
				setShareDescription(dayWordShareDesText, data.showType);
			}
		}
	}
	
	/**
	 * The page drew new content, so the loading view is hidden and share data is requested.
	 */
	private void onPictureUpdated(WebView view, Picture picture) {
		if (emptyLayout != null) {
			hideEmptyView();
		}
		requestShareData();
	}
	
	/**
	 * updatePlayStateValue moves the state one step (idle or paused goes to playing, playing goes
	 * to paused), then applyPlayState acts on it.
	 */
	private void togglePlayState() {
		updatePlayStateValue(playState);
		applyPlayState(playState);
	}
	
	/**
	 * Poster sharing starts on for types 3014/3016/3017 and the font option off.
	 * onNewsDetailLoaded later resets the poster flag from the detail.
	 */
	private void setupMenuDialog() {
		(menuDialog = new ShareDialog(this)).setShowPoster(isVideoType(showType));
		ShareDialog dialog = menuDialog;
		int type = showType;
		dialog.setShowFont(type != 3014 && type != 3016 && type != 3017);
		menuDialog.setFontListener(this);
		menuDialog.setContentId(newsId);
		menuDialog.setCollectListener(collected -> handleCollectClick(collected));
	}
	
	/**
	 * Scroll listener for cover layouts. It updates video position checks, maxScrollY and the
	 * title bar fade. At scroll 0 every icon returns to its over-image state.
	 */
	private void onNewsScroll(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		checkVideoScrollPosition();
		if (scrollY > maxScrollY) {
			maxScrollY = scrollY;
		}
		float alpha = scrollY * 1.0F / SmartUtil.dp2px(40.0F);
		scrollAlpha = alpha;
		timechainBackground.setAlpha(alpha);
		if (scrollY == 0) {
			resetTitleBarIcons();
			return;
		}
		if (alpha < 0.5F) {
			timechainBackButton.setImageResource(R.drawable.goback_white);
			translateButtonSecondary.setImageResource(R.drawable.ic_news_translate_dark);
			if (!TextUtils.isEmpty(coverPicture)) {
				timechainMoreButton.setImageResource(R.drawable.newdetail_title_more_chen);
				setPlayStateIcon(playState);
			} else {
				timechainMoreButton.setImageResource(R.drawable.ic_news_share_dark);
			}
			StatusBarUtils.setDarkTransparent(this);
		} else {
			timechainBackButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_white);
			translateButtonSecondary.setImageResource(lightMode ? R.drawable.ic_news_translate : R.drawable.ic_news_translate_dark);
			if (!TextUtils.isEmpty(coverPicture)) {
				timechainMoreButton.setImageResource(lightMode ? R.drawable.newdetail_title_more : R.drawable.newdetail_title_more_chen);
				setPlayStateIcon(playState);
			} else {
				timechainMoreButton.setImageResource(lightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
			}
			if (lightMode) {
				StatusBarUtils.setLightTransparent(this);
			} else {
				StatusBarUtils.setDarkTransparent(this);
			}
		}
	}
	
	/**
	 * Types 3100/3101, which cover layouts also pass in, swap the normal title bar for the
	 * transparent one. Types 3014/3016/3017 show no title bar.
	 */
	private void updateTitleBarForType(int type) {
		if (type != 3014 && type != 3016 && type != 3017) {
			if (type != 3100 && type != 3101) {
				if (titleBar != null) {
					titleBar.setVisibility(View.VISIBLE);
					moreButton.setImageResource(lightMode ? R.drawable.newdetail_title_more : R.drawable.newdetail_title_more_dark);
				}
			} else {
				// 纯视频和多媒体视频
				if (titleBar != null) {
					titleBar.setVisibility(View.GONE);
					titleBar.setBackgroundColor(Color.TRANSPARENT);
					if (!TextUtils.isEmpty(coverPicture)) {
						moreButton.setImageResource(R.drawable.newdetail_title_more_chen);
					} else {
						moreButton.setImageResource(R.drawable.ic_news_share_dark);
					}
					timechainTitleBar.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}
	
	private void onCollectSuccess() {
		setCollected(Boolean.TRUE);
	}
	
	/**
	 * Waits one second so the page and lists have laid out before scrolling to the anchor.
	 */
	private void scheduleAnchor(String anchor) {
		if (TextUtils.isEmpty(anchor)) {
			return;
		}
		recommendRecycler.postDelayed(() -> scrollToAnchor(anchor), 1000L);
	}
	
	/**
	 * Updates the menu and bottom-bar icon, tells the page through Collect or unCollect, and
	 * stores the collected flag in shared preferences under keys built from newsId.
	 */
	private void setCollected(Boolean isCollected) {
		boolean value = collected = isCollected;
		ShareDialog dialog = menuDialog;
		if (dialog != null) {
			dialog.setCollected(value);
		}
		if (isCollected) {
			bottomView.setCollectionIcon(R.drawable.ic_news_collected);
			if (webView != null) {
				webView.loadUrl("javascript:xyJSBridgeIn.Collect();");
			}
		} else {
			bottomView.setCollectionIcon(lightMode ? R.drawable.ic_news_collect : R.drawable.ic_news_collect_dark);
			if (webView != null) {
				webView.loadUrl("javascript:xyJSBridgeIn.unCollect();");
			}
		}
		SharedPrefUtils.putLong(EnApp.getInstance(), "" + Long.valueOf(newsId).hashCode(), newsId);
		SharedPrefUtils.putBoolean(EnApp.getInstance(), "" + newsId, isCollected);
	}
	
	/**
	 * Cover layouts show the second translate button over the image; other layouts use the
	 * title-bar button.
	 */
	private void updateTranslateButton(boolean show) {
		if (show) {
			if (!TextUtils.isEmpty(coverPicture)) {
				translateButtonSecondary.setVisibility(View.VISIBLE);
				translateButtonSecondary.setImageResource(R.drawable.ic_news_translate_dark);
			} else {
				translateButton.setVisibility(View.VISIBLE);
				translateButton.setImageResource(lightMode ? R.drawable.ic_news_translate : R.drawable.ic_news_translate_dark);
			}
		} else {
			translateButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Comment sheet submit: sends the comment, then logs the comment event with the current reply
	 * target.
	 */
	private void onCommentPosted(long id, CommentResourceData data) {
		submitComment(id, data);
		reportComment();
	}
	
	/**
	 * Restores the scroll-top look: transparent title background, light icons and a dark
	 * transparent status bar. scrollAlpha is reset so setPlayStateIcon picks the over-image icons.
	 */
	private void resetTitleBarIcons() {
		timechainBackground.setAlpha(0.0F);
		scrollAlpha = 0.0F;
		timechainBackButton.setImageResource(R.drawable.goback_white);
		translateButtonSecondary.setImageResource(R.drawable.ic_news_translate_dark);
		if (!TextUtils.isEmpty(coverPicture)) {
			timechainMoreButton.setImageResource(R.drawable.newdetail_title_more_chen);
			setPlayStateIcon(playState);
		} else {
			timechainMoreButton.setImageResource(R.drawable.ic_news_share_dark);
		}
		StatusBarUtils.setDarkTransparent(this);
	}
	
	// 动态创建 WebView
	private void setupWebContainer() {
		// Builds a fresh TransWebView on each call. Regular articles place it at the top of the
		// scrolling column; types 3014/3016/3017/3100/3101 fill a separate container and scroll
		// themselves.
		checkFloatPermission();
		(webView = new TransWebView(this)).setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> requestDownloadPermission(url, userAgent, contentDisposition, mimetype, contentLength));
		webView.setBackgroundColor(0);
		int type = showType;
		if (type != 3014 && type != 3016 && type != 3017 && type != 3100 && type != 3101) {
			refreshLayout.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.GONE);
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			// Without a URL the view wraps its content. With a URL it starts at the available
			// screen height, and onPageFinished later switches plain articles to wrap_content.
			LinearLayout.LayoutParams layoutParams = TextUtils.isEmpty(detailUrl) ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.getAvailableHeight(this));
			topHeadContainer.addView(webView, 0, layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			refreshLayout.setVisibility(View.GONE);
			webContainer.setVisibility(View.VISIBLE);
			webContainer.removeAllViews();
			webContainer.addView(webView, layoutParams);
			int currentType = showType;
			if (currentType == 3100 || currentType == 3101) {
				webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onWebViewScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
			}
		}
	}
	
	private static void toastIfNotEmpty(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ToastHelper.showToast(msg);
		}
	}
	
	private void showTwitterLogin(int type) {
		new TwitterLoginDialog(user -> onTwitterLogin(type, user))
			.showDialog(getSupportFragmentManager());
	}
	
	/**
	 * Picture-in-picture needs API 26, a playing live player and the platform PiP feature.
	 */
	private boolean canEnterPip() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isVideoPlaying()
			&& getPackageManager().hasSystemFeature("android.software.picture_in_picture");
	}
	
	/**
	 * Shows the result only if the first translation is non-empty; otherwise a failure toast
	 * appears.
	 */
	private void showTranslateResult(SpeechTranslateHelper.Translate result, String raw) {
		if (result != null && !result.getTranslations().isEmpty()
				&& !TextUtils.isEmpty((CharSequence) result.getTranslations().get(0))) {
			transContainView.showTranslation(raw, result);
		} else {
			ToastHelper.showToast(getString(R.string.tips_translate_fail));
		}
	}
	
	/**
	 * Safe to call repeatedly, because the field is cleared after the first unregister.
	 */
	private void unregisterPipReceiver() {
		BroadcastReceiver receiver = pipReceiver;
		if (receiver == null) {
			return;
		}
		unregisterReceiver(receiver);
		pipReceiver = null;
	}
	
	/**
	 * Counts the article as read when the deepest scroll plus the screen reaches the content
	 * height. For example, content 5000, screen 1800 and maxScrollY 3200 give 3220 after the 20 px
	 * slack, and 1800 + 3220 >= 5000 is true. Pages no taller than the screen need at least 3
	 * seconds open. The added 20 is written back into maxScrollY.
	 */
	private boolean shouldRecordRead() {
		if (webView == null) {
			return false;
		}
		int type = showType;
		float contentHeight;
		float screenHeight;
		if (type != 3014 && type != 3016 && type != 3017 && type != 3100 && type != 3101) {
			if (scrollView.getScrollY() > maxScrollY) {
				maxScrollY = scrollView.getScrollY();
			}
			contentHeight = webView.getMeasuredHeight();
			screenHeight = ScreenUtils2.getScreenHeight(this) - visibleHeight(bottomView) - visibleHeight(titleBar) - StatusBarUtil.getStatusBarHeight(this);
		} else {
			if (webView.getScrollY() > maxScrollY) {
				maxScrollY = webView.getScrollY();
			}
			// Self-scrolling layouts measure content in CSS pixels scaled by the current zoom,
			// against the web view's own height.
			contentHeight = webView.getContentHeight() * webView.getScale();
			screenHeight = webView.getMeasuredHeight();
		}
		int currentScrollY = maxScrollY += 20;
		if (contentHeight <= screenHeight) {
			return endTime - startTime >= 3000L;
		}
		return screenHeight + currentScrollY >= contentHeight;
	}
	
	/**
	 * Posted 200 ms after a translation so the page can reflow before the web view is told to wrap
	 * its new content.
	 */
	private void setWebViewAutoHeight() {
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		webView.setLayoutParams(params);
		webView.requestLayout();
	}
	
	// 更新画中画窗口上的播放/暂停按钮
	private void updatePipActions(@DrawableRes int iconRes, String title, int controlType, int requestCode) {
		// API 31+ requires an explicit mutability flag, so IMMUTABLE is used there. Older versions
		// use UPDATE_CURRENT. pipParamsBuilder must already exist.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 26) {
			int flags = sdkInt >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
			ArrayList<RemoteAction> actions = new ArrayList<>();
			PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode,
				new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType), flags);
			actions.add(new RemoteAction(Icon.createWithResource(this, iconRes), title, title, broadcast));
			pipParamsBuilder.setActions(actions);
			setPictureInPictureParams(pipParamsBuilder.build());
		}
	}
	
	private boolean isVideoType(int type) {
		return type == 3014 || type == 3016 || type == 3017;
	}
	
	/**
	 * "askus" scrolls to just below the web view, "comment" to just below the recommend list; any
	 * other anchor is ignored.
	 */
	private void scrollToAnchor(String anchor) {
		if ("askus".equals(anchor)) {
			int y = webView.getBottom() + SmartUtil.dp2px(20.0F);
			scrollView.smoothScrollTo(0, y);
		} else if ("comment".equals(anchor)) {
			int y = recommendRecycler.getBottom() + SmartUtil.dp2px(20.0F);
			scrollView.smoothScrollTo(0, y);
		}
	}
	
	private boolean isInSmallMode(XhsLiveGsyVideoPlayer player) {
		return player != null && player.getParent() != null && player.getParent() == smallVideoContainer;
	}
	
	/**
	 * A null user means login failed. The avatar URL has "_normal" removed before the details go
	 * to the presenter's thirdLogin with the original type.
	 */
	private void onTwitterLogin(int type, User user) {
		if (user == null) {
			Toast.makeText(this, "X login fail", Toast.LENGTH_SHORT).show();
			return;
		}
		String profileImageUrl = user.getProfile_image_url();
		String name = user.getName();
		String id = user.getId();
		String icon = !TextUtils.isEmpty(profileImageUrl) ? profileImageUrl.replace("_normal", "") : "";
		presenter.thirdLogin(id, icon, name, type);
	}
	
	/**
	 * Without comments, pull actions are turned off entirely.
	 */
	private void setCommentEnabled(boolean flag) {
		if (flag) {
			showCommentFragment();
		} else {
			setRefreshMode(EdgeSelection.NONE);
		}
	}
	
	/**
	 * Handles the first successful detail only; loadingNews blocks repeats until an error or retry
	 * clears it. Error messages show the error view. Otherwise share data, menu, like, collect,
	 * comments, title and bottom bars are set up, the lists are requested, and the page URL is
	 * given to the bottom bar.
	 */
	private void onNewsDetailLoaded(NewDetailData data) {
		if (loadingNews) {
			return;
		}
		updateStatusBar();
		if (data != null) {
			boolean showComment = true;
			loadingNews = true;
			if (!TextUtils.isEmpty(data.errorMsg)) {
				hasError = true;
				showErrorView(data.errorMsg);
				bottomView.setCommentVisible(false);
			} else {
				newsDetail = data;
				showType = data.showType;
				collected = data.isCollect;
				List<String> imgList = data.imgList;
				String imageUrl;
				String coverUrl;
				// Share image order: first article image, else shareImage, then the active result
				// image for 3018. wxShareImg overrides only the share image, not the cover.
				if (imgList != null && !imgList.isEmpty()) {
					imageUrl = data.imgList.get(0);
					coverUrl = data.imgList.get(0);
				} else {
					imageUrl = "";
					coverUrl = "";
				}
				if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(data.shareImage)) {
					imageUrl = data.shareImage;
					coverUrl = imageUrl;
				}
				String sharePicDes = !TextUtils.isEmpty(data.wxShareDesc) ? data.wxShareDesc : "";
				if (showType == 3018) {
					ActiveResult activeResult = data.activeResult;
					if (activeResult != null) {
						imageUrl = activeResult.shareImgUrl;
						coverUrl = imageUrl;
					}
				}
				if (!TextUtils.isEmpty(data.wxShareImg)) {
					imageUrl = data.wxShareImg;
				}
				shareImageUrl = imageUrl;
				(shareData = new ShareData(data.title, sharePicDes, data.shareUrl, imageUrl, collected, showType, data.newsReadResult, "", coverUrl))
					.setProjectSource(tagSource);
				shareData.setPosterUrl(data.sharePosterImg);
				shareData.setReleaseTimeDateType(data.releaseTimeDateType);
				buildSharePoster(shareData);
				menuDialog.setShowPoster(data.sharePoster == 1 && !isVideoType(showType));
				menuDialog.setSourceType(contentType);
				menuDialog.initShareWithPoster(this, shareData);
				paragraphTranslation = data.paragraphTranslation;
				updateActionList();
				videoTitle = data.title;
				if (!isVideoType(showType)) {
					onFavorited(data.isCollect);
				}
				setLikeState(data.likeStatus == 1);
				// Unparseable or null counts become -1, which stops later comment-count
				// increments.
				try {
					commentCount = Integer.parseInt(data.comments);
				} catch (Exception e) {
					commentCount = -1;
				}
				allowComment = newsDetail.allowComment;
				boolean commentVisible;
				if (EnApp.getInstance().isCommentOpen() && allowComment) {
					commentVisible = true;
				} else {
					commentVisible = false;
				}
				bottomView.setCommentVisible(commentVisible);
				// Adopts the detail's cover only when none came from the bundle, and reinstalls
				// the scroll listener because cover layouts use a different one.
				if (TextUtils.isEmpty(this.coverPicture)) {
					this.coverPicture = data.coverPicture;
					setupScrollListener(showType);
				}
				int type;
				if (!commentVisible || (type = showType) == 3014 || type == 3016 || type == 3017 || type == 3100 || type == 3101) {
					showComment = false;
				}
				setCommentEnabled(showComment);
				updateBottomBarVisibility(showType);
				// A cover forces the 3100 title layout so cover pages get the transparent title
				// bar.
				updateTitleBarForType(!TextUtils.isEmpty(this.coverPicture) ? 3100 : showType);
				showReporterFragment();
				updateTranslateButton(data.isShowFullTextTrans());
			}
		} else {
			bottomView.showLoadFailed();
		}
		bottomView.setLoading(false);
		if (!hasError) {
			int type = showType;
			if (type != 3014 && type != 3016 && type != 3017 && type != 3100 && type != 3101 && data != null) {
				setRecommendList(data.recommendList);
				presenter.loadRelatedNews(newsId);
			}
		}
		if (newsDetail == null) {
			return;
		}
		bottomView.setTextCommentIcon(allowComment);
		adjustPlaceholderHeight();
		//拼接参数 只要登录了 就带userId
		String baseUrl = newsDetail.detailUrl;
		String link;
		if (!TextUtils.isEmpty(baseUrl) && baseUrl.contains("?")) {
			link = baseUrl + "&";
		} else {
			link = baseUrl + "?";
		}
		int type = showType;
		String url = type != 3100 && type != 3101 && TextUtils.isEmpty(this.coverPicture)
			? link + "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable=" + BaseCommParam.getClientLable(this)
				+ "&appChannel=" + ChannelUtils2.getUmengChannel(this) + "&userIp=" + IpUtils.getIp(this)
				+ "&utdId=" + SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "") + "&clientMarket="
				+ ChannelUtils2.getChannelCode(this) + versionParam + darkModeParam + getReporterParam()
			: link + "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable=" + BaseCommParam.getClientLable(this)
				+ "&appChannel=" + ChannelUtils2.getUmengChannel(this) + "&utdId="
				+ SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "") + "&userIp=" + IpUtils.getIp(this)
				+ "&clientMarket=" + ChannelUtils2.getChannelCode(this) + versionParam + navHeightParam + darkModeParam + getReporterParam();
		bottomView.bindWebView(webView, url);
		scheduleAnchor(tagHost);
		showFloatAfterPermission();
	}
	
	/**
	 * Sends the event with the label for 3014 or 3016; other types send nothing.
	 */
	private void reportShare(String eventId, String xiSaysLabel, String dayWordLabel) {
		ShareData data = shareData;
		if (data != null) {
			int type = data.showType;
			if (type == 3014) {
				UmengEventTracker.getInstance().trackEventWithLabel(eventId, xiSaysLabel);
			} else if (type == 3016) {
				UmengEventTracker.getInstance().trackEventWithLabel(eventId, dayWordLabel);
			}
		}
	}
	
	private void onBaseShowSmallClick(View view) {
		smallModeByUser = true;
		enterSmallVideoMode();
	}
	
	/**
	 * Marks the float window as shown, refreshes it and moves the read-aloud state one step.
	 */
	private void onFloatPermissionGranted() {
		SharedPrefUtils.putBoolean(EnApp.getInstance(), "isShowWindow", true);
		floatWindow.refreshWindow();
		togglePlayState();
	}
	
	/**
	 * Same placement flow as addLiveVideoPlayer with a plain BaseVideoPlayer and the first article
	 * image as cover. It is not made the PiP candidate.
	 */
	private void addVideoPlayer(String url, int width, int height, int x, int y) {
		if (webView == null) {
			return;
		}
		removeVideos();
		BaseVideoPlayer player = new BaseVideoPlayer(this, Boolean.FALSE);
		player.setShowSpeed(true);
		player.setItem(buildNewsData());
		videoPlayers.put(url, player);
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) player.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
		} else {
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.x = x;
			layoutParams.y = y;
		}
		player.setLayoutParams(layoutParams);
		if (player.getParent() instanceof ViewGroup) {
			player.setLayoutParams(layoutParams);
		} else {
			webView.addView(player, layoutParams);
		}
		NewDetailData data = newsDetail;
		List<String> imgList;
		String cover;
		if (data != null && (imgList = data.imgList) != null && !imgList.isEmpty()) {
			cover = newsDetail.imgList.get(0);
		} else {
			cover = "";
		}
		setupVideoCover(cover, url);
		player.getIvShowSmall().setOnClickListener(v -> onBaseShowSmallClick(v));
		player.setUp(url, true, null, videoTitle);
		if (!TextUtils.isEmpty(url)) {
			VideoAutoPlayState.setActive(true);
			player.startPlay();
		} else {
			Timber.d("video url is invalid");
		}
	}
	
	/**
	 * Inserts a header row at index 0 of the passed list itself, which is why click and exposure
	 * code skip position 0. Empty or null lists leave the adapter unchanged.
	 */
	private void setRecommendList(List<NewsData> list) {
		if (list != null && list.size() > 0) {
			this.recommendList = list;
			list.add(0, NewsDataTool.createClassifyData(AnalyticsEvents.recommended));
			recommendAdapter.setVideoPlayTag("RelationRecommend");
			recommendAdapter.setList(list);
		}
	}
	
	/**
	 * Kotlin callback from BookmarkHelper; Unit-returning lambdas may return null from Java.
	 */
	private Unit onCollectCanceled(Boolean removed) {
		if (removed) {
			setCollected(Boolean.FALSE);
		}
		return null;
	}
	
	private void onPipPlayStateChanged(boolean playing) {
		if (playing) {
			updatePipActions(R.drawable.ic_pause_24dp, "pause", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
		} else {
			updatePipActions(R.drawable.ic_play_arrow_24dp, "play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
		}
	}
	
	/**
	 * Sends the bridge command for the state and updates the icon. Values other than 1, 2 and 3
	 * are ignored.
	 */
	private void applyPlayState(int state) {
		if (state != 1) {
			if (state != 2) {
				if (state == 3) {
					notifyReadEnd();
					setPlayStateIcon(3);
				}
			} else {
				notifyReadPaused();
				setPlayStateIcon(state);
			}
		} else {
			startAudioReading();
			setPlayStateIcon(state);
		}
	}
	
	private boolean isCurrentTranslator(TranslatorBean bean) {
		return TextUtils.equals(translatorCode, bean.getCode());
	}
	
	/**
	 * Does nothing while an error is shown, so a later page-finished or progress event cannot hide
	 * the error view.
	 */
	private void hideEmptyView() {
		if (hasError) {
			return;
		}
		emptyLayout.hide();
	}
	
	private Unit cancelTranslate() {
		webView.loadUrl("javascript:xyJSBridgeIn.cancelTranslate()");
		return null;
	}
	
	private void showErrorView(String message) {
		emptyLayout.setNetErrTxt(message);
		emptyLayout.showNetError();
	}
	
	/**
	 * True only when the loaded page's host matches the detail URL's host, case-insensitively.
	 * Login tokens are sent to the page only in that case.
	 */
	private boolean isDetailPage() {
		if (webView == null || TextUtils.isEmpty(detailUrl)) {
			return false;
		}
		String current = webView.getUrl();
		if (TextUtils.isEmpty(current)) {
			return false;
		}
		String host = Uri.parse(detailUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
	}
	
	/**
	 * Shows a non-cancelable loading dialog and asks the page to translate, for example
	 * selectLanguage({"translator":...,"language":...}). The language becomes translatorCode only
	 * in onTranslateFinished.
	 */
	private Unit selectLanguage(String translator, String language) {
		pendingLanguage = language;
		(translatingDialog = new TranslateLoadingDialog(() -> cancelTranslate())).setCancelable(false);
		translatingDialog.showDialog(getSupportFragmentManager());
		String token = BaseCommParam.getToken();
		JsonObject object = new JsonObject();
		object.addProperty("translator", translator);
		object.addProperty("language", language);
		if (isDetailPage()) {
			object.addProperty("token", token);
		}
		webView.loadUrl("javascript:xyJSBridgeIn.selectLanguage(" + object + ");");
		return null;
	}
	
	/**
	 * Called when the PiP window was closed. A playing live player is released before the activity
	 * finishes.
	 */
	private void releaseAndFinish() {
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		if (player != null && player.isInPlayingState()) {
			pipVideoPlayer.release();
			pipVideoPlayer = null;
		}
		finish();
	}
	
	/**
	 * BookmarkHelper reports whether the bookmark was removed; only then is the collected state
	 * cleared.
	 */
	private void cancelCollect() {
		BookmarkHelper.INSTANCE.addBookmark(newsId, showType, contentType, "", removed -> onCollectCanceled(removed));
	}
	
	/**
	 * Saves the chosen translator so the next full-text translation skips the picker.
	 */
	private Unit saveTranslator(String code) {
		SharedPrefUtils.putString(this, "KEY_TRANSLATOR_CODE", code);
		applyTranslator(code);
		return null;
	}
	
	/**
	 * Puts the player back under its saved parent with its saved params, then marks a scroll
	 * restore as pending for onResume.
	 */
	private void restoreVideoFromPip() {
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		if (player != null) {
			pipContainer.removeView(player);
			pipContainer.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = pipOriginalParams;
			if (params != null) {
				ViewGroup parent = pipOriginalParent;
				if (parent != null) {
					parent.addView(pipVideoPlayer, params);
				}
			}
			scrollRestorePending = true;
		}
	}
	
	// 视频滑出可见区域时切换到小窗，滑回时还原
	private void checkVideoScrollPosition() {
		// Skipped while a post-PiP scroll restore is pending, and until the player's position has
		// been recorded.
		if (scrollRestorePending) {
			return;
		}
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		if (player == null) {
			return;
		}
		Integer videoTop = videoTopMap.get(player);
		if (videoTop == null) {
			return;
		}
		Integer height = videoHeightMap.get(pipVideoPlayer);
		Integer videoHeight = height == null ? Integer.valueOf(0) : height;
		float screenHeight = ScreenUtils2.getScreenHeight(this) - visibleHeight(bottomView) - visibleHeight(titleBar) - StatusBarUtil.getStatusBarHeight(this);
		int scrollY = scrollView.getScrollY();
		// The video counts as on screen while scrollY lies between videoTop - screenHeight and
		// videoTop + height. For example, top 800, height 400 and a 1800 px screen give the range
		// -1000 to 1200. Scrolling out of it enters small mode and clears the user's manual
		// shrink.
		if (scrollY < videoTop.intValue() + videoHeight.intValue() && scrollY > videoTop.intValue() - screenHeight) {
			if (smallModeByUser) {
				return;
			}
			exitSmallVideoMode(pipVideoPlayer);
		} else {
			if (smallModeByUser) {
				smallModeByUser = false;
			}
			enterSmallVideoMode();
		}
	}
	
	/**
	 * Callback from the comment fragment. loaded marks a first load or refresh, hasMore whether
	 * more pages exist, noData an empty list. With no more pages and no fresh load, load-more is
	 * finished and disabled.
	 */
	private void onCommentRefreshState(boolean loaded, boolean hasMore, boolean noData) {
		this.hasMoreComments = hasMore;
		if (loaded) {
			refreshLayout.setEnableLoadMore(true);
		}
		if (noData) {
			setRefreshMode(EdgeSelection.NONE);
		}
		if (!hasMore && !loaded) {
			refreshLayout.finishLoadMore();
			refreshLayout.setEnableLoadMore(false);
			return;
		}
		if (loaded) {
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}
	
	/**
	 * Restarts the shared audio player with this article's broadcast audio and shows the float
	 * view; the article detail must already be loaded.
	 */
	private void startAudioPlayer() {
		VideoAutoPlayState.reset();
		cancelFloatView();
		AudioPlayerHolder holder = AudioPlayerHolder.INSTANCE;
		holder.restartAudioPlayer();
		if (newsDetail != null) {
			AudioPlayer player = holder.getAudioPlayer();
			player.setNewsData(buildNewsData());
			player.loadPlayList();
			NewDetailData data = newsDetail;
			player.setUp(data.voiceBroadcastAudio, true, data.title);
			player.startPlayLogic();
			showFloatView();
		}
	}
	
	/**
	 * Web-scrolling variant of checkVideoScrollPosition. It uses the player's live height and
	 * widens the lower bound by one player height plus the screen height.
	 */
	private void checkWebVideoScrollPosition() {
		if (scrollRestorePending) {
			return;
		}
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		if (player == null) {
			return;
		}
		Integer top = videoTopMap.get(player);
		if (top == null) {
			return;
		}
		int height = pipVideoPlayer.getHeight();
		float screenHeight = ScreenUtils2.getScreenHeight(this) - visibleHeight(bottomView) - visibleHeight(titleBar) - StatusBarUtil.getStatusBarHeight(this);
		int range = pipVideoPlayer.getHeight() + (int) screenHeight;
		int videoTop = top;
		int scrollY = webView.getScrollY();
		if (scrollY < height + videoTop && scrollY > videoTop - range) {
			if (smallModeByUser) {
				return;
			}
			exitSmallVideoMode(pipVideoPlayer);
		} else {
			if (smallModeByUser) {
				smallModeByUser = false;
			}
			enterSmallVideoMode();
		}
	}
	
	/**
	 * Opens the comment sheet for a top-level comment: no reply target and not in ask-us mode.
	 */
	private void onUpCommentClick() {
		setAskUsMode(false);
		showCommentSheet(0L, 0L, "");
	}
	
	/**
	 * Start, end and action times are all the same current timestamp.
	 */
	private void reportShareLog(String platform, int showType, int contentType) {
		String now = TimeFormatUtils.getCurrentDateTime();
		AliLogReporter.logShare(newsId, now, now, now, platform, showType, contentType);
	}
	
	/**
	 * Records permission granted outside the app; a revoked permission is recorded as false only
	 * in onActivityResult.
	 */
	private void checkFloatPermission() {
		if (Settings.canDrawOverlays(this) && !SharedPrefUtils.getBoolean(this, "isHaveFloatPermission", false)) {
			SharedPrefUtils.putBoolean(this, "isHaveFloatPermission", true);
		}
	}
	
	private void onForwardClick() {
		UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.newsShareClick, NewsTypeHelper.getDetailTypeName(newsDetail));
		showShareDialog();
	}
	
	private void reportComment() {
		AliLogReporter.logComment(newsId, replyCommentId, showType, contentType);
	}
	
	/**
	 * When offline, shows the network error, clears loadingNews and returns true so callers stop.
	 */
	private boolean isNetworkUnavailable() {
		if (!NetworkUtils2.isConnected(getApplicationContext()) && emptyLayout != null) {
			showErrorView(getString(R.string.netword_error));
			loadingNews = false;
			return true;
		}
		return false;
	}
	
	/**
	 * The bottom bar's like toggle; the presenter answers through onRefreshChanged or
	 * onLikeStatus.
	 */
	private void onLaunchToggle(boolean like) {
		presenter.collectNews(newsId, like);
	}
	
	/**
	 * Regular articles report (scroll + screen height) divided by the total height of web view,
	 * lists, reporter section and comments. For example, scroll 1000 with a 2000 px screen over
	 * 6000 px gives 0.5. The other types report 100, and an empty layout reports 0.
	 */
	private void reportReadProgress() {
		if (webView != null && recommendRecycler != null) {
			int type = showType;
			float progress;
			if (type != 3014 && type != 3016 && type != 3017 && type != 3018) {
				int contentHeight = webView.getMeasuredHeight() + recommendRecycler.getMeasuredHeight() + relatedRecycler.getMeasuredHeight()
					+ reporterContainer.getMeasuredHeight();
				Fragment fragment = currentFragment;
				int totalHeight = contentHeight + (fragment != null ? fragment.getView().getMeasuredHeight() : 0);
				progress = totalHeight == 0 ? 0.0F : (scrollView.getScrollY() + ScreenUtils2.getScreenHeight(this)) / totalHeight;
			} else {
				progress = 100.0F;
			}
			AliLogReporter.logFinishRead(newsId, TimeFormatUtils.formatDateTime(startTime), TimeFormatUtils.getCurrentDateTime(), TimeFormatUtils.formatDateTime(startTime),
				TimeFormatUtils.getCurrentDateTime(), 0, progress, webView.getMeasuredHeight(), showType, contentType, columnId, columnType, tagSource);
		}
	}
	
	/**
	 * A player in GSY current state 5 is treated as not playing, even if isInPlayingState says
	 * otherwise.
	 */
	private boolean isVideoPlaying() {
		XhsLiveGsyVideoPlayer player = pipVideoPlayer;
		return player != null && player.isInPlayingState() && pipVideoPlayer.getCurrentState() != 5;
	}
	
	/**
	 * Needs share data, meaning the detail has loaded, before any collect or uncollect.
	 */
	private void onCollectionClick() {
		if (shareData == null) {
			return;
		}
		if (!collected) {
			showCollectDialog();
		} else {
			cancelCollect();
		}
		UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.newsSaved, NewsTypeHelper.getDetailTypeName(newsDetail));
	}
	
	// 记录视频在滚动内容中的位置，用于判断是否滑出屏幕
	private void recordVideoPosition(View view) {
		// Converts the view's screen Y into scroll-content coordinates. For example, view at 900,
		// scroll view at 200 and scroll 300 give 1000. Hidden views record height 0.
		if (view == null) {
			return;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int viewY = location[1];
		int[] scrollLocation = new int[2];
		scrollView.getLocationOnScreen(scrollLocation);
		int top = viewY - scrollLocation[1] + scrollView.getScrollY();
		videoTopMap.put(view, top);
		videoHeightMap.put(view, visibleHeight(view));
	}
	
	/**
	 * Cover click: starts playback only for a non-empty URL.
	 */
	private static void playVideoOnCoverClick(String url, BaseVideoPlayer player, View view) {
		if (!TextUtils.isEmpty(url)) {
			VideoAutoPlayState.setActive(true);
			player.startPlay();
		}
	}
	
	/**
	 * After a PiP completion, finishes the activity unless a replay has already taken GSY's
	 * current tag.
	 */
	private void finishIfNotPlaying(BaseVideoPlayer player) {
		if (!playTag.equals(GSYVideoManager.instance().getPlayTag())) {
			if (player.getParent() != null) {
				((ViewGroup) player.getParent()).removeView(player);
			}
			finish();
		}
	}
	
	/**
	 * Needs every poster view found in buildSharePoster. For 3016/3017 the keyword shows until a
	 * score arrives, then the score and description replace it, and for 3016 the content block is
	 * moved below whichever view is showing.
	 */
	private void updateScoreUi(ShareData data, boolean initial) {
		if (data != null) {
			ImageView icon = this.xiSaysIcon;
			if (icon != null) {
				View score = this.shareScoreView;
				if (score != null) {
					TextView keyText = this.dayWordKeyText;
					if (keyText != null) {
						TextView descText = this.shareDesText;
						if (descText != null) {
							int type = data.showType;
							if (type == 3014) {
								setShareIconVisibility(icon, score, keyText, descText, true, false, false, false);
							} else if (type == 3016 || type == 3017) {
								if (userScore == 0 && initial) {
									setShareIconVisibility(icon, score, keyText, descText, false, false, true, false);
									if (data.showType == 3016) {
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareContentLayout.getLayoutParams();
										if (params != null) {
											params.addRule(RelativeLayout.BELOW, net.dravator.core.R.id.iv_dayword_key);
											shareContentLayout.setLayoutParams(params);
										}
									}
								} else {
									setShareIconVisibility(icon, score, keyText, descText, false, true, false, true);
									if (data.showType == 3016) {
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareContentLayout.getLayoutParams();
										if (params != null) {
											params.addRule(RelativeLayout.BELOW, net.dravator.core.R.id.tv_des);
											shareContentLayout.setLayoutParams(params);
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
	
	private void endReading() {
		if (jsBridge != null) {
			jsBridge.readNewsEnd();
		}
	}
	
	/**
	 * In PiP the check is delayed 100 ms so the onAutoComplete replay can claim the play tag
	 * first. Outside PiP the player is released and removed.
	 */
	private void onVideoComplete(BaseVideoPlayer player, String url, Object[] objects) {
		if (inPipMode) {
			if (player != null) {
				player.postDelayed(() -> finishIfNotPlaying(player), 100L);
			}
		} else {
			GSYVideoManager.releaseAllVideos();
			if (player.getParent() != null) {
				((ViewGroup) player.getParent()).removeView(player);
			}
		}
	}
	
	/**
	 * Receives the PiP window's play and pause actions. Receivers on API 33+ must declare whether
	 * they are exported.
	 */
	private void registerPipReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
					int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
					if (controlType != CONTROL_TYPE_PLAY) {
						if (controlType == CONTROL_TYPE_PAUSE && pipVideoPlayer != null) {
							pipVideoPlayer.onVideoPause();
						}
					} else if (pipVideoPlayer != null) {
						pipVideoPlayer.onVideoResume();
					}
				}
			}
		};
		pipReceiver = receiver;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL), Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL));
		}
	}
	
	public void onShareStart() {
	}
	
	/**
	 * Adds a header row at index 0 of the result list; an empty or null result hides the section.
	 */
	@Override
	public void onRelatedNewsLoaded(List<NewsData> result) {
		if (result != null && !result.isEmpty()) {
			relatedRecycler.setVisibility(View.VISIBLE);
			result.add(0, NewsDataTool.createClassifyData(AnalyticsEvents.relatedStories));
			relatedAdapter.setVideoPlayTag("RelationRecommend");
			relatedAdapter.setList(result);
			return;
		}
		relatedRecycler.setVisibility(View.GONE);
	}
	
	@Override
	public void onShareResult(SHARE_MEDIA platform, int status) {
		ShareUtils.recordShare(platform);
	}
	
	@Override
	public void onPageStarted(String url, Bitmap favicon) {
	}
	
	@Override
	public void showNewsDetail(NewDetailData data) {
		onNewsDetailLoaded(data);
	}
	
	@Override
	public void onPageFinished(String url) {
	}
	
	@Override
	public void openReporterHome(String reporterId) {
		ReporterHomeActivity.start(this, reporterId, 0L);
	}
	
	/**
	 * Binds every view field; must run before any method that touches them.
	 */
	private void initViews() {
		rootContainer = findViewById(R.id.rlMainContainer);
		bottomView = findViewById(R.id.include_detail);
		emptyLayout = findViewById(R.id.mXhmmEmptyLayout);
		videoContainer = findViewById(R.id.flVideoContainer);
		shareContainer = findViewById(R.id.ll_share_container);
		placeholderView = findViewById(R.id.v_placeholder);
		recommendRecycler = findViewById(R.id.rcv_recommend);
		relatedRecycler = findViewById(R.id.rcv_related);
		refreshLayout = findViewById(R.id.refresh);
		scrollView = findViewById(R.id.nsv);
		topHeadContainer = findViewById(R.id.topHead);
		webContainer = findViewById(R.id.rl_container_webview);
		backButton = findViewById(R.id.iv_title_bar_back);
		playButton = findViewById(R.id.iv_title_player);
		playButtonSecondary = findViewById(R.id.iv_title_player1);
		translateButton = findViewById(R.id.iv_title_translate);
		translateButtonSecondary = findViewById(R.id.iv_title_translate1);
		moreButton = findViewById(R.id.iv_title_more);
		titleBar = findViewById(R.id.include_news_title_bar);
		reporterContainer = findViewById(R.id.rl_reporter_container);
		timechainBackButton = findViewById(R.id.iv_title_bar_timechain_back);
		timechainMoreButton = findViewById(R.id.iv_title_timechain_more);
		timechainTitleBar = findViewById(R.id.rl_timechain_title);
		timechainBackground = findViewById(R.id.v_bg_timechain);
		smallVideoContainer = findViewById(R.id.fl_scroll_small_video);
		pipContainer = findViewById(R.id.layout_pip);
		bottomLine = findViewById(R.id.vItemBottomLine);
	}
	
	public void setPlayState(int state) {
		this.playState = state;
	}
	
	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
	}
	
	@Override
	public void onStopAudioMonitor() {
		//稍后阅读点击停止
		runOnUiThread(() -> stopAudioMonitoring());
	}
	
	/**
	 * Normal mode sends non-blank comment text with the current reply target. Ask-us mode forwards
	 * non-empty text to the reporter fragment as a question.
	 */
	public void submitComment(long commentId, CommentResourceData data) {
		CommentDialog dialog = commentDialog;
		if (dialog == null) {
			return;
		}
		if (!askUsMode) {
			String content = dialog.getContent();
			if (!TextUtils.isEmpty(content.trim())) {
				presenter.sendComment(newsId, replyCommentId, content, 1, commentId, data);
			} else {
				showMessage(getResources().getString(R.string.comment_content_no_null));
			}
		} else if (reporterFragment != null) {
			String content = dialog.getContent();
			if (TextUtils.isEmpty(content)) {
				ToastHelper.showToast("Please enter question");
				return;
			}
			reporterFragment.sendQuestion(content);
		}
	}
	
	@Override
	public void onMonitorRead(double progress) {
		runOnUiThread(() -> monitorReadJs(progress));
	}
	
	public void setAskUsMode(boolean mode) {
		this.askUsMode = mode;
	}
	
	/**
	 * Hides the bottom bar while the keyboard is open. When it closes, the comment dialog is
	 * dismissed and the bar comes back if it should be visible.
	 */
	@Override
	public void onKeyboardChanged(boolean isOpen, int keyboardHeight) {
		if (!isOpen) {
			CommentDialog dialog = commentDialog;
			if (dialog != null && dialog.isShowing()) {
				commentDialog.dismiss();
			}
			if (bottomBarVisible) {
				bottomView.setVisibility(View.VISIBLE);
			}
		} else if (bottomBarVisible) {
			bottomView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActionSelected(String raw, String text) {
		runOnUiThread(() -> submitTranslation(text));
	}
	
	@Override
	public void onExternalPageRequest(String url) {
	}
	
	@Override
	public void setSelectedText(String text) {
		this.pendingTranslation = text;
	}
	
	@Override
	public void onTextSelected(String selectStr) {
	}
	
	@Override
	public void onTrackEvent(String label) {
		UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.timelineMenuClick, label);
	}
	
	/**
	 * Maps the edge selection onto SmartRefreshLayout's refresh and load-more switches; NONE and
	 * any other value turn both off.
	 */
	protected void setRefreshMode(EdgeSelection selection) {
		this.refreshMode = selection;
		if (selection == EdgeSelection.BOTH) {
			refreshLayout.setEnableRefresh(true);
			refreshLayout.setEnableLoadMore(true);
		} else if (selection == EdgeSelection.TOP) {
			refreshLayout.setEnableRefresh(true);
			refreshLayout.setEnableLoadMore(false);
		} else if (selection == EdgeSelection.BOTTOM) {
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadMore(true);
		} else {
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadMore(false);
		}
	}
	
	@Override
	public void onFontSelected() {
		DetailBottomView view = bottomView;
		if (view != null) {
			View fontView = view.getIvFont();
			if (fontView != null) {
				fontView.performClick();
			}
		}
	}
	
	/**
	 * Coordinates arrive in dp from the page and are turned into pixels here. Placement is posted
	 * to the UI thread because JavaScript-interface calls run off it.
	 */
	@Override
	public void playVideo(String url, double x, double y, int width, int height) {
		//先停止已有的音频
		RadioFloatWindowHelper.pauseRadioIfPlaying();
		int videoWidth = (int) ScreenUtils2.dp2px(this, width);
		int videoHeight = (int) ScreenUtils2.dp2px(this, height);
		int locX = (int) ScreenUtils2.dp2px(this, (float) x);
		int locY = (int) ScreenUtils2.dp2px(this, (float) y);
		runOnUiThread(() -> addVideoPlayer(url, videoWidth, videoHeight, locX, locY));
	}
	
	/**
	 * Uses the saved translator if there is one; otherwise the presenter loads the list and
	 * onLanguagesLoaded asks the user.
	 */
	@Override
	public void onTranslateFullText() {
		String code = SharedPrefUtils.getString(this, "KEY_TRANSLATOR_CODE", "");
		if (!TextUtils.isEmpty(code)) {
			applyTranslator(code);
		} else {
			presenter.loadTranslators();
		}
	}
	
	/**
	 * Returns early when the radio top item has no verify code. Otherwise it logs follow-read
	 * analytics and marks the radio item's state for startRecord or onMp3Start; listening points
	 * are added for every action that passes the check.
	 */
	@Override
	public void onRecordEvent(String action) {
		RadioEvent event = new RadioEvent(2, RadioEnqueueInfo.getTopId());
		if ((event.vertifyCode = RadioEnqueueInfo.getVertifyCode(RadioEnqueueInfo.getTopId())) == 0L) {
			return;
		}
		if ("startRecord".equals(action)) {
			reportShare(AnalyticsEvents.followReadRead, "XiSays", "catchWord");
			RadioEnqueueInfo.updateRadioItemPlayerState(2, RadioEnqueueInfo.getTopId());
			RxBus.getDefault().post(event);
		} else if ("onMp3Start".equals(action)) {
			reportShare(AnalyticsEvents.followReadPlay, "XiSays", "catchWord");
			RadioEnqueueInfo.updateRadioItemPlayerState(2, RadioEnqueueInfo.getTopId());
			RxBus.getDefault().post(event);
		}
		IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId), IntegralEventType.LISTEN_REPEAT);
	}
	
	@Override
	public void onAudioPaused() {
	}
	
	public void setShareDescription(TextView textView, int type) {
		if (type == 3014) {
			textView.setText(getString(R.string.xi_say_share_des));
		} else if (type == 3016 || type == 3017) {
			textView.setText(getString(net.dravator.core.R.string.day_word_share_des));
		}
	}
	
	public void onShareCancel() {
	}
	
	/**
	 * Logged-in users on the detail host get a getUserInfo call with token, id (0 without stored
	 * info) and client label. Others see the login dialog with type 2.
	 */
	@Override
	public void requestUserInfo() {
		if (AppPrefs.isLogin(this)) {
			if (!isDetailPage()) {
				return;
			}
			UserInfoResult userInfo = AppPrefs.getUserInfo(this);
			String accessToken = BaseCommParam.getToken();
			String clientLabel = BaseCommParam.getClientLable(this);
			JsonObject ret = new JsonObject();
			ret.addProperty("token", accessToken);
			ret.addProperty("id", Long.valueOf(userInfo != null ? userInfo.id : 0L));
			ret.addProperty("clientLable", clientLabel);
			webView.loadUrl("javascript:xyJSBridgeIn.getUserInfo(" + ret + ");");
		} else {
			showLoginDialog(2);
		}
	}
	
	/**
	 * Used after returning to portrait. It puts back the last known web height, and only when a
	 * height above 0 has been recorded.
	 */
	public void restoreWebWidth() {
		if (webView != null && webViewHeight > 0) {
			ViewGroup.LayoutParams lp = webView.getLayoutParams();
			if (lp != null) {
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = webViewHeight;
				webView.setLayoutParams(lp);
			}
		}
	}
	
	@Override
	public String getDownloadText() {
		return AppConstants.DOWNLOAD_TEXT;
	}
	
	@Override
	public void showPlayButtons(boolean visible) {
		runOnUiThread(() -> setPlayButtonsVisible(visible));
	}
	
	@Override
	public void openAskUsReporters(String reporters) {
		Intent intent = new Intent(this, AskUsReporterListActivity.class);
		intent.putExtra("KEY_REPORTER_LIST", reporters);
		intent.putExtra("KEY_NEWS_ID", newsId);
		startActivity(intent);
	}
	
	/**
	 * Links containing .pdf or .doc go to the system viewer, ignoring a missing handler. Others
	 * open in WapActivity with this article's type data.
	 */
	@Override
	public void openLink(String title, String url, String type, boolean needShare, boolean needAdaptDark) {
		Timber.i("title=" + title + ";url==" + url + ";type==" + type);
		Intent intent = new Intent();
		//后台如果配置的是pdf地址 用系统方式打开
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
			intent.putExtra("needAdaptDark", needAdaptDark);
			intent.setClass(this, WapActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Parses the list, plays the entry at idx if idx is in range, and ignores empty or invalid
	 * input.
	 */
	@Override
	public void playVideoList(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		NewsVideoListResult result = new Gson().fromJson(json, NewsVideoListResult.class);
		if (result == null) {
			return;
		}
		List<NewsVideoData> list = result.getList();
		if (list != null && !list.isEmpty()) {
			int idx = result.getIdx();
			if (idx >= 0 && idx < list.size()) {
				NewsVideoData data = list.get(idx);
				if (data == null) {
					return;
				}
				RadioFloatWindowHelper.pauseRadioIfPlaying();
				int videoWidth = (int) ScreenUtils2.dp2px(this, data.getW());
				int videoHeight = (int) ScreenUtils2.dp2px(this, data.getH());
				int locX = (int) ScreenUtils2.dp2px(this, (float) data.getX());
				int locY = (int) ScreenUtils2.dp2px(this, (float) data.getY());
				runOnUiThread(() -> addLiveVideoPlayer(data, videoWidth, videoHeight, locX, locY));
			}
		}
	}
	
	public void showCollectDialog() {
		CollectNewsDialog collectNewsDialog = new CollectNewsDialog(newsId, showType, contentType);
		collectNewsDialog.setListener(() -> onCollectSuccess());
		collectNewsDialog.showDialog(getSupportFragmentManager());
	}
	
	@Override
	public void onReporterData(String text) {
		AskMeFragment fragment = this.reporterFragment;
		if (fragment != null) {
			fragment.onReporterJsonReceived(text);
		}
	}
	
	/**
	 * Stores the reply target that submitComment and onCommentSubmitted read later. The dialog is
	 * created once, and its picture button is hidden in ask-us mode.
	 */
	public void showCommentSheet(long replyCommentId, long replyUserId, String replyNickname) {
		this.replyCommentId = replyCommentId;
		this.replyUserId = replyUserId;
		this.replyNickname = replyNickname;
		if (commentDialog == null) {
			(commentDialog = new CommentDialog(this)).setSubmitListener((id, data) -> onCommentPosted(id, data));
		}
		commentDialog.setAddPictureVisible(!askUsMode);
		commentDialog.clearText();
		commentDialog.setReplyUser(replyNickname);
		commentDialog.show();
		commentDialog.focusInput();
	}
	
	@Override
	public void closePage() {
		runOnUiThread(this::finish);
	}
	
	@Override
	public void disallowWebIntercept(boolean disallowIntercept) {
		if (webView != null) {
			webView.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}
	
	@Override
	public void showShare(String data) {
		showShareDialog();
	}
	
	@Override
	public void onMp3Stop() {
		runOnUiThread(() -> onAudioStopped());
	}
	
	/**
	 * IDs arrive as strings; a non-numeric value makes Long.parseLong throw NumberFormatException.
	 */
	@Override
	public void replyComment(String commentId, String userId, String userNick) {
		Toast.makeText(this, "reply", Toast.LENGTH_SHORT).show();
		CommentData item = new CommentData();
		item.id = Long.parseLong(commentId);
		item.userId = Long.parseLong(userId);
		item.userNick = userNick;
		CommentReplyLauncher.getInstance().openCommentReply(this, item);
	}
	
	/**
	 * Pauses reading only while a play button is showing and the bridge reports playback.
	 */
	@Override
	public void pauseReading() {
		if ((playButton.getVisibility() == View.VISIBLE || playButtonSecondary.getVisibility() == View.VISIBLE) && jsBridge.isPlaying()) {
			notifyReadPaused();
		}
	}
	
	@Override
	public void onReadingPaused() {
		if (playButton.getVisibility() == View.VISIBLE || playButtonSecondary.getVisibility() == View.VISIBLE) {
			JsBridge bridge = jsBridge;
			if (bridge != null && bridge.isPlaying()) {
				setPlayStateIcon(2);
				setPlayState(2);
			}
		}
	}
	
	/**
	 * Steps the read-aloud state: 1 (playing) goes to 2, and 2, 3 or 4 go to 1. Anything else
	 * resets to 3.
	 */
	public void updatePlayStateValue(int state) {
		if (state != 1) {
			if (state != 2) {
				if (state != 3 && state != 4) {
					playState = 3;
				} else {
					playState = 1;
					Logger.debug("TtsAudioMgr", "\u5f00\u59cb\u64ad\u653e");
				}
			} else {
				playState = 1;
			}
		} else {
			playState = 2;
		}
	}
	
	/**
	 * Non-positive heights are ignored so restoreWebWidth never applies a zero height.
	 */
	@Override
	public void onWebHeightChanged(int height) {
		if (height > 0) {
			this.webViewHeight = height;
		}
	}
	
	@Override
	public void onRefreshChanged(boolean isLike) {
		setLikeState(isLike);
		// 更新h5的点赞信息
		if (webView != null) {
			webView.loadUrl(isLike ? "javascript:xyJSBridgeIn.newsLike();" : "javascript:xyJSBridgeIn.newsUnLike();");
		}
	}
	
	@Override
	public void onThirdLoginResult(ThirdLoginResult result, int type) {
		presenter.loadUserInfo(result.userId, type);
	}
	
	public void onShareIntent(Intent intent) {
	}
	
	/**
	 * Full load has the same effect as a picture update: loading view hidden, share data
	 * requested.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			Logger.debug(TAG, "onProgressChanged_100");
			hideEmptyView();
			requestShareData();
		}
	}
	
	@Override
	public void translateText(String text) {
		onActionSelected(null, text);
	}
	
	/**
	 * When translated, English is offered to return to the original, and the current language is
	 * removed from the choices. No second dialog opens while one is showing.
	 */
	@Override
	public void onTranslated(String translator, List<TranslatorBean> chooseList) {
		if (chooseList != null && !chooseList.isEmpty()) {
			if (!TextUtils.isEmpty(translatorCode)) {
				if (!"English".equals(translatorCode)) {
					chooseList.add(0, new TranslatorBean("English", "English"));
				}
				chooseList.removeIf(bean -> isCurrentTranslator(bean));
			}
			BaseBottomDialog dialog = translatorListDialog;
			if (dialog != null && dialog.isDialogShowing()) {
				return;
			}
			(translatorListDialog = new TranslatorListDialog(chooseList, language -> selectLanguage(translator, language)))
				.showDialog(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onLikeStatus(boolean isLike) {
		setLikeState(isLike);
	}
	
	/**
	 * Title-bar icon for states 1, 2 and 3; other values leave the icons unchanged. The secondary
	 * button uses over-image icons while scrollAlpha is below 0.5.
	 */
	public void setPlayStateIcon(int state) {
		if (state != 1) {
			if (state != 2) {
				if (state == 3) {
					playButton.setImageResource(lightMode ? R.drawable.newdetail_title_player_complete
						: R.drawable.newdetail_title_player_complete_dark);
					playButtonSecondary.setImageResource(scrollAlpha < 0.5F
						? R.drawable.newdetail_title_player_complete_chen
						: lightMode ? R.drawable.newdetail_title_player_complete
						: R.drawable.newdetail_title_player_complete_chen);
				}
			} else {
				playButton.setImageResource(lightMode ? R.drawable.newdetail_title_player_pause
					: R.drawable.newdetail_title_player_pause_dark);
				playButtonSecondary.setImageResource(scrollAlpha < 0.5F ? R.drawable.newdetail_title_player_pause_chen
					: lightMode ? R.drawable.newdetail_title_player_pause
					: R.drawable.newdetail_title_player_pause_chen);
			}
		} else {
			playButton.setImageResource(lightMode ? R.drawable.newdetail_title_player_start
				: R.drawable.newdetail_title_player_start_dark);
			playButtonSecondary.setImageResource(scrollAlpha < 0.5F ? R.drawable.newdetail_title_player_start_chen
				: R.drawable.newdetail_title_player_start);
		}
	}
	
	/**
	 * Like setCollected, but the page is not notified and nothing is stored.
	 */
	@Override
	public void onFavorited(Boolean isCollected) {
		boolean value = collected = isCollected;
		menuDialog.setCollected(value);
		if (isCollected) {
			bottomView.setCollectionIcon(R.drawable.ic_news_collected);
		} else {
			bottomView.setCollectionIcon(lightMode ? R.drawable.ic_news_collect : R.drawable.ic_news_collect_dark);
		}
	}
	
	/**
	 * Applies radio-state broadcasts only when they concern this article.
	 */
	public void onRadioStateUpdated(UpdateRadioStateEvent event) {
		if (event.docId == newsId) {
			setPlayStateIcon(event.playerState);
			setPlayState(event.playerState);
		}
	}
	
	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
	}
	
	/**
	 * Saves the user, then sends the credentials to the page only on the detail host: type 1 as
	 * loginSuccess, type 2 as getUserInfo.
	 */
	@Override
	public void onUserInfoLoaded(UserInfoResult userInfo, int type) {
		// 保存并替换当前用户
		AppPrefs.saveUserInfo(this, userInfo);
		AppConstants.setUser(userInfo);
		String accessToken = BaseCommParam.getToken();
		String clientLabel = BaseCommParam.getClientLable(this);
		JsonObject ret = new JsonObject();
		ret.addProperty("token", accessToken);
		ret.addProperty("id", Long.valueOf(userInfo.id));
		ret.addProperty("clientLable", clientLabel);
		if (!isDetailPage()) {
			return;
		}
		if (type == 1) {
			webView.loadUrl("javascript:xyJSBridgeIn.loginSuccess(" + ret + ");");
		} else if (type == 2) {
			webView.loadUrl("javascript:xyJSBridgeIn.getUserInfo(" + ret + ");");
		}
	}
	
	@Override
	public void showMessage(String msg) {
		runOnUiThread(() -> toastIfNotEmpty(msg));
	}
	
	/**
	 * Answers the page with the installed subset as JSON. For example, ["a","b"] with only a
	 * installed gives {"arrPlat":["a"]}, and a null list gives {"arrPlat":[]}.
	 */
	@Override
	public void checkInstalledApps(List<String> list) {
		if (list == null) {
			list = new ArrayList<>();
		}
		List<String> installedList = new ArrayList<>();
		int i = 0;
		for (int j = 0; j < list.size(); j++) {
			if (ShareAppUtils.isAppInstalled(this, list.get(j))) {
				installedList.add(list.get(j));
			}
		}
		String appStr = "{\"arrPlat\":[";
		for (; i < installedList.size(); i++) {
			if (i == installedList.size() - 1) {
				appStr = appStr + "\"" + installedList.get(i) + "\"";
			} else {
				appStr = appStr + "\"" + installedList.get(i) + "\",";
			}
		}
		String result = appStr + "]}";
		if (webView != null) {
			webView.loadUrl("javascript:xyJSBridgeIn.checkResult(" + result + ");");
		}
	}
	
	public void notifyReadEnd() {
		if (jsBridge != null) {
			jsBridge.readNewsEnd();
		}
	}
	
	public void notifyReadPaused() {
		if (jsBridge != null) {
			jsBridge.readNewsPaused();
		}
	}
	
	/**
	 * Share SDK results are forwarded first. Request 111 adds returned comment counts unless the
	 * count is unknown; the overlay request records the permission result; anything else goes to
	 * the comment dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requestCode == 111 && data != null && commentCount >= 0) {
			int num = data.getIntExtra("havCommentNum", 0);
			commentCount += num;
			bottomView.setTextCommentIcon(allowComment);
		} else if (requestCode == REQUEST_OVERLAY_PERMISSION) {
			if (!Settings.canDrawOverlays(this)) {
				SharedPrefUtils.putBoolean(getApplicationContext(), "isHaveFloatPermission", false);
				ToastHelper.showToast("You have denied");
				togglePlayState();
			} else {
				if (floatWindow == null) {
					return;
				}
				SharedPrefUtils.putBoolean(getApplicationContext(), "isHaveFloatPermission", true);
				jsBridge.setHaveFloatPermission(true);
				showFloatWindow();
				onFloatPermissionGranted();
			}
		} else {
			CommentDialog dialog = commentDialog;
			if (dialog != null) {
				dialog.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Order matters: leave fullscreen first, then close the translation panel, then enter PiP if a
	 * video plays; only otherwise does the activity go back.
	 */
	@Override
	public void onBackPressed() {
		// 优先取消全屏播放
		if (GSYVideoManager.backFromWindowFull(this)) {
			return;
		}
		if (transContainView != null && transContainView.getShowStatus()) {
			transContainView.hideContainer();
			return;
		}
		// 正在播放视频时进入画中画
		if (canEnterPip()) {
			enterPictureInPicture();
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Landscape hides the status-bar placeholder; portrait restores it and the stored web height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横屏时不显示占位
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			placeholderView.setVisibility(View.GONE);
		} else {
			placeholderView.setVisibility(View.VISIBLE);
			restoreWebWidth();
		}
	}
	
	/**
	 * The theme must be chosen before super.onCreate inflates views.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		lightMode = ThemeUtils.isLightPattern();
		setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Logs the read, then tears down the web view, bridge, this page's video, receivers, observers
	 * and listeners. The global PiP marker is cleared only if it still points at this article.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		reportReadDuration();
		if (webView != null) {
			webView.release();
			webView = null;
		}
		if (jsBridge != null) {
			jsBridge.readNewsEnd();
			jsBridge.setOnJSBindListener(null);
			jsBridge.onDestroy();
			jsBridge = null;
		}
		if (playTag.equals(GSYVideoManager.instance().getPlayTag())) {
			GSYVideoManager.releaseAllVideos();
		}
		ShareHelper.reset();
		if (transContainView != null) {
			transContainView.releasePlayer();
		}
		if (audioStateReceiver != null) {
			unregisterReceiver(audioStateReceiver);
		}
		unregisterPipReceiver();
		loadingNews = false;
		if (currentFragment != null) {
			currentFragment.onDestroy();
		}
		if (keyboardObserver != null) {
			keyboardObserver.setListener(null);
			keyboardObserver.unregister();
			keyboardObserver = null;
		}
		if (reporterFragment != null) {
			reporterFragment.setOnStateListener(null);
		}
		if (recommendAdapter != null) {
			recommendAdapter.setOnItemClickListener(null);
			recommendAdapter = null;
		}
		RxBus.getDefault().post(new DeleteMgrEvent());
		if (PipState.pipNewsId == newsId) {
			PipState.isInPip = false;
			PipState.pipNewsId = -1L;
		}
	}
	
	/**
	 * Pauses this page's or the recommendation lists' video, but not in PiP, where onPause also
	 * runs and the video should keep playing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		TranslateAudioPlayer.release();
		if ((wasPlayingOnPause = GSYVideoManager.instance().isPlaying())
				&& (GSYVideoManager.instance().getPlayTag().equals("RelationRecommend") || GSYVideoManager.instance().getPlayTag().equals(playTag)) && !inPipMode) {
			GSYVideoManager.onPause();
		}
		reportReadProgress();
	}
	
	/**
	 * Mirrors the mode into the shared PipState and the player. Entering moves the video into the
	 * PiP container. Leaving either finishes the activity, when onStop marked the window as
	 * closed, or puts the video back.
	 */
	@Override
	public void onPictureInPictureModeChanged(boolean isInPip, Configuration newConfig) {
		super.onPictureInPictureModeChanged(isInPip, newConfig);
		inPipMode = isInPip;
		PipState.isInPip = isInPip;
		PipState.pipNewsId = isInPip ? newsId : -1L;
		BaseVideoPlayer player = pipVideoPlayer;
		if (player != null) {
			player.setPipMode(isInPip);
		}
		if (isInPip) {
			registerPipReceiver();
			moveVideoToPip();
		} else {
			unregisterPipReceiver();
			if (returnedFromPip) {
				releaseAndFinish();
			} else {
				restoreVideoFromPip();
			}
		}
	}
	
	/**
	 * Clears the closed-window marker, restores scroll after PiP, and resumes the video a second
	 * later.
	 */
	@Override
	public void onResume() {
		super.onResume();
		returnedFromPip = false;
		restoreScrollAfterPip();
		rootContainer.postDelayed(() -> resumeVideoAfterDelay(), 1000L);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 画中画窗口被关闭时会先走到 onStop
		if (inPipMode) {
			returnedFromPip = true;
		}
	}
	
	/**
	 * Leaving by Home or recents enters PiP when a video is playing.
	 */
	@Override
	@RequiresApi(Build.VERSION_CODES.O)
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (canEnterPip()) {
			enterPictureInPicture();
		}
	}
	
	/**
	 * Back buttons also set the guide-dialog preference and, with a playing video, go to PiP
	 * instead of finishing.
	 */
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		int id = v.getId();
		if (id != R.id.iv_title_bar_back && id != R.id.iv_title_bar_timechain_back) {
			if (id != R.id.iv_title_player && id != R.id.iv_title_player1) {
				if (id != R.id.iv_title_more && id != R.id.iv_title_timechain_more) {
					if (id == R.id.iv_title_translate || id == R.id.iv_title_translate1) {
						onTranslateFullText();
					}
				} else {
					UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.newsShareClick, NewsTypeHelper.getDetailTypeName(newsDetail));
					showShareDialog();
				}
			} else {
				startAudioPlayer();
			}
		} else {
			SharedPrefUtils.putBoolean(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
			// 正在播放视频时进入画中画
			if (canEnterPip()) {
				enterPictureInPicture();
				return;
			}
			finish();
		}
	}
	
	/**
	 * Captures the poster view into a bitmap for poster types, then opens the share menu. Errors
	 * are printed and the menu stays closed.
	 */
	@Override
	public void onSharePoster() {
		try {
			ShareData data = shareData;
			if (data != null) {
				int type = data.showType;
				if (type == 3014 || type == 3016 || type == 3017) {
					shareView.setDrawingCacheEnabled(true);
					shareView.buildDrawingCache();
					Bitmap bitmap = Bitmap.createBitmap(shareView.getDrawingCache());
					shareView.setDrawingCacheEnabled(false);
					// 不手动销毁，长时间使用后可能出现OOM
					shareView.destroyDrawingCache();
					menuDialog.setShareBitmap(bitmap);
				}
			}
			showReviewPrompt();
			showShareDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void removeVideos() {
		runOnUiThread(() -> removeAllVideos());
	}
	
	/**
	 * Removes the web custom view and brings back the radio float window hidden by showCustomView.
	 */
	protected void hideCustomView() {
		View view = customView;
		if (view != null) {
			ViewGroup container = videoContainer;
			if (container != null) {
				try {
					container.removeView(view);
					videoContainer.setVisibility(View.GONE);
					customView = null;
					RadioFloatWindowHelper.showFloatWindow();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Logged-in users on the detail host get loginSuccess with token, id and label; otherwise the
	 * login dialog opens with type 1.
	 */
	@Override
	public void requestLogin() {
		if (AppPrefs.isLogin(this)) {
			if (!isDetailPage()) {
				return;
			}
			UserInfoResult userInfo = AppPrefs.getUserInfo(this);
			String accessToken = BaseCommParam.getToken();
			String clientLabel = BaseCommParam.getClientLable(this);
			JsonObject ret = new JsonObject();
			ret.addProperty("token", accessToken);
			ret.addProperty("id", Long.valueOf(userInfo != null ? userInfo.id : 0L));
			ret.addProperty("clientLable", clientLabel);
			webView.loadUrl("javascript:xyJSBridgeIn.loginSuccess(" + ret + ");");
		} else {
			showLoginDialog(1);
		}
	}
	
	/**
	 * Only one custom view at a time; a second request is declined at once through its callback.
	 */
	protected void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		videoContainer.setVisibility(View.VISIBLE);
		customView.setBackgroundColor(Color.BLACK);
		customViewParams.bottomMargin = (int) ScreenUtils2.dp2px(this, 25.0F);
		videoContainer.addView(customView, customViewParams);
		videoContainer.bringToFront();
		RadioFloatWindowHelper.hideFloatWindow();
	}
	
	/**
	 * Commits the pending language, refreshes the selection menu, re-fits the web height after 200
	 * ms and closes the loading dialog.
	 */
	@Override
	public void onTranslateFinished() {
		translatorCode = pendingLanguage;
		updateActionList();
		if (webView != null) {
			webView.postDelayed(() -> setWebViewAutoHeight(), 200L);
		}
		BaseBottomDialog dialog = translatingDialog;
		if (dialog != null && dialog.isDialogShowing()) {
			translatingDialog.dismiss();
		}
	}
	
	@Override
	protected int getLayoutId() {
		isImmersive = true;
		return R.layout.activity_news_detail;
	}
	
	/**
	 * Presenter result when no usable URL came in the bundle. It builds the full URL from
	 * data.detailUrl, replaces the web view and loads it; a non-http URL shows the network error.
	 */
	@Override
	public void onNewsDetailLoaded(BaseResult<NewDetailData> resultBase) {
		if (resultBase == null) {
			emptyLayout.showNoData();
			return;
		}
		NewDetailData data = resultBase.getData();
		boolean success = resultBase.isSuccess();
		if (success && data != null) {
			setLikeState(data.likeStatus == 1);
			coverPicture = data.coverPicture;
			if (TextUtils.isEmpty(detailUrl)) {
				//拼接参数 只要登录了 就带userId
				if (!TextUtils.isEmpty(detailUrl = data.detailUrl) && detailUrl.contains("?")) {
					detailUrl = detailUrl + "&";
				} else {
					detailUrl = detailUrl + "?";
				}
				detailUrl = detailUrl + "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable=" + BaseCommParam.getClientLable(this)
					+ "&appChannel=" + ChannelUtils2.getUmengChannel(this) + "&utdId="
					+ SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "") + "&userIp="
					+ IpUtils.getIp(this) + "&fontsize=" + getFontSize() + "&clientMarket="
					+ ChannelUtils2.getChannelCode(this) + versionParam + darkModeParam + getReporterParam();
				int type = showType;
				if (type == 3100 || type == 3101) {
					detailUrl = detailUrl + navHeightParam;
				}
				if (webView != null) {
					if (!TextUtils.isEmpty(detailUrl) && detailUrl.contains("http")) {
						ViewGroup oldParent = (ViewGroup) webView.getParent();
						if (oldParent != null) {
							oldParent.removeView(webView);
						}
						webView.release();
						setupWebContainer();
						setupWebView();
						webView.loadUrl(detailUrl);
					} else {
						showErrorView(getString(R.string.netword_error));
					}
				}
			}
		} else {
			hasError = true;
			showErrorView(resultBase.tips);
			bottomView.setCommentVisible(false);
		}
	}
	
	/**
	 * Reads launch extras and appends the user, channel, font and theme query parameters to
	 * detailUrl. Types 3100/3101 also get navHeight=68. The comment fragment's arguments are built
	 * here. Exceptions are printed so base-class validation still runs.
	 */
	@Override
	protected boolean isIntentValid(Bundle bundle) {
		try {
			if (bundle != null) {
				detailUrl = sourceDetailUrl = bundle.getString("detailUrl");
				newsId = bundle.getLong("docId", 0L);
				allowComment = bundle.getBoolean("allowComment", true);
				showType = bundle.getInt("showType");
				contentType = bundle.getInt("contentType");
				columnType = bundle.getInt("columnType");
				columnId = bundle.getLong("columnId");
				tagSource = bundle.getInt("tagSource");
				tagHost = bundle.getString("tagHost");
				coverPicture = bundle.getString("coverPic");
				String json = bundle.getString("newsJson");
				if (!TextUtils.isEmpty(json)) {
					newsData = new Gson().fromJson(json, NewsData.class);
				}
				int state = bundle.getInt("playstate");
				if (state != 0) {
					playState = state;
				}
				// Without an explicit play state, the radio queue's stored state for this article
				// is used, when one exists.
				if (state == 0 && RadioEnqueueInfo.getRadioItemPlayerStateNo(newsId) != -1) {
					playState = RadioEnqueueInfo.getRadioItemPlayerStateNo(newsId);
				}
			}
			// Puts this article at the front of the radio queue's id list.
			RadioEnqueueInfo.mNewsIdList.add(0, Long.valueOf(newsId));
			versionParam = "&version=" + AppVersionUtils.getVersion();
			darkModeParam = "&isDarkMode=" + (!ThemeUtils.isLightPattern() ? 1 : 0);
			if (!TextUtils.isEmpty(detailUrl)) {
				if (detailUrl.contains("?")) {
					detailUrl = detailUrl + "&";
				} else {
					detailUrl = detailUrl + "?";
				}
				detailUrl = detailUrl + "userId=" + AppPrefs.getUserId(EnApp.getInstance()) + "&clientLable=" + BaseCommParam.getClientLable(this)
					+ "&appChannel=" + ChannelUtils2.getUmengChannel(this) + "&utdId="
					+ SharedPrefUtils.getString(this, PreferenceKeys.UTDID_KEY, "") + "&userIp="
					+ IpUtils.getIp(this) + "&fontsize=" + getFontSize() + "&clientMarket="
					+ ChannelUtils2.getChannelCode(this) + versionParam + darkModeParam + getReporterParam();
			}
			int type = showType;
			if (type == 3100 || type == 3101) {
				navHeightParam = "&navHeight=68";
				detailUrl = detailUrl + navHeightParam;
			}
			if (bundle != null) {
				(commentArgs = new Bundle()).putInt("source", 1);
				commentArgs.putLong("id", newsId);
				commentArgs.putBoolean("isAllowRefresh", false);
				commentArgs.putInt("showType", showType);
				commentArgs.putInt("contentType", contentType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.isIntentValid(bundle);
	}
	
	@Override
	public void onSpeechTranslated(String raw, SpeechTranslateHelper.Translate result) {
		runOnUiThread(() -> showTranslateResult(result, raw));
	}
	
	/**
	 * Stores and shows the score, switches the poster from keyword to score, passes the score to
	 * the page, and shows the banded toast.
	 */
	@Override
	public void onFollowResult(FollowReadResult result) {
		userScore = result.score;
		scoreText.setText("" + result.score);
		updateScoreUi(shareData, false);
		String command = String.format(Locale.ROOT, "javascript:xyJSBridgeIn.readScore(%d);", Integer.valueOf(userScore));
		if (webView != null) {
			webView.loadUrl(command);
		}
		showFollowScoreToast(result);
	}
	
	/**
	 * Loads the URL directly when it is http; with only an id, the presenter fetches the detail.
	 * Types 3100/3101 show a loading view first.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		int type = showType;
		if (type == 3100 || type == 3101) {
			emptyLayout.showLoading();
		}
		if (isNetworkUnavailable()) {
			return;
		}
		if (newsId > 0L) {
			if (!TextUtils.isEmpty(detailUrl) && detailUrl.contains("http")) {
				webView.loadUrl(detailUrl);
			} else {
				detailUrl = "";
				presenter.loadNewsDetail(newsId);
			}
		} else if (!TextUtils.isEmpty(detailUrl)) {
			if (webView != null) {
				webView.loadUrl(detailUrl);
			}
		}
	}
	
	/**
	 * A single translator is applied at once; several open a picker whose choice is saved.
	 */
	@Override
	public void onLanguagesLoaded(List<TranslatorBean> translators) {
		if (translators != null && !translators.isEmpty()) {
			if (translators.size() == 1) {
				applyTranslator(translators.get(0).getCode());
			} else {
				new TranslatorDialog(translators, code -> saveTranslator(code))
					.showDialog(getSupportFragmentManager());
			}
		}
	}
	
	/**
	 * Setup order matters: views first, then the web container, receivers, dialogs and lists.
	 * setupWebView needs the container's new web view and the lists' scroll listener in place.
	 */
	@Override
	protected void initViews(Bundle bundle) {
		super.initViews(bundle);
		initViews();
		getWindow().getDecorView()
			.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChangeForPip(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
		refreshLayout.setBackgroundColor(ContextCompat.getColor(this,
			ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
		bottomLine.setBackgroundColor(Color.parseColor(lightMode ? "#D4D4D4" : "#1AFFFFFF"));
		setupWebContainer();
		// 注册广播 接收朗读停止和状态更新
		audioStateReceiver = new AudioStateReceiver();
		IntentFilter intentFilter = new IntentFilter(stopTtsAction);
		intentFilter.addAction(updateTtsStateAction);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The receiver requires the app's broadcast permission; on API 33+ it is also
			// registered as not exported.
			registerReceiver(audioStateReceiver, intentFilter, AnalyticsEvents.BROADCAST_PERMISSION, null, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(audioStateReceiver, intentFilter, AnalyticsEvents.BROADCAST_PERMISSION, null);
		}
		setupMenuDialog();
		bottomView.setCommentVisible(false);
		bindClickListeners();
		(keyboardObserver = new SoftKeyboardObserver(this)).setListener(this);
		transContainView = new TransContainView(this);
		RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.getAvailableHeight(this));
		//增加状态栏高度
		tempParams.topMargin = StatusBarUtils.getStatusBarHeight(getApplicationContext());
		rootContainer.addView(transContainView, tempParams);
		adjustPlaceholderHeight();
		setupRelatedList();
		setupRecommendList();
		setupEmptyRetry();
		setupWebView();
		updateBottomBarVisibility(showType);
		updateTitleBarForType(showType);
		setupRefreshLayout();
		setupLoadMore();
		transContainView.setOnAnimationListener(new TransContainView.TransViewListener() {
			@Override
			public void onPlayStart() {
				if (!jsBridge.isPauseForTts()) {
					notifyReadPaused();
				}
			}
			
			@Override
			public void onHidden() {
				webView.clearSelectionState();
			}
		});
		int type = showType;
		webView.setXiSayOrCatchWord(type == 3014 || type == 3016 || type == 3017);
		backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_white);
		timechainBackground.setBackgroundColor(!lightMode ? Color.parseColor("#2E2E2E") : Color.WHITE);
		updateTitleMoreIcon();
		shareHelper = new ShareHelper(this, this);
	}
	
	/**
	 * Refreshes detail data, shares through the chosen platform with the preferred image and logs
	 * the share. The page's checkSuccess runs for every type, including unknown ones.
	 */
	@Override
	public void onShare(String title, String url, String imgUrl, String newsImgUrl, String type) {
		NewsDetailLoader.loadNewsDetail(newsId);
		switch (type) {
			case "circle":
				shareHelper.shareNews(title, url, imgUrl, !TextUtils.isEmpty(shareImageUrl) ? shareImageUrl : newsImgUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
				reportShareLog("SHARE_MOMENTS", showType, contentType);
				break;
			case "twitter":
				if (!TextUtils.isEmpty(getShareImageUrl())) {
					ImageLoader.with(EnApp.getInstance()).cacheStrategy(3).load(getShareImageUrl()).asBitmap()
						.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
							@Override
							public void onLoadFailed(@Nullable Drawable errorDrawable) {
								shareHelper.shareTwitter(title, imgUrl, null);
							}
							
							@Override
							public void onResourceReady(@NonNull Bitmap resource,
									@Nullable Transition<? super Bitmap> transition) {
								shareHelper.shareTwitter(title, imgUrl, resource);
							}
						});
				} else {
					shareHelper.shareTwitter(title, imgUrl, null);
				}
				reportShareLog("Twitter", showType, contentType);
				break;
			case "wechat":
				shareHelper.shareNews(title, url, imgUrl, !TextUtils.isEmpty(shareImageUrl) ? shareImageUrl : newsImgUrl, SHARE_MEDIA.WEIXIN);
				reportShareLog("WeChat", showType, contentType);
				break;
			case "facebook":
				shareHelper.shareNews(title, url, imgUrl, TextUtils.isEmpty(getShareImageUrl()) ? imgUrl : getShareImageUrl(), SHARE_MEDIA.FACEBOOK);
				reportShareLog("FB", showType, contentType);
				break;
			default:
				break;
		}
		// 分享后调用js函数
		if (webView != null) {
			webView.loadUrl("javascript:xyJSBridgeIn.checkSuccess();");
		}
	}
	
	@Override
	public void onCollectClick(boolean isCollected) {
		if (!collected) {
			showCollectDialog();
		} else {
			cancelCollect();
		}
		showReviewPrompt();
	}
	
	/**
	 * 加载更多 footer 的文字
	 */
	protected void updateFooterText(boolean success, TextView textView) {
		// Failed loads show the failure text; successful loads show the success or
		// no-more-comments text depending on hasMoreComments.
		if (success) {
			if (hasMoreComments) {
				textView.setText(ListRefreshFooter.successText);
			} else {
				textView.setText(ListRefreshFooter.noCommentsText);
			}
		} else {
			textView.setText(ListRefreshFooter.loadFailedText);
		}
	}
	
	/**
	 * Needs the loaded detail; forces the window visible with this article's title and data.
	 */
	public void showFloatWindow() {
		FloatWindowManager manager = FloatWindowManager.getInstance(this);
		if (newsDetail != null && manager != null) {
			manager.setForceShow(true);
			fillFloatWindow(manager);
			manager.show();
		}
	}
	
	@Override
	public void setupComponent(AppComponent appComponent) {
		AudioNewsDetailComponent.builder().appComponent(appComponent).module(new ArticleModule(this)).build().inject(this);
	}
	
	/**
	 * 3014 only gets a zero score. 3016 sends the English text for scoring and 3017 the Chinese,
	 * through different presenter calls.
	 */
	@Override
	public void onFollowRead(String action) {
		ShareData data = shareData;
		if (data != null && data.showType == 3014) {
			runOnUiThread(() -> readScoreJs());
			return;
		}
		NewDetailData detail = newsDetail;
		if (detail != null && data != null) {
			int type = data.showType;
			if (type == 3016 || type == 3017) {
				NewsReadResult newsReadResult = detail.newsReadResult;
				if (newsReadResult == null) {
					return;
				}
				if (type == 3017) {
					String chTxt = newsReadResult.getChTxt();
					presenter.followReadAlt(action, chTxt, newsId);
				} else {
					String enTxt = newsReadResult.getEnTxt();
					presenter.followRead(action, enTxt, newsId);
				}
			}
		}
	}
	
	protected boolean checkNetworkError() {
		if (!NetworkUtils2.isConnected(this)) {
			refreshLayout.finishRefresh();
			Toast.makeText(this, getString(net.dravator.dao.R.string.disconnected_network), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	/**
	 * On success the local count grows unless comments go through review, the new comment is shown
	 * in the fragment, and the input is reset. Comment points are awarded on every success.
	 */
	@Override
	public void onCommentSubmitted(boolean success, String message, String commentContent, CommentResourceData data) {
		showMessage(message);
		if (success) {
			if (commentCount >= 0) {
				if (!EnApp.getInstance().isCommentAudit()) {
					commentCount++;
				}
				bottomView.setTextCommentIcon(allowComment);
				Fragment fragment = currentFragment;
				if (fragment != null && fragment instanceof CommentFragment) {
					((CommentFragment) fragment).addComment(commentContent, replyCommentId, replyUserId, replyNickname, data);
				}
			}
			CommentDialog dialog = commentDialog;
			if (dialog != null) {
				dialog.resetInput(this);
			}
		}
		if (success) {
			IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(newsId), replyCommentId);
		}
	}
	
	/**
	 * Stop requests pause reading, and release audio focus when another article leads the radio
	 * queue. State updates are applied only with overlay permission recorded.
	 */
	class AudioStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean haveFloatPermission = SharedPrefUtils.getBoolean(NewsDetailActivity.this, "isHaveFloatPermission", false);
			if (NewsDetailActivity.stopTtsAction.equals(intent.getAction())) {
				if (jsBridge != null && jsBridge.isPlaying()) {
					notifyReadPaused();
				}
				if (haveFloatPermission && jsBridge != null && newsId != RadioEnqueueInfo.getTopId()) {
					jsBridge.releaseAudioFocus();
				}
			} else if (NewsDetailActivity.updateTtsStateAction.equals(intent.getAction()) && haveFloatPermission) {
				try {
					UpdateRadioStateEvent updateEvent = (UpdateRadioStateEvent) intent.getExtras().getParcelable("audio_state");
					onRadioStateUpdated(updateEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Routes web fullscreen (custom view) into videoContainer and toggles the window's fullscreen
	 * flag to match.
	 */
	private class CustomViewChromeClient extends WebChromeClient {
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
			// 全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * Login type chooser: platform 0 and 2 log in through ThirdPartyLoginHelper with the matching
	 * SHARE_MEDIA value, and 1 opens TwitterLoginDialog. Every path passes the original type on to
	 * thirdLogin.
	 */
	class ShareDialogCallback implements LoginDialog.OnLoginClickListener {
		private final ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper();
		private final int type;
		
		public ShareDialogCallback(int type) {
			this.type = type;
		}
		
		@Override
		public void onLoginTypeSelected(int platform) {
			helper.setCallback(new ThirdPartyLoginHelper.LoginCallback() {
				@Override
				public void onSuccess(ThirdLoginUserData userData) {
					((NewsPresenter) presenter).thirdLogin(userData.userId, userData.userIcon, userData.userName, ShareDialogCallback.this.type);
				}
				
				@Override
				public void onFailure(Throwable t) {
					String text = "";
					if (t != null) {
						String message = t.getMessage();
						// The "java.lang.Throwable:" prefix is removed from error messages before
						// the toast.
						text = !TextUtils.isEmpty(message) && message.contains("java.lang.Throwable:")
							? message.replace("java.lang.Throwable:", "") : message;
					}
					Toast.makeText(NewsDetailActivity.this, text, Toast.LENGTH_SHORT).show();
				}
			});
			if (platform != 0) {
				if (platform != 1) {
					if (platform == 2) {
						helper.login(NewsDetailActivity.this, SHARE_MEDIA.WEIXIN);
					}
				} else {
					showTwitterLogin(type);
				}
			} else {
				helper.login(NewsDetailActivity.this, SHARE_MEDIA.FACEBOOK);
			}
		}
	}
}
