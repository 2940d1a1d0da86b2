/*
 * Plays an audio news item and shows its article text and actions for like, bookmark, share and
 * comment. Launch extras are read in isIntentValid, and then initData asks the presenter for the
 * detail. onNewsDetailLoaded fills the titles, cover, share panel and comment badge, writes the
 * body into the WebView, and attaches the shared AudioPlayer from AudioPlayerHolder into the
 * container. When the player moves to another item, its refresh callback resets docId and the
 * related fields and loads the detail again. Clicks, share callbacks, keyboard changes and
 * presenter results update the cached like, collected and comment-count state that the buttons
 * mirror.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import app.contract.ReadContract;

import kotlin.Unit;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.core.widgets.floatView.AudioPlayer;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.CommentLauncher;
import net.dravator.xinhuaen.app.utils.CountFormatter;
import net.dravator.xinhuaen.di.component.AudioNewsDetailComponent;
import net.dravator.xinhuaen.di.module.ArticleModule;
import net.dravator.xinhuaen.mvp.presenter.NewsPresenter;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.widget.BaseWebView;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

/**
 * 通用音频页
 */

public class AudioActivity extends XhsBaseActivity<NewsPresenter> implements ReadContract.ReadView, SoftKeyboardObserver.OnKeyboardChangeListener,ShareHelper.ShareCallback {
    /**
     * View in the layout whose height is set to the status bar height in initViews, so the content
     * starts below the status bar when the layout is immersive.
     */
    private View placeholderView;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView commentButton;
    private ImageView likeButton;
    private ImageView collectButton;
    private ImageView bgMaskImage;
    private ImageView bigLogoImage;
    private ImageView smallLogoImage;
    private TextView commentText;
    private TextView bigTitleText;
    private TextView smallTitleText;
    private BaseWebView webView;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private RelativeLayout commentSkipLayout;
    private TextView commentIconText;
    private FrameLayout container;

    /**
     * Created the first time showCommentDialog runs and then reused, so every method that touches
     * it checks for null first.
     */
    private CommentDialog commentDialog;

    /**
     * Null until a detail loads successfully; showSharePanel does nothing while it is null.
     */
    private ShareData shareData;
    /**
     * Id of the item now shown. It comes from the extras, defaults to 0, and is replaced in
     * onNewsUpdated when the player moves to another item.
     */
    private long docId;
    private long specialId;
    private int showType;
    private int contentType;
    private int tagSource;
    private boolean liked;
    /**
     * Cached bookmark state; updateCollectState and onFavorited keep it matching the collect icon
     * and the share panel.
     */
    private boolean collected= false;
    private String imgPath;
    private String collectTime;
    private String publishTime;
    /**
     * Parsed from the newsJson extra when one is given; buildNewsData returns it instead of
     * building a new object.
     */
    private NewsData newsData;

    private ShareDialog sharePanel;
    /**
     * Keyboard observer whose listener is this activity; onDestroy unregisters it and sets it to
     * null.
     */
    private SoftKeyboardObserver shareHelper;

    /**
     * Comment total from the detail, or -1 when the server value is not an integer;
     * onActivityResult only adds to it while it is 0 or more.
     */
    private int commentCount = 0;

    private AudioPlayer audioPlayer;
    /**
     * Scroll ratio from the previous app bar callback, compared with the new one so that views
     * toggle only when the threshold is crossed.
     */
    private float lastScrollRatio;
    private final float scrollThreshold = 0.7f;

    @Override
    public void onShareResult(SHARE_MEDIA platform, int status) {
        // The platform and status are passed to ShareUtils.recordShare, and status is not checked
        // here.
        ShareUtils.recordShare(platform);
    }

