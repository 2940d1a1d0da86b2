/*
 * Hosts a column's link page in a web view and adds native features to it. Page scripts call into
 * JsBridge, which reaches this fragment through the JsBridgeListener methods to open links, share,
 * reply to comments, check installed apps, request permissions and place native video players over
 * the page at given coordinates. initData loads columnData.linkUrl into the web view that
 * initViews sets up. Every player is built with the play tag held in tag, and onPause, onResume
 * and onDestroy compare it with GSYVideoManager's current tag before touching playback. Answers go
 * back to the page by loading javascript: URLs that call xyJSBridgeIn.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.gsyplayer.LiveGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.utils.AppConstants;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.CommentReplyLauncher;
import net.dravator.xinhuaen.app.utils.PermissionUtils;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.widget.BaseWebView;

import timber.log.Timber;

public class LinkWebFragment extends BaseFragment implements JsBridge.JsBridgeListener, ShareHelper.ShareCallback
        , HAdvancedWebView.WebViewCallback, View.OnClickListener, BaseWebView.PermissionCallback {

    /**
     * Bound in initViews and set to null in onDestroy, which is why several methods check it for
     * null before use.
     */
    private BaseWebView webView;
    JsBridge jsBridge;
    /**
     * Maps each video URL to the player placed for it; addVideoCover reads it back by URL and
     * releaseAllPlayers walks its values.
     */
    HashMap<String, LiveGSYVideoPlayer> players = new HashMap<>();
    /**
     * Cover image view for each player, filled in by addVideoCover.
     */
    HashMap<LiveGSYVideoPlayer, ImageView> coverViews = new HashMap<>();
    private ColumnData columnData;
    private ShareHelper shareHelper;
    private ProgressBar progressBar;
    /**
     * Set by shouldOverrideUrlLoading; onBackClick consumes it to step back one extra entry and
     * then clears it.
     */
    private boolean redirected;
    /**
     * Play tag given to each player built in addVideoCover, so lifecycle methods act on shared
     * playback only when GSYVideoManager reports this class's tag.
     */
    private String tag = this.getClass().getName();
    /**
     * Recorded in onPause from GSYVideoManager so that onResume resumes only when something was
     * playing at pause time.
     */
    protected boolean wasPlaying = false;
    /**
     * The activity's content frame that hosts a page's HTML5 full-screen view; it stays null if
     * the fragment was not attached during initViews, and enterCustomView then does nothing.
     */
    protected FrameLayout fullscreenContainer;
    /**
     * The full-screen view currently shown, or null; a non-null value also makes enterCustomView
     * refuse a second one.
     */
    protected View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ImageView backButton;
    private ImageButton refreshButton, forwardButton;
    private RxPermissions rxPermissions;
    private View bottomView;
    private boolean bottomVisible = true;
    /**
     * Makes the custom view fill the whole content frame.
     */
    FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link_column;
    }


    /**
     * Reads the column whose link gets loaded; if unparcelling throws, the trace is printed and
     * columnData stays null, so initData loads nothing.
     */
    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        if (arguments != null) {
            try {
                columnData = arguments.getParcelable("columnData");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With no column nothing is loaded, but the share helper below is still built so onShare
        // can run.
        if (columnData != null) {
            webView.loadUrl(columnData.linkUrl);
        }
        shareHelper = new ShareHelper(getActivity(), this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.back);
        // A web view left from an earlier view creation is destroyed before the field is rebound
        // to the new layout's view.
        if (webView != null) {
            webView.onDestroy();
        }
        webView = (BaseWebView) findViewById(R.id.webView);
        webView.setListener(this, this);
        backButton.setOnClickListener(this);
        webView.setPermissionCallback(this);
        webView.setListener(this, this);
        refreshButton = (ImageButton) findViewById(R.id.wapRefresh);
        refreshButton.setOnClickListener(this);
        forwardButton = (ImageButton) findViewById(R.id.wapForward);
        forwardButton.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);
        // Resolved only while attached; otherwise full-screen custom views are ignored.
        if (getActivity() != null && isAdded()) {
            fullscreenContainer = getActivity().getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        }
        setupWebView();
        // Replaces the onClick listener set above, so the back button runs onBackClick with its
        // click throttle and redirect skip.
        backButton.setOnClickListener(this::onBackClick);
        // The bottom view starts hidden.
        setBottomViewVisible(false);
        initProgressBar();
    }

    /**
     * Builds the tap-to-play cover for the player that addVideoPlayer has already stored under
     * videoUrl, so it must run after players.put for that URL. The cover takes the player's layout
     * params and becomes its thumbnail through GSYVideoOptionBuilder.
     */
    private void addVideoCover(String coverUrl, String videoUrl) {
        LiveGSYVideoPlayer videoPlayer = players.get(videoUrl);
        View coverView = LayoutInflater.from(getActivity()).inflate(R.layout.video_player_cover_layout, null);
        ImageView ivCover = coverView.findViewById(R.id.video_player_cover_image);
        ImageView ivStart = coverView.findViewById(R.id.video_player_cover_start);
        ImageLoader.with(getActivity()).scaleType(1).load(coverUrl).into(ivCover);
        coverViews.put(videoPlayer, ivCover);

        coverView.setLayoutParams(videoPlayer.getLayoutParams());
        coverView.setOnClickListener(v -> onPlayerCoverClick(videoUrl, videoPlayer, v));

        // On completion or a playback error the player first leaves full screen, then all videos
        // are released and the player is removed from the web view, so no finished overlay stays
        // on the page.
        new GSYVideoOptionBuilder()
                .setThumbImageView(coverView)
                .setUrl(videoUrl)
                .setPlayTag(tag)
                .setNeedLockFull(true)
                .setShowPauseCover(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String tag, Object... objects) {
                        super.onAutoComplete(tag, objects);
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                        webView.removeView(videoPlayer);
                    }

                    @Override
                    public void onClickStartThumb(String tag, Object... objects) {
                        super.onClickStartThumb(tag, objects);
                    }

                    @Override
                    public void onPlayError(String tag, Object... objects) {
                        super.onPlayError(tag, objects);
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.onBackFullscreen();
                        }
                        GSYVideoManager.releaseAllVideos();
                        webView.removeView(videoPlayer);
                    }
                }).build(videoPlayer);

        // The inline player shows no back button.
        videoPlayer.getBackButton().setVisibility(View.GONE);

        videoPlayer.setOnClickListener(v -> showPlayerTip(v));

        // The full-screen button goes through enterFullscreen so that fast repeat clicks are
        // dropped.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> enterFullscreen(videoPlayer, v));
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progressBarWeb);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, com.dravator.xinhuasdk.R.drawable.color_progressbar));
        // Stays visible until onProgressChanged reports 100.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Places a native player over the page in the web view's coordinate space, registers it by
     * URL, attaches its cover and starts it. playVideo posts this to the UI thread with values
     * already converted to pixels.
     */
    private void addVideoPlayer(String videoUrl, int width, int height, int x, int y) {
        if (webView == null) {
            return;
        }
        LiveGSYVideoPlayer videoPlayer = new LiveGSYVideoPlayer(getActivity(), false);
        players.put(videoUrl, videoPlayer);
        // A player that already has params is only moved and resized. For example, width 600,
        // height 338, x 0 and y 240 give params of that size placed 240 px from the top.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) videoPlayer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new AbsoluteLayout.LayoutParams(width, height, x, y);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.x = x;
            layoutParams.y = y;
        }
        videoPlayer.setLayoutParams(layoutParams);
        // A player with no parent is added to the web view with the params; one that is already
        // attached only has its params updated.
        if (videoPlayer.getParent() instanceof ViewGroup) {
            videoPlayer.setLayoutParams(layoutParams);
        } else {
            webView.addView(videoPlayer, layoutParams);
        }
        String imageUrl = "";
        addVideoCover(imageUrl, videoUrl);

        videoPlayer.setUp(videoUrl, true, null, imageUrl + "");

        // An empty URL leaves the player and cover in place without starting playback.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer.startPlay();
        } else {
            Timber.d("video url is invalid");
        }
    }


    private static void onPlayerCoverClick(String videoUrl, LiveGSYVideoPlayer videoPlayer, View v) {
        // Ignored when ClickThrottle reports a fast click. A tap on the cover enables
        // VideoAutoPlayState before starting the video.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoAutoPlayState.setEnabled(true);
            videoPlayer.startPlay();
        } else {
            Timber.d("video url is invalid");
        }
    }

    private static void showPlayerTip(View v) {
        HToast.show("点击播放器");
    }

    private void enterFullscreen(LiveGSYVideoPlayer videoPlayer, View v) {
        // Dropped on a fast repeat click, so the player is not sent into full screen twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        videoPlayer.startWindowFullscreen(getActivity(), true, true);
    }

    /**
     * Steps back in page history and does nothing when there is none. When the last load was
     * flagged as a redirect, it steps back twice so the user is not bounced forward again by the
     * redirect.
     */
    private void onBackClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // skip the history entry left by a redirect as well
            if (redirected) {
                webView.goBack();
                redirected = false;
            }
        }
    }

    /**
     * Stops all GSY playback and removes each tracked player from the web view. The map's values
     * are copied before the loop, and the entries stay in players.
     */
    private void releaseAllPlayers() {
        GSYVideoManager.releaseAllVideos();
        if (!players.isEmpty()) {
            for (LiveGSYVideoPlayer videoPlayer : new ArrayList<>(players.values())) {
                if (webView != null && videoPlayer != null) {
                    webView.removeView(videoPlayer);
                }
            }
        }
    }

    /**
     * Answers the page's callback with the result of PermissionUtils.hasRequiredPermissions(),
     * checked after the request emits; a null callback is skipped.
     */
    private static void notifyPermissionResult(HAdvancedWebView.PermissionResultCallback callback, Boolean granted) throws Exception {
        if (callback != null) {
            callback.onResult(PermissionUtils.hasRequiredPermissions());
        }
    }

    @Override
    public void onEvent(Object o) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageStarted(String title, Bitmap bitmap) {

    }

    @Override
    public void onExternalPageRequest(String message) {

    }

    @Override
    public void onUrlLoading(String urlNewString) {

    }

    /**
     * When the page asks to go back, closes the host activity unless it is already finishing.
     */
    @Override
    public void onGoBack() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Passes the page's request to the web view's parents so they stop or resume intercepting
     * touch events.
     */
    @Override
    public void disallowWebIntercept(boolean disAllow) {
        ViewGroup viewGroupParent = webView;
        if (viewGroupParent != null) {
            viewGroupParent.requestDisallowInterceptTouchEvent(disAllow);
        }
    }

    @Override
    public void onPageError(int newState, String readiumcss, String publisherStyles) {

    }

    @Override
    public void removeVideos() {
        // Posted to the UI thread because bridge callbacks may arrive on the JavaScript bridge
        // thread, and views may only be changed on the UI thread.
        getActivity().runOnUiThread(() -> releaseAllPlayers());
    }

    /**
     * Sends the read-news-end signal first, then converts the page's dp box to pixels and posts
     * addVideoPlayer to the UI thread. For example, if dp2px scales by density 3, width 200 dp
     * becomes 600 px and y 80.5 dp becomes 241 px after the int cast drops the fraction.
     */
    @Override
    public void playVideo(String linkurl, double x, double y, int width, int height) {
        notifyReadNewsEnd();
        width = (int) ScreenUtils2.dp2px(context, width);
        height = (int) ScreenUtils2.dp2px(context, height);
        x = (int) ScreenUtils2.dp2px(context, (float) x);
        y = (int) ScreenUtils2.dp2px(context, (float) y);

        // Effectively final copies so the lambda can capture them.
        int finalWidth = width, finalHeight = height;
        int finalX = (int) x, finalY = (int) y;
        getActivity().runOnUiThread(() -> addVideoPlayer(linkurl, finalWidth, finalHeight, finalX, finalY));
    }

    @Override
    public String getDownloadText() {
        return AppConstants.DOWNLOAD_TEXT;
    }


    @Override
    public void openLink(String title, String linkurl, String type, boolean isNeedShare, boolean needAdaptDark) {
        Timber.i("title=" + title + ";url==" + linkurl + ";type==" + type);
        Intent openWebPageIntent = new Intent();
        // A URL that contains .pdf, .doc or .docx anywhere, such as one ending in report.pdf?v=2,
        // goes to any app that can view it, and a missing viewer is only logged. Every other link
        // opens in WapActivity, with the share and dark-mode flags passed on and the content type
        // taken from columnData.
        if (!TextUtils.isEmpty(linkurl)
                && (linkurl.contains(".pdf") || linkurl.contains(".doc") || linkurl.contains(".docx"))) {
            openWebPageIntent.setAction(Intent.ACTION_VIEW);
            openWebPageIntent.setData(Uri.parse(linkurl));
            try {
                startActivity(openWebPageIntent);
            } catch (ActivityNotFoundException e) {
                Timber.w(e);
            }
        } else {
            openWebPageIntent.putExtra("title", title);
            openWebPageIntent.putExtra("linkurl", linkurl);
            openWebPageIntent.putExtra("shareUrl", linkurl);
            openWebPageIntent.putExtra("showType", 0);
            openWebPageIntent.putExtra("contentType", columnData.type);
            openWebPageIntent.putExtra("isNeedShare", isNeedShare);
            openWebPageIntent.putExtra("needAdaptDark", needAdaptDark);
            openWebPageIntent.setClass(context, WapActivity.class);
            startActivity(openWebPageIntent);
        }
    }

    @Override
    public void replyComment(String messId, String uid, String userNick) {
        // Long.parseLong throws NumberFormatException on a non-numeric id, before the reply screen
        // is opened.
        CommentData comment = new CommentData();
        comment.id = Long.parseLong(messId);
        comment.userId = Long.parseLong(uid);
        comment.userNick = userNick;
        CommentReplyLauncher.getInstance().openCommentReply(getActivity(), comment);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar hides only at exactly 100 and shows again for any lower value, so a new load
        // brings it back.
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShare(String title, String subtitle, String linkUrl, String imgUrl, String type) {
        shareTo(shareHelper, webView, title, subtitle, linkUrl, imgUrl, type);
    }

    /**
     * Shares a page's shareTo call to the named platform through the page's ShareHelper (WapActivity's pages too).
     */
    public static void shareTo(ShareHelper shareHelper, WebView webView, String title, String subtitle, String linkUrl, String imgUrl, String type) {
        // The type string picks the platform. "wechat", "circle" and "facebook" go straight to
        // shareNews; "twitter" first loads imgUrl as a bitmap and shares with or without it; any
        // other type shares nothing. The page is told checkSuccess in every case.
        Timber.e("share in newsdetail one");
        if (type.equals("wechat")) {
            shareHelper.shareNews(title, subtitle, linkUrl, imgUrl, SHARE_MEDIA.WEIXIN);
        } else if (type.equals("circle")) {
            shareHelper.shareNews(title, subtitle, linkUrl, imgUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (type.equals("facebook")) {
            shareHelper.shareNews(title, subtitle, linkUrl, imgUrl, SHARE_MEDIA.FACEBOOK);
        } else if (type.equals("twitter")) {
            if (!TextUtils.isEmpty(imgUrl)) {
                // The image loads asynchronously, and a failed load still shares, only without a
                // picture.
                ImageLoader.with(EnApp.getInstance()).placeholder(3).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        shareHelper.shareTwitter(title, linkUrl, null);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        shareHelper.shareTwitter(title, linkUrl, resource);
                    }
                });
            } else {
                shareHelper.shareTwitter(title, linkUrl, null);
            }
        }
        // Runs as soon as the share is dispatched, so in the image case it runs before the bitmap
        // arrives.
        webView.loadUrl("javascript:xyJSBridgeIn.checkSuccess();");
        Timber.e("share in newsdetail two");
    }

    @Override
    public void onShareResult(final SHARE_MEDIA platform, int stCode) {
        // Records the platform through ShareUtils; stCode is not examined.
        ShareUtils.recordShare(platform);
        System.out.println();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                    String contentDisposition, String userAgent) {
        // The cast requires the fragment's context to be an Activity.
        HAdvancedWebView.WebUrlOpener.openUrl((Activity) context, url);
    }

    @Override
    public void checkInstalledApps(List<String> platfroms) {
        // Keeps only the installed platforms and answers checkResult with a JSON object. For
        // example, ["wechat","twitter"] with only the first installed gives
        // {"arrPlat":["wechat"]}, and when none are installed the array is empty.
        List<String> plats = new ArrayList<String>();
        for (int i = 0; i < platfroms.size(); i++) {
            if (ShareAppUtils.isAppInstalled(getActivity(), platfroms.get(i))) {
                plats.add(platfroms.get(i));
            }
        }

        String platUrl = "{\"arrPlat\":[";
        for (int i = 0; i < plats.size(); i++) {
            // Adds a comma after every name except the last.
            if (i == plats.size() - 1) {
                platUrl += ("\"" + plats.get(i) + "\"");
            } else {
                platUrl += ("\"" + plats.get(i) + "\"" + ",");
            }

        }
        platUrl += "]}";
        webView.loadUrl("javascript:xyJSBridgeIn.checkResult(" + platUrl + ");");

    }

    @Override
    public void onPermissionResult(final HAdvancedWebView.PermissionResultCallback callback) {
        // RxPermissions is created once and reused; each call requests the required set and
        // answers the page's callback when the request emits.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
        }
        rxPermissions.request(PermissionUtils.getRequiredPermissions())
                .subscribe(aBoolean -> notifyPermissionResult(callback, aBoolean));

    }

    /**
     * Shows a page's HTML5 full-screen view on top of the activity content.
     */
    protected void enterCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (fullscreenContainer == null) {
            return;
        }
        // While one custom view is showing, a new request is dismissed at once through its
        // callback, so at most one view is attached.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        customView = view;
        customViewCallback = callback;
        customView.setVisibility(View.VISIBLE);
        customView.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(customView, fullscreenLayoutParams);
    }

    /**
     * Tells WebView the custom view is hidden, swallowing any exception, then detaches the view
     * and clears customView so a later enterCustomView is accepted. When nothing is showing, the
     * call does nothing.
     */
    protected void exitCustomView() {
        if (customView != null && fullscreenContainer != null) {
            try {
                if (customViewCallback != null)
                    customViewCallback.onCustomViewHidden();
            } catch (Exception ex) {
            }

            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Refresh reloads the current page; back and forward act only when the history allows.
        if (v == backButton) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v == refreshButton) {
            if (webView != null) {
                webView.reload();
            }
        } else if (v == forwardButton) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
    }


    @Override
    public void onDestroyView() {
        // The custom view lives in the activity frame, outside this fragment's views, so it is
        // removed before they are torn down.
        exitCustomView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Destroys the web view, detaches and ends the bridge, releases playback only when the
        // current play tag is this fragment's, and resets ShareHelper.
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        if (jsBridge != null) {
            jsBridge.setOnJSBindListener(null);
            jsBridge.readNewsEnd();
            jsBridge.onDestroy();
        }
        customViewCallback = null;
        if (GSYVideoManager.instance().getPlayTag().equals(tag)) {
            GSYVideoManager.releaseAllVideos();
        }
        ShareHelper.reset();
    }

    @Override
    public void onPause() {
        // wasPlaying records any playback, but the pause is applied only when the playing video
        // carries this fragment's tag; onResume repeats the same check.
        super.onPause();
        wasPlaying = GSYVideoManager.instance().isPlaying();
        if (wasPlaying) {
            if (GSYVideoManager.instance().getPlayTag().equals(tag)) {
                GSYVideoManager.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            if (GSYVideoManager.instance().getPlayTag().equals(tag)) {
                GSYVideoManager.onResume();
            }
        }
    }

    private void notifyReadNewsEndJs() {
        webView.loadUrl("javascript:xyJSBridgeIn.readNewsEnd()");
    }

    /**
     * Tells both the page and the native bridge that reading has ended; playVideo calls this
     * before placing a player.
     */
    private void notifyReadNewsEnd() {
        webView.loadUrl("javascript:xyJSBridgeIn.readNewsEnd();");
        if (jsBridge != null) {
            jsBridge.readNewsEnd();
        }
    }

    /**
     * Called back by JsBridge; it posts the page-only notice to the UI thread.
     */
    private void notifyReadNewsEndOnUiThread() {
        getActivity().runOnUiThread(() -> notifyReadNewsEndJs());
    }

    /**
     * Runs after each page title arrives, so the back arrow follows the current history state.
     */
    private void updateBackButtonVisibility() {
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the base settings, a fixed normal text size and mixed-content compatibility, exposes
     * jsBridge to page scripts as xyJSBridge, and installs clients that flag redirects, refresh
     * the back arrow and route HTML5 full screen to enterCustomView and exitCustomView.
     */
    private void setupWebView() {
        webView.initSettings();
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        jsBridge = new JsBridge(getActivity(), () -> notifyReadNewsEndOnUiThread());
        jsBridge.setOnJSBindListener(this);
        webView.addJavascriptInterface(jsBridge, "xyJSBridge");

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a load without a known hit target is treated as a redirect
                if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Logger.debug("WebViewManger", "进行重定向操作");
                    redirected = true;
                }
                // Returning the default result lets this web view load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            public void onHideCustomView() {
                super.onHideCustomView();
                exitCustomView();
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateBackButtonVisibility();
            }

            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                enterCustomView(view, callback);
            }

        });
    }

    /**
     * Stores the flag and shows the bottom view or sets it to GONE.
     */
    public void setBottomViewVisible(boolean visible) {
        bottomVisible = visible;
        if (bottomVisible) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }
}