    @Override
    protected boolean needsFloatView() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the layout inflated during creation
        // uses it.
        setTheme(R.style.audio_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        placeholderView = findViewById(R.id.v_placeholder);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        commentButton = findViewById(R.id.ivComment);
        likeButton = findViewById(R.id.ivLike);
        collectButton = findViewById(R.id.ivCollection);
        bgMaskImage = findViewById(R.id.iv_bg_mask);
        bigLogoImage = findViewById(R.id.iv_big_logo);
        smallLogoImage = findViewById(R.id.iv_small_logo);
        commentText = findViewById(R.id.tvComment);
        bigTitleText = findViewById(R.id.tv_big_title);
        smallTitleText = findViewById(R.id.tv_small_title);
        webView = findViewById(R.id.webView);
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appBar);
        commentSkipLayout = findViewById(R.id.rl_comment_skip);
        commentIconText = findViewById(R.id.tv_comment_icon);
        container = findViewById(R.id.fl_container);

        // Every listener is this activity, and onViewClick dispatches on the view id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentText.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the Umeng share SDK first, so a share flow that returns through an
        // activity result can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 111 returns the number of comments added on the comment screen; for example, a
        // count of 12 and havCommentNum 2 give 14, formatted for the badge. When the count is -1
        // because it could not be parsed, the result is not added.
        if (requestCode == 111 && data != null && commentCount >= 0) {
            int commentNum = data.getIntExtra("havCommentNum", 0);
            commentCount = commentCount + commentNum;
            commentIconText.setText(CountFormatter.formatCount(commentCount + ""));
            commentIconText.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        } else if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        // The immersive flag is set here, before the base class uses the layout id, so the
        // activity draws under the status bar.
        isImmersive = true;
        return R.layout.activity_audio;
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        // Every extra is optional. Missing longs become 0, missing ints 0 and missing strings
        // null, and the base class decides validity.
        if (bundle != null) {
            docId = bundle.getLong("docId", 0);
            specialId = bundle.getLong("specialId", 0);
            showType = bundle.getInt("showType");
            contentType = bundle.getInt("contentType");
            imgPath = bundle.getString("imgPath");
            tagSource = bundle.getInt("tagSource");
            collectTime = bundle.getString("collectTime");
            publishTime = bundle.getString("publishTime");
            String json = bundle.getString("newsJson");
            // Gson is used only when the JSON string is non-empty, so newsData stays null
            // otherwise.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                newsData = gson.fromJson(json, NewsData.class);
            }
        }
        return super.isIntentValid(bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // docId must already be set by isIntentValid; the answer arrives in onNewsDetailLoaded.
        presenter.loadNewsDetail(docId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The placeholder takes the status bar height only when it already has layout params.
        ViewGroup.LayoutParams lp = placeholderView.getLayoutParams();
        if (lp != null) {
            lp.height = StatusBarUtils.getStatusBarHeight(this);
            placeholderView.setLayoutParams(lp);
        }
        // The observer and the share panel are built before the first detail load, because
        // onNewsDetailLoaded configures sharePanel without a null check.
        initShareHelper();
        initSharePanel();
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injection builds the presenter from an ArticleModule bound to this view.
        AudioNewsDetailComponent.builder()
                .appComponent(appComponent)
                .module(new ArticleModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onNewsDetailLoaded(BaseResult<NewDetailData> data) {
        // A null result, a failed result or a result without data leaves the screen unchanged.
        if (data == null) {
            return;
        }
        NewDetailData detailData = data.getData();
        if (!data.isSuccess() || detailData == null) {
            return;
        }
        showType = detailData.showType;
        contentType = detailData.contentType;
        // The first image of the detail is used as the cover only when no image path came with the
        // launch.
        if(TextUtils.isEmpty(imgPath)){
            if(detailData.imgList!=null && !detailData.imgList.isEmpty()){
                imgPath = detailData.imgList.get(0);
                loadCoverImage();
            }
        }
        bigTitleText.setText(detailData.title);
        smallTitleText.setText(detailData.title);
        // Only likeStatus 1 counts as liked.
        boolean likeState = detailData.likeStatus == 1;
        updateLikeState(likeState);
        boolean collectState = detailData.isCollect;
        updateCollectState(collectState);
        // updateCollectState runs first so that the collected value passed into ShareData is the
        // one just loaded.
        shareData = new ShareData(detailData.title, detailData.wxShareDesc, detailData.shareUrl,
                detailData.wxShareImg, collected,
                detailData.wxShareDesc, detailData.wxShareImg);
        shareData.setProjectSource(tagSource);
        shareData.setPosterUrl(detailData.sharePosterImg);
        shareData.setReleaseTimeDateType(detailData.releaseTimeDateType);
        sharePanel.setShowType(showType);
        sharePanel.setSourceType(contentType);
        // 设置是否展示生成分享海报按钮，根据 sharePoster == 1 来决定
        sharePanel.setShowPoster(detailData.sharePoster == 1);
        sharePanel.initShareWithPoster(this, shareData);
        String comments = detailData.comments;
        // A non-numeric count such as "1.2k" makes commentCount -1, yet the badge below still
        // shows the raw string because it only checks for empty and "0".
        try {
            commentCount = Integer.parseInt(comments);
        } catch (Exception e) {
            commentCount = -1;
        }
        if (!TextUtils.isEmpty(comments) && !"0".equals(comments)) {
            commentIconText.setVisibility(View.VISIBLE);
            commentIconText.setText(comments);
        } else {
            commentIconText.setVisibility(View.GONE);
        }
        // The comment entry is shown only when the detail allows comments and docId is not 0;
        // updateCommentSkip also checks the app-wide switch.
        updateCommentSkip(detailData.allowComment && docId != 0);
        String roundup = detailData.roundup;
        // When present, the roundup goes in its own paragraph before the content; an empty roundup
        // drops that paragraph.
        String content = "<p>" + roundup + "</p>" + detailData.content;
        if (TextUtils.isEmpty(roundup)) {
            content = detailData.content;
        }
        // Inside the format string, %% gives a literal percent in the CSS, and the single %s takes
        // the body content. The styles force light text on a transparent background and hide
        // scrollbars to suit the dark page.
        String html = String.format("<!DOCTYPE html>" +
                        "<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">" +
                        "<style>" +
                        "body {" +
                        "   color: rgba(255, 255, 255, 0.7) !important;" +
                        "   font-size: 18px !important;" +
                        "   background-color: transparent;" +
                        "   margin: 0;" +
                        "   max-width: 100%% !important;" +
                        "   box-sizing: border-box;" +
                        "   line-height: 1.6 !important;" +
                        "}" +
                        "body * {" +
                        "   color: rgba(255, 255, 255, 0.7) !important;" +
                        "   font-size: 18px !important;" +
                        "   max-width: 100%% !important;" +
                        "   box-sizing: border-box;" +
                        "   line-height: 1.6 !important;" +
                        "}" +
                        "::-webkit-scrollbar {" +
                        "   display: none !important;" +
                        "   width: 0 !important;" +
                        "   height: 0 !important;" +
                        "   background: transparent !important;" +
                        "   -webkit-appearance: none !important;" +
                        "}" +
                        "embed.svg-img-container {" +
                        "   max-width: 100%%;" +
                        "   height: auto;" +
                        "   display: block;" +
                        "}" +
                        "</style>" +
                        "<script></script></head><body>%s</body></html>",
                content);
        webView.loadHtml(html);
        // A color of 0 is fully transparent, so the page background shows through the WebView.
        webView.setBackgroundColor(0);
        // newsData is rebuilt from the detail only when a launch copy exists and has no publish
        // time.
        if (newsData != null && TextUtils.isEmpty(newsData.getPublishTime())) {
            newsData = NewsDataTool.getNewsDataByDetail(detailData, "");
            newsData.setTagSource(tagSource);
            newsData.setPublishTime(detailData.releaseTime);
        }
        // The player is shared through a singleton holder, so it may still be playing another
        // item, or this one, from an earlier screen.
        AudioPlayerHolder holder = AudioPlayerHolder.INSTANCE;
        audioPlayer = holder.createAudioPlayer();
        NewsData playerNews = audioPlayer.getPlayNews();
        // No current item: the player is attached and playback starts from the detail's play URL.
        if (playerNews == null) {
            attachPlayerToContainer();
            startPlayback(detailData.getVideoPlayUrl(), detailData.title);
        } else if (playerNews.getIdSafe() != docId) {
            holder.release();
            audioPlayer = holder.createAudioPlayer();
            attachPlayerToContainer();
            startPlayback(detailData.getVideoPlayUrl(), detailData.title);
        } else {
            // The same item is already loaded: the view is attached again without restarting, and
            // the progress timer is resumed only while the player is playing.
            attachPlayerToContainer();
            if (audioPlayer.isPlayingState()) {
                audioPlayer.startProgressTimer();
            }
        }
        // The player reports item changes through this listener, and onNewsUpdated reloads the
        // screen for the new item.
        audioPlayer.setOnRefreshUIListener(
                newsDataItem -> onNewsUpdated(newsDataItem));
    }

    private void attachPlayerToContainer() {
        View playerView = audioPlayer;
        if (playerView == null) {
            return;
        }
        // A view can have only one parent, so the shared player is taken out of its previous
        // container before addView, which would otherwise throw.
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        container.addView(playerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void startPlayback(String url, String title) {
        // The news data, special id and play list are set before setUp and startPlayLogic, so
        // playback begins with this item's context.
        audioPlayer.setNewsData(buildNewsData());
        audioPlayer.setSpecialId(specialId);
        audioPlayer.loadPlayList();
        audioPlayer.setUp(url, true, title);
        audioPlayer.startPlayLogic();
    }

    private NewsData buildNewsData() {
        // Without a launch copy, the data is built from the current fields; the title is read from
        // the big title view, so it must run after the title is set.
        if (newsData != null) {
            return newsData;
        }
        NewsData same = new NewsData();
        same.setId(docId);
        same.setShowType(showType);
        same.setContentType(contentType);
        same.setTagSource(tagSource);
        same.setTitle(bigTitleText.getText().toString());
        String playUrl = audioPlayer != null ? audioPlayer.getPlayUrl() : "";
        same.setVideoUrl(playUrl);
        same.setCollectTime(collectTime);
        same.setPublishTime(publishTime);
        return same;
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Status bar color 0 is transparent, and the false flag is passed along with it.
        StatusBarUtils.setStatusBarColor(this, 0, false);
    }

    @Override
    public void onKeyboardChanged(boolean loading, int id) {
        // When the keyboard closes, an open comment dialog is closed.
        if (!loading && commentDialog != null && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
    }

    private void initShareHelper() {
        // The observer reports keyboard open and close to onKeyboardChanged.
        shareHelper = new SoftKeyboardObserver(this);
        shareHelper.setListener(this);
    }

    private void initSharePanel() {
        // Each call builds a new ShareDialog for the current docId; onNewsUpdated calls this again
        // after docId changes.
        loadCoverImage();
        sharePanel = new ShareDialog(this);
        sharePanel.setContentId(docId);
        sharePanel.setCollectListener(success -> onCollectConfirm(success));
    }

    /**
     * A true result asks for the bookmark directly, and a false result opens the collect dialog
     * instead.
     */
    private void onCollectConfirm(boolean success) {
        if (success) {
            requestCollect();
        } else {
            showCollectDialog();
        }
    }

    private void requestCollect() {
        // The empty string is passed as the fourth argument, and the result arrives through the
        // callback.
        BookmarkHelper.INSTANCE.addBookmark(docId,showType,contentType,"",
                success -> onCollectResult(success));
    }

    /**
     * The callback returns Kotlin Unit, so null is returned here. A successful request sets the
     * collected state to false.
     */
    private Unit onCollectResult(Boolean success) {
        if (success) {
            updateCollectState(false);
        }
        return null;
    }

    private void onAppBarOffsetChanged(AppBarLayout barLayout, int offset) {
        int totalRange = barLayout.getTotalScrollRange();
        // The ratio runs from 0 (expanded) to 1 (collapsed); for example, with a range of 400 and
        // an offset of -300 it is 0.75, which reaches the 0.7 threshold.
        float scrollRatio = (float) Math.abs(offset) / totalRange;
        // Views change only when the ratio crosses the threshold in one direction, not on every
        // offset callback.
        if (scrollRatio >= scrollThreshold && lastScrollRatio < scrollThreshold) {
            toolbar.setVisibility(View.VISIBLE);
            bigLogoImage.setVisibility(View.INVISIBLE);
            bigTitleText.setVisibility(View.INVISIBLE);
        } else if (scrollRatio < scrollThreshold && lastScrollRatio >= scrollThreshold) {
            toolbar.setVisibility(View.INVISIBLE);
            bigLogoImage.setVisibility(View.VISIBLE);
            bigTitleText.setVisibility(View.VISIBLE);
        }
        lastScrollRatio = scrollRatio;
    }

    private void markCollected() {
        updateCollectState(true);
    }

    /**
     * Sends the comment first, then reports the comment through AliLogReporter.
     */
    private void onCommentSent(long replyId, CommentResourceData payload) {
        sendComment(replyId, payload);
        logPlayStat();
    }

    private static void showToast(String message) {
        // Empty messages are not shown.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    private void updateCollectState(boolean state) {
        collected = state;
        if (sharePanel != null) {
            sharePanel.setCollectedState(state);
        }
        if (state) {
            collectButton.setImageResource(R.drawable.ic_news_collected);
        } else {
            collectButton.setImageResource(R.drawable.ic_news_collect_dark);
        }
    }

    private void loadCoverImage() {
        // Without an image path, nothing is loaded and the current images stay.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        // One request is loaded into both logos with the dark placeholder, and then into the
        // background mask with placeholder 0.
        ImageConfig.ImageRequest bgRequest = ImageLoader.with(this)
                .load(imgPath)
                .placeholder(R.drawable.default_img_bg_1_1_dark);
        bgRequest.into(bigLogoImage);
        bgRequest.into(smallLogoImage);
        bgRequest.placeholder(0).into(bgMaskImage);
    }

    private void updateCommentSkip(boolean show) {
        // Hidden views use INVISIBLE, not GONE, so the bar keeps its layout space.
        if (show && EnApp.getInstance().isCommentAllowed()) {
            commentText.setVisibility(View.VISIBLE);
            commentSkipLayout.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.INVISIBLE);
            commentSkipLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void sendComment(long replyId, CommentResourceData payload) {
        if (commentDialog == null) {
            return;
        }
        String comment = commentDialog.getContentWithoutPrefix();
        // Text that is only whitespace is refused with a message; other text goes to the presenter
        // with a reply id and payload.
        if (!TextUtils.isEmpty(comment.trim())) {
            presenter.sendComment(docId, 0, comment, 1, replyId, payload);
        } else {
            showMessage(getResources().getString(R.string.comment_content_no_null));
        }
    }

    private void logPlayStat() {
        AliLogReporter.logComment(docId, 0, showType, contentType);
    }

    @Override
    public void onFavorited(Boolean isCollect) {
        // Sets the same state as updateCollectState: the cached flag, the share panel and the
        // icon.
        collected = isCollect;
        if (sharePanel != null) {
            sharePanel.setCollectedState(isCollect);
        }
        if (isCollect) {
            collectButton.setImageResource(R.drawable.ic_news_collected);
        } else {
            collectButton.setImageResource(R.drawable.ic_news_collect_dark);
        }
    }

    @Override
    public void onRefreshChanged(boolean isLike) {
        // The like state from the presenter updates both the cached flag and the icon.
        updateLikeState(isLike);
    }

    private void onNewsUpdated(NewsData newsDataItem) {
        if (newsDataItem == null) {
            return;
        }
        // Each field tied to the item is replaced first, so the panel rebuild and the detail
        // request use the new id.
        docId = newsDataItem.getIdSafe();
        showType = newsDataItem.getShowTypeSafe();
        contentType = newsDataItem.getContentTypeSafe();
        imgPath = newsDataItem.getDetailImg();
        collectTime = newsDataItem.getCollectTime();
        publishTime = newsDataItem.getPublishTime();
        initSharePanel();
        // The app bar is expanded without animation so the new item starts at the top.
        appBar.setExpanded(true, false);
        presenter.loadNewsDetail(docId);
    }

    @Override
    public void showMessage(String message) {
        // Presenter callbacks may arrive off the main thread, so the toast is posted to the UI
        // thread.
        runOnUiThread(() -> showToast(message));
    }

    private void showSharePanel() {
        if (sharePanel != null && shareData != null) {
            sharePanel.show();
        }
    }

    private void showCollectDialog() {
        CollectNewsDialog collectDialog = new CollectNewsDialog(docId, showType, contentType);
        collectDialog.setListener(() -> onCollectConfirmInput());
        collectDialog.showDialog(getSupportFragmentManager());
    }

    private void onCollectConfirmInput() {
        markCollected();
    }

    private void showCommentDialog() {
        // The dialog and its submit listener are created once; later calls only show it again and
        // focus the input.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setSubmitListener((replyId, payload) -> {
                onCommentSent(replyId, payload);
            });
        }
        commentDialog.show();
        commentDialog.focusInput();
    }

    @Override
    protected void onDestroy() {
        // The refresh listener is cleared so the shared player no longer calls back into this
        // destroyed activity.
        if (audioPlayer != null) {
            audioPlayer.setOnRefreshUIListener(null);
            // The holder's player is released only when it is not playing. Playback that is still
            // running keeps its player, while the view is still removed from this container.
            if (!audioPlayer.isInPlayingState()) {
                AudioPlayerHolder.INSTANCE.release();
            }
            container.removeView(audioPlayer);
        }
        super.onDestroy();
        // The share SDK is released and the keyboard observer is unregistered after the base
        // teardown.
        ShareDialog.releaseSdk();
        if (shareHelper != null) {
            shareHelper.setListener(null);
            shareHelper.unregister();
            shareHelper = null;
        }
    }

    @Override
    public void onCommentSubmitted(boolean success, String message, String commentId, CommentResourceData payload) {
        // The server message is shown whether or not the send succeeded; only a success resets the
        // input and adds comment points for this docId.
        showMessage(message);
        if (success) {
            if (commentDialog != null) {
                commentDialog.resetInput(this);
            }
            IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(docId), 0L);
        }
    }

    private void updateLikeState(boolean liked) {
        this.liked = liked;
        if (liked) {
            likeButton.setImageResource(R.drawable.ic_news_liked);
        } else {
            likeButton.setImageResource(R.drawable.ic_news_like_dark);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // The dispatch covers the ids registered in onPreInit.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            showSharePanel();
        } else if (id == R.id.tvComment) {
            showCommentDialog();
        } else if (id == R.id.ivComment) {
            // The comments screen receives a small NewsData with only the id, content type and
            // show type.
            NewsData newsDataItem = new NewsData();
            newsDataItem.setId(docId);
            newsDataItem.setContentType(contentType);
            newsDataItem.setShowType(showType);
            CommentLauncher.getInstance().openComments(this, newsDataItem);
        } else if (id == R.id.ivLike) {
            // The presenter is asked for the inverse of the cached like state.
            presenter.collectNews(docId, !liked);
        } else if (id == R.id.ivCollection) {
            // When the item is not collected, the collect dialog opens; when it is already
            // collected, the bookmark request runs, and its success clears the state.
            if (!collected) {
                showCollectDialog();
            } else {
                requestCollect();
            }
        }
    }

    @Override
    public String getDownloadText() {
        return AppConstants.DOWNLOAD_TEXT;
    }
}
