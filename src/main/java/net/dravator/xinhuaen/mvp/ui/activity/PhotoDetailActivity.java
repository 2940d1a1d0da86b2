/*
 * Shows a full-screen, swipeable photo gallery with a page counter, caption, reporter or media
 * credits and a bottom bar for commenting, liking, bookmarking, sharing and saving the current
 * image. The launch extras pick one of two modes. With a non-zero docId, the presenter loads the
 * photo set and showImageDetail fills in every view. With docId zero, pages are built from the
 * passed URL list and the social actions are hidden. Page selection sets currentPhoto, which the
 * download path reads, while taps and slide gestures toggle or fade the overlay, and each pause
 * sends a read-progress log stamped with the entry time.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.luck.picture.lib.config.PictureMimeType;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.FileUtils;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.FileNameUtils;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.viewpager.FixedViewPager;

import app.contract.NewsDetailContract2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.PhotoData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.GetImageDetailResult;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.AppConstants;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.CommentLauncher;
import net.dravator.xinhuaen.app.utils.CountFormatter;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.MediaSaver;
import net.dravator.xinhuaen.app.utils.WindowTranslucencyChecker;
import net.dravator.xinhuaen.di.component.PhotoDetailComponentImpl;
import net.dravator.xinhuaen.di.module.SettingsModule;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.PhotoPagerAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.PhotoReporterMediaAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.PhotoReporterAdapter;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;
import net.dravator.xinhuaen.mvp.ui.view.SlideCloseLayout;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.CommentDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;
import app.route.PreferenceKeys;

/**
 * Acts as the presenter's view and as the listener for pager, click, share, photo-tap and keyboard
 * events, so most behaviour enters through the callbacks below rather than through direct calls.
 */
public class PhotoDetailActivity extends XhsBaseActivity<NewsDetailPresenter> implements ViewPager.OnPageChangeListener, NewsDetailContract2.NewsDetailView, View.OnClickListener, ShareHelper.ShareCallback
        , OnPhotoTapListener, SoftKeyboardObserver.OnKeyboardChangeListener {
    /**
     * Image URLs from the "imgList" extra, used only when docId is 0; the local-mode loop in
     * initViews reads its size without a null check.
     */
    private ArrayList<String> imgList;
    /**
     * currentIndex is the starting page in local mode only, because remote mode always refreshes
     * from page 0; tagSource is forwarded to the share data and to the read log.
     */
    private int currentIndex, showType, contentType, columnType,tagSource;
    private long docId, columnId;
    /**
     * When the page opened, for the read log sent on leaving.
     */
    private final String enterTime = TimeFormatUtils.getCurrentDateTime();
    private View contentBgView;
    private LinearLayout contentWrapper, bottomIconWrapper;
    private TextView indexNumText, lineText, totalText, memoText, titleText, commentText, commentCountText;
    private ImageView commentIcon, shareIcon, backIcon, downloadIcon, collectIcon, likeIcon;
    private FixedViewPager photoPager;
    private RelativeLayout commentSkipLayout, bottomWrapper;
    private ShareDialog shareMenu;
    private PhotoPagerAdapter photoAdapter;
    private RxPermissions rxPermissions;
    /**
     * Fallback share image from the extras, used when the server's wxShareImg is empty and also
     * passed as the last ShareData argument.
     */
    private String shareImage;
    private ShareData shareData;
    private CommentDialog commentDialog;
    /**
     * Mirrored onto collectIcon and the share dialog's collect button whenever it changes, so both
     * controls show the same state.
     */
    private boolean collected = false;
    /**
     * Holds -1 when the server's comment string does not parse, which stops onActivityResult from
     * adding returned counts to it.
     */
    private int commentCount = 0;
    /**
     * Comment being replied to, stored by showCommentPanel and read later by submitComment, the
     * integral award and the comment log; the one shown caller passes 0.
     */
    private long replyTargetId;
    private boolean liked;
    private RelativeLayout reporterLayout;
    private ImageView reporterAvatar;
    private TextView reporterName;
    /**
     * Remembers whether any credits were bound, so that showing the overlay again reveals
     * reporterLayout only when it has content.
     */
    private boolean hasReporters = false;
    private RecyclerView reporterList;
    // 当前展示的。图文详情。中的图片数据
    private PhotoData currentPhoto;
    private ImageView downloadBtn;
    private LinearLayout contentLayout;
    private View placeholderView;
    /**
     * True when the page loads by docId; onPhotoTap uses it to decide between toggling the overlay
     * and closing the screen.
     */
    private boolean isRemoteDoc = false;
    /**
     * Starts from the "allowComment" extra (default true) and is replaced by the server value in
     * showImageDetail.
     */
    private boolean allowComment = true;
    private SlideCloseLayout slideLayout;
    /**
     * When true, the floating download button stays hidden while the overlay is collapsed by
     * setChromeVisible.
     */
    private boolean isFromComment = false;
    private SoftKeyboardObserver softKeyboardObserver;

    /**
     * 设置内容在底部
     */
    private void alignContentBottom() {
        // The cast assumes contentWrapper sits in a RelativeLayout; setting the params back is
        // what makes the new rule take effect on the next layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrapper.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            contentWrapper.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据当前高度设置占位布局的高度
     */
    private void scheduleHeightAdjust() {
        // Posting defers the measurement until after the next layout pass, so getMeasuredHeight
        // reflects the caption text just set in onPageSelected.
        contentLayout.post(this::adjustContentHeight);
    }

    //收藏
    private void showCollectDialog() {
        // The dialog performs the bookmark itself and calls markCollected through the listener, so
        // the icon switches to collected only through that callback.
        CollectNewsDialog collectNewsDialog = new CollectNewsDialog(docId, showType, contentType);
        collectNewsDialog.setListener(this::markCollected);
        collectNewsDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 弹起评论弹窗
     */
    private void showCommentPanel(long replyId) {
        // The reply id must be stored before the dialog opens because the submit callback reads it
        // later; the caption area is hidden while typing and onKeyboardChanged shows it again when
        // the keyboard closes.
        replyTargetId = replyId;
        contentWrapper.setVisibility(View.GONE);
        bottomWrapper.setVisibility(View.VISIBLE);
        // Created once and reused, so the submit listener that routes to onCommentPosted is
        // attached only on first use.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setSubmitListener((reCommentId, reportData) -> PhotoDetailActivity.this.onCommentPosted(reCommentId, reportData));
        }
        commentDialog.show();
        commentDialog.focusInput();
    }

    /**
     * 喜欢icon状态显示
     *
     * @param b 喜欢
     */
    private void setLiked(Boolean b) {
        // Auto-unboxing means a null Boolean here throws NullPointerException.
        liked = b;

        if (liked) {
            likeIcon.setImageResource(R.drawable.ic_news_liked);
        } else {
            likeIcon.setImageResource(R.drawable.ic_news_like_dark);
        }
    }

    /**
     * 设置ui可见性
     *
     * @param visible 是否可见
     */
    private void setChromeVisible(boolean visible) {
        // Collapsed state: the bottom bar, title, caption and credits are hidden and the content
        // is pinned to the screen bottom, and the floating download button appears unless the
        // screen was opened from a comment.
        if (!visible) {
            bottomWrapper.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            memoText.setVisibility(View.GONE);
            reporterLayout.setVisibility(View.GONE);
            contentBgView.setBackgroundResource(R.drawable.photo_txt_close_bg);
            if (isFromComment) {
                downloadBtn.setVisibility(View.GONE);
            } else {
                downloadBtn.setVisibility(View.VISIBLE);
            }
            alignContentBottom();
        } else {
            bottomWrapper.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            memoText.setVisibility(View.VISIBLE);
            // Credits come back only if bindRelatedMedia found media or reporters.
            if (hasReporters) {
                reporterLayout.setVisibility(View.VISIBLE);
            }
            downloadBtn.setVisibility(View.GONE);
            contentBgView.setBackgroundResource(R.drawable.photo_txt_bg);
            alignContentAboveBottom();
        }
    }

    /**
     * 展示 分享按钮 菜单
     */
    private void showShareMenu() {
        // shareData exists only after showImageDetail, so in local mode, or before the server
        // answers, tapping share does nothing.
        if (shareMenu != null && shareData != null) {
            shareMenu.show();
        }
    }

    /**
     * 打开记者主页
     *
     * @param reporterInfo 记者信息
     */
    private void openReporterHome(ReporterInfo reporterInfo) {
        if (reporterInfo != null) {
            // The reporter travels to the home screen as Gson JSON, together with its id.
            ReporterHomeActivity.start(PhotoDetailActivity.this, new Gson().toJson(reporterInfo), reporterInfo.getId());
        }

    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Goes through BookmarkHelper.addBookmark, and onUncollectResult clears the collected
        // state only when the callback reports true.
        BookmarkHelper.INSTANCE.addBookmark(docId, showType, contentType, "", (Boolean isCollectResult) ->
                PhotoDetailActivity.this.onUncollectResult(isCollectResult));
    }

    /**
     * 构造文件名
     *
     * @param currentImageBasicName 图片链接
     * @param path                  文件路径
     * @param imageNewName          重命名
     * @return 带扩展名的文件名，参数为空时返回 null
     */
    private String buildFileName(String currentImageBasicName, String path, String imageNewName) {
        // currentImageBasicName is only checked for emptiness; the extension comes from the
        // downloaded file's contents, not from the URL.
        if (TextUtils.isEmpty(currentImageBasicName) || TextUtils.isEmpty(path))
            return null;
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outMimeType
        // without allocating pixels. For example, name "abc" gives "abc.gif" for a GIF and
        // "abc.jpg" for any other type, PNG included.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (PictureMimeType.isGif(options.outMimeType)) {

            return imageNewName + ".gif";
        } else {

            return imageNewName + ".jpg";
        }
    }

    /**
     * 渲染有关记者或媒体数据
     *
     * @param mediaList 记者媒体数据
     * @param reporters 记者信息
     */
    private void bindRelatedMedia(List<MediaData> mediaList, List<ReporterInfo> reporters) {

        // Media take precedence over reporters. For example, an empty mediaList with two reporters
        // makes havReporter true and goes to the reporter list branch, while both lists empty
        // hides the whole block.
        boolean havReporter = (mediaList != null && !mediaList.isEmpty()) || (reporters != null && !reporters.isEmpty());

        hasReporters = havReporter;
        reporterLayout.setVisibility(havReporter ? View.VISIBLE : View.GONE);

        if (mediaList != null && !mediaList.isEmpty()) {
            if (mediaList.size() == 1) {
                reporterAvatar.setVisibility(View.VISIBLE);
                reporterName.setVisibility(View.VISIBLE);
                reporterList.setVisibility(View.GONE);
                final MediaData reporterInfo = mediaList.get(0);
                reporterName.setText(reporterInfo.getName());
                // Avatar is circle-cropped, shows the default header while loading and on error,
                // and caches both source and result on disk.
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCropTransform())
                        .placeholder(R.drawable.default_header_bg)
                        .error(R.drawable.default_header_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(reporterInfo.getLogo()).apply(options).into(reporterAvatar);
                reporterAvatar.setOnClickListener((View v) -> PhotoDetailActivity.this.onMediaAvatarClick(reporterInfo, v));
                reporterName.setOnClickListener((View v) -> PhotoDetailActivity.this.onMediaNameClick(reporterInfo, v));
            } else {
                reporterAvatar.setVisibility(View.GONE);
                reporterName.setVisibility(View.GONE);
                reporterList.setVisibility(View.VISIBLE);
                // The count check keeps repeated binds from stacking a second divider decoration
                // onto the same RecyclerView.
                if (reporterList.getItemDecorationCount() == 0) {
                    reporterList.addItemDecoration(new DividerDecorations.DividerBuilder(this).drawable(R.drawable.shape_divider_photo_reporter)
                            .sizeResId(com.dravator.xinhuasdk.R.dimen.size_9)
                            .build());
                }
                // A new adapter replaces any previous one on every bind, and clicks open the
                // tapped item's media page.
                final BaseQuickAdapter adapter = new PhotoReporterMediaAdapter();
                adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> PhotoDetailActivity.this.onMediaItemClick(baseQuickAdapter, view, position));
                reporterList.setAdapter(adapter);
                adapter.setList(mediaList);

            }

        } else if (reporters != null && !reporters.isEmpty()) {

            if (reporters.size() == 1) {
                reporterAvatar.setVisibility(View.VISIBLE);
                reporterName.setVisibility(View.VISIBLE);
                reporterList.setVisibility(View.GONE);
                final ReporterInfo reporterInfo = reporters.get(0);
                // Reporters show getRealName and getReporterHead, and only the avatar is made
                // clickable in this branch.
                reporterName.setText(reporterInfo.getRealName());
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCropTransform())
                        .placeholder(R.drawable.default_header_bg)
                        .error(R.drawable.default_header_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this).load(reporterInfo.getReporterHead()).apply(options).into(reporterAvatar);
                reporterAvatar.setOnClickListener((View v) -> PhotoDetailActivity.this.onReporterAvatarClick(reporterInfo, v));
            } else {
                reporterAvatar.setVisibility(View.GONE);
                reporterName.setVisibility(View.GONE);
                reporterList.setVisibility(View.VISIBLE);
                if (reporterList.getItemDecorationCount() == 0) {
                    reporterList.addItemDecoration(new DividerDecorations.DividerBuilder(this).drawable(R.drawable.shape_divider_photo_reporter)
                            .sizeResId(com.dravator.xinhuasdk.R.dimen.size_9)
                            .build());
                }
                final BaseQuickAdapter adapter = new PhotoReporterAdapter();
                adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> PhotoDetailActivity.this.onReporterItemClick(baseQuickAdapter, view, position));
                reporterList.setAdapter(adapter);
                adapter.setList(reporters);
            }


        } else {
            // reporterName is not touched here because reporterLayout was already set to GONE
            // above.
            reporterAvatar.setVisibility(View.GONE);
            reporterList.setVisibility(View.GONE);
        }
    }

    /**
     * 设置收藏状态
     *
     * @param b 收藏状态
     */
    private void setCollected(Boolean b) {
        // Also updates the share dialog, when it exists, so its collect option matches the
        // bottom-bar icon.
        collected = b;

        if (shareMenu != null) shareMenu.setCollectedState(collected);

        if (b) {
            collectIcon.setImageResource(R.drawable.ic_news_collected);
        } else {
            collectIcon.setImageResource(R.drawable.ic_news_collect_dark);
        }
    }

    private void initBottomBar() {
        // The observer reports keyboard changes back to onKeyboardChanged, and onDestroy detaches
        // and unregisters it.
        softKeyboardObserver = new SoftKeyboardObserver(this);

        softKeyboardObserver.setListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Binds every view field; initViews and the handlers below use them without null checks.
        reporterLayout = findViewById(R.id.rl_reporter);
        reporterAvatar = findViewById(R.id.iv_reporter);
        reporterName = findViewById(R.id.tv_reporter_name);
        reporterList = findViewById(R.id.recycler_view);
        indexNumText = findViewById(R.id.tvIndexNum);
        lineText = findViewById(R.id.ivLine);
        totalText = findViewById(R.id.tvTotalNum);
        memoText = findViewById(R.id.tvMemo);
        titleText = findViewById(R.id.tvTitle);
        commentText = findViewById(R.id.tvComment);
        commentIcon = findViewById(R.id.ivComment);
        shareIcon = findViewById(R.id.ivShare);
        backIcon = findViewById(R.id.iv_photo_detail_back);
        photoPager = findViewById(R.id.photoViewPager);
        downloadIcon = findViewById(R.id.ivDown);
        contentWrapper = findViewById(R.id.llContentWrapper);
        collectIcon = findViewById(R.id.ivCollection);
        likeIcon = findViewById(R.id.ivLike);
        commentCountText = findViewById(R.id.tv_comment_icon);
        commentSkipLayout = findViewById(R.id.rl_comment_skip);
        bottomWrapper = findViewById(R.id.rlBottomWrapper);
        bottomIconWrapper = findViewById(R.id.llBottomIconWrapper);
        contentLayout = findViewById(R.id.content_ll);
        downloadBtn = findViewById(R.id.iv_download);
        placeholderView = findViewById(R.id.v_palceholer);
        slideLayout = findViewById(R.id.scl);
        contentBgView = findViewById(R.id.view_content_bg);
    }

    @Override
    public void onKeyboardChanged(boolean isVisible, int height) {
        // Only the keyboard-hidden transition matters: it dismisses the comment dialog and
        // restores the caption area hidden by showCommentPanel.
        if (!isVisible) {
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }

            contentWrapper.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showImageDetail(GetImageDetailResult getImageDetailResult) {
        // A null result or photo list leaves the page as it was, with no photos and the icon bar
        // hidden.
        if (getImageDetailResult == null || getImageDetailResult.photoList == null)
            return;

        bottomIconWrapper.setVisibility(View.VISIBLE);
        setLiked(getImageDetailResult.likeStatus == 1);
        photoAdapter.setPhotos(getImageDetailResult.photoList);
        totalText.setText(String.valueOf(getImageDetailResult.photoList.size()));
        titleText.setText(getImageDetailResult.title);
        // Refreshes the counter and caption for the first photo of the freshly loaded set.
        onPageSelected(0);
        // Applies the server's isCollect value to the collected field and icon; it must run before
        // ShareData is built, which reads collected.
        onCommentSent(getImageDetailResult.isCollect);
        // Falls back to the extras' shareImg when the server gives no wxShareImg.
        shareData = new ShareData(getImageDetailResult.title, getImageDetailResult.wxShareDesc, getImageDetailResult.shareUrl,
                TextUtils.isEmpty(getImageDetailResult.wxShareImg) ? shareImage : getImageDetailResult.wxShareImg, collected,getImageDetailResult.wxShareDesc,shareImage);
        shareData.setProjectSource(tagSource);
        shareData.setPosterUrl(getImageDetailResult.sharePosterImg);
        shareData.setReleaseTimeDateType(getImageDetailResult.releaseTimeDateType);
        shareMenu.setShowType(showType);
        shareMenu.setSourceType(contentType);
        shareMenu.setShowPoster(getImageDetailResult.sharePoster == 1);
        shareMenu.initShareWithPoster(this, shareData);
        final String comments = getImageDetailResult.comments;
        // For example, "12" gives 12, while null or "1.2k" throws and sets -1; the badge still
        // shows the raw string unless it is empty or "0".
        try {
            commentCount = Integer.parseInt(comments);

        } catch (Exception ignore) {
            commentCount = -1;

        }
        if (!TextUtils.isEmpty(comments) && !"0".equals(comments)) {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(comments);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
        allowComment = getImageDetailResult.allowComment;
        // The comment entry needs three things: server permission, a non-zero docId and the
        // app-wide comment switch checked in setBottomBarVisible.
        setBottomBarVisible(allowComment && docId != 0);

        bindRelatedMedia(getImageDetailResult.relMediaList, getImageDetailResult.relReporterList);

    }

    @Override
    public void killMyself() {

    }

    @Override
    public String getDownloadText() {
        return AppConstants.DOWNLOAD_TEXT;
    }

    /**
     * 点击图片响应事件
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // In local mode a tap closes the screen without animation; in remote mode the current
        // visibility of bottomWrapper decides whether the overlay collapses or expands.
        if (!isRemoteDoc) {
            finish();
            overridePendingTransition(0, 0);
        }else {
            if (bottomWrapper.getVisibility() == View.VISIBLE) {
                bottomWrapper.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                memoText.setVisibility(View.GONE);
                reporterLayout.setVisibility(View.GONE);
                contentBgView.setBackgroundResource(R.drawable.photo_txt_close_bg);
                downloadBtn.setVisibility(View.VISIBLE);
                alignContentBottom();
            } else {
                bottomWrapper.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                memoText.setVisibility(View.VISIBLE);
                if (hasReporters) {
                    reporterLayout.setVisibility(View.VISIBLE);
                }

                downloadBtn.setVisibility(View.GONE);
                contentBgView.setBackgroundResource(R.drawable.photo_txt_bg);
                alignContentAboveBottom();
            }
        }

    }


    @Override
    public void showNewsDetail(NewDetailData newDetailData) {

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * 喜欢状态变更
     *
     * @param isLiked 是否已喜欢
     */
    @Override
    public void onCollectStateChanged(boolean isLiked) {
        // Applies the like result to the heart icon after loadCollectStatus.
        setLiked(isLiked);
    }


    @Override
    public void launchActivity(Intent data) {

    }

    /**
     * 收藏状态回调
     *
     * @param aBoolean 是否已收藏
     */
    @Override
    public void onCommentSent(Boolean aBoolean) {
        // Same effect as setCollected, but without its null check on shareMenu, which initViews
        // has already created by the time showImageDetail calls this.
        collected = aBoolean;
        shareMenu.setCollectedState(collected);
        if (aBoolean) {
            collectIcon.setImageResource(R.drawable.ic_news_collected);
        } else {
            collectIcon.setImageResource(R.drawable.ic_news_collect_dark);
        }
    }

    @Override
    public void showError(String s) {
        // Posts to the UI thread so that callers on other threads can report errors; empty
        // messages are skipped by showToast.
        runOnUiThread(() -> showToast(s));
    }

    private static void showToast(String text) {
        if (!TextUtils.isEmpty(text))
            ToastHelper.showToast(text);
    }

    @Override
    public void onShareResult(SHARE_MEDIA platform, int status) {
        ShareUtils.recordShare(platform);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded first to the share SDK. For request code 111 with data, the
        // returned havCommentNum is added: 5 plus 2 shows 7 through CountFormatter, and a count of
        // 0 hides the badge. Any other result goes to the comment dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && data != null && commentCount >= 0) {
            final int havCommentNum = data.getIntExtra("havCommentNum", 0);
            commentCount += havCommentNum;
            commentCountText.setText(CountFormatter.formatCount(commentCount + ""));
            commentCountText.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        } else {
            if (commentDialog != null) commentDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate so that the inflated layout picks it
        // up.
        setThemeByMode(R.style.photodetail_theme, R.style.photodetail_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mode flag, releases the share SDK and detaches the keyboard observer, so no
        // keyboard callback reaches the destroyed activity.
        isRemoteDoc = false;
        ShareDialog.releaseSdk();
        if (softKeyboardObserver != null) {
            softKeyboardObserver.setListener(null);
            softKeyboardObserver.unregister();
            softKeyboardObserver = null;
        }
    }

    /**
     * 图集底部文章内容，alpha 数值动画处理
     *
     * @param contentAlpha 0 ~ 1
     */
    public void setContentAlpha(float contentAlpha) {
        // Called with the slide gesture's alpha. Image views take 0–255, so 0.5f becomes (int)
        // 127.5 = 127.
        contentWrapper.setAlpha(contentAlpha);
        contentLayout.setAlpha(contentAlpha);
        indexNumText.setAlpha(contentAlpha);
        lineText.setAlpha(contentAlpha);
        totalText.setAlpha(contentAlpha);
        downloadBtn.setImageAlpha((int) (contentAlpha * 255));
        titleText.setAlpha(contentAlpha);
        memoText.setAlpha(contentAlpha);
        reporterLayout.setAlpha(contentAlpha);
        bottomWrapper.setAlpha(contentAlpha);
        backIcon.setImageAlpha((int) (contentAlpha * 255));
        commentIcon.setImageAlpha((int) (contentAlpha * 255));
        commentCountText.setAlpha(contentAlpha);
        collectIcon.setImageAlpha((int) (contentAlpha * 255));
        likeIcon.setImageAlpha((int) (contentAlpha * 255));
        shareIcon.setImageAlpha((int) (contentAlpha * 255));
        downloadIcon.setImageAlpha((int) (contentAlpha * 255));
        commentText.setAlpha(contentAlpha);
    }

    @Override
    protected int getLayoutId() {
        // Marks the page as immersive for the base class before it inflates the layout.
        isImmersive = true;
        return R.layout.activity_photo_detail;
    }

    @Override
    protected boolean isIntentValid(Bundle bundle) {
        // Missing extras fall back to 0 or null, except allowComment (true) and isFromComment
        // (false).
        currentIndex = bundle.getInt("current");
        showType = bundle.getInt("showType");
        contentType = bundle.getInt("contentType");
        imgList = bundle.getStringArrayList("imgList");
        docId = bundle.getLong("docId");
        shareImage = bundle.getString("shareImg");
        columnType = bundle.getInt("columnType");
        tagSource = bundle.getInt("tagSource");
        columnId = bundle.getLong("columnId");
        allowComment = bundle.getBoolean("allowComment", true);
        isFromComment = bundle.getBoolean("isFromComment",false);

        // Forces the window to full size and top gravity with a solid decor background, which the
        // slide layout reuses below.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#1F1F1F"));
        // On Android 8.0 a translucent activity that requests a fixed orientation throws, so there
        // the orientation stays unspecified and every other case is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && WindowTranslucencyChecker.isWindowTranslucent(this.getApplication()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return super.isIntentValid(bundle);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setSwipeGestureEnabled(false);

        backIcon.setOnClickListener(this);
        commentText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);

        photoAdapter = new PhotoPagerAdapter(this);
        memoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        photoAdapter.setPhotoTapListener(PhotoDetailActivity.this);
        photoPager.setOnPageChangeListener(this);
        downloadIcon.setOnClickListener(this);

        // The slide layout receives the decor background, so dragging the photo fades the backdrop
        // behind it.
        slideLayout.setSlideBackground(getWindow().getDecorView().getBackground());

        slideLayout.setScrollListener(new SlideCloseLayout.SlideProgressListener() {

            @Override
            public void onAlphaChanged(float a) {
                setContentAlpha(a);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onClosed() {
                // A completed slide closes the screen without an exit animation.
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // The share dialog is created before loading begins, because showImageDetail configures it
        // and onCommentSent touches it without a null check.
        shareMenu = new ShareDialog(this);
        shareMenu.setContentId(docId);
        shareMenu.setCollectListener(isCollect -> PhotoDetailActivity.this.onCollectToggle(isCollect));
        photoPager.setAdapter(photoAdapter);

        // A non-zero docId means remote mode, and the result arrives in showImageDetail.
        if (docId != 0) {
            presenter.loadImageDetail(docId);
            isRemoteDoc = true;
        } else {
            // Local mode wraps each URL in a PhotoData that has only img set, so no captions exist
            // and the memo is hidden along with every social icon.
            isRemoteDoc = false;
            List<PhotoData> list = new ArrayList<>();

            for (int i = 0; i < imgList.size(); i++) {
                PhotoData photoData = new PhotoData();

                photoData.img = imgList.get(i);
                list.add(photoData);
            }

            photoAdapter.setPhotos(list);
            totalText.setText(String.valueOf(list.size()));
            memoText.setVisibility(View.GONE);
            // onPageSelected is called directly because ViewPager does not fire it when
            // setCurrentItem targets the page it is already on, such as index 0.
            onPageSelected(currentIndex);
            photoPager.setCurrentItem(currentIndex);
            bottomIconWrapper.setVisibility(View.VISIBLE);
            collectIcon.setVisibility(View.GONE);
            likeIcon.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            setBottomBarVisible(false);
        }
        downloadBtn.setOnClickListener(this);
        rxPermissions = new RxPermissions(this);

        // Starts with the overlay expanded in remote mode and collapsed in local mode.
        setChromeVisible(isRemoteDoc);
        initBottomBar();
        bottomWrapper.setBackgroundColor(Color.parseColor("#12ffffff"));
    }

    @Override
    public void onCommentFinished(boolean isReport, String msg) {
        // The server message is shown either way; only when isReport is true is the input cleared
        // and the comment integral awarded.
        showError(msg);

        if (isReport) {
            if (commentDialog != null) {
                commentDialog.resetInput(this);
            }
            IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(docId), replyTargetId);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

        PhotoDetailComponentImpl
                .builder()
                .setAppComponent(appComponent)
                .setModule(new SettingsModule(this))
                .build()
                .inject(this);
    }

    /**
     * 提交评论
     */
    public void submitComment(long commentId) {
        if (commentDialog == null) {
            return;
        }
        final String commentContent = commentDialog.getContent();
        // Trimming rejects content that is only whitespace and shows the "comment required" string
        // instead of posting.
        if (!TextUtils.isEmpty(commentContent.trim())) {
            presenter.postComment(docId, replyTargetId, commentContent,1, commentId);
        } else {
            showError(getResources().getString(R.string.comment_content_no_null));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based, so position 0 shows "1".
        indexNumText.setText(String.valueOf(position + 1));

        // When no photo exists at this position, currentPhoto and the caption keep their previous
        // values.
        if (photoAdapter.getPhoto(position) != null) {
            currentPhoto = photoAdapter.getPhoto(position);
            memoText.setText(currentPhoto.description);
            scheduleHeightAdjust();
            // Resets the caption scroll so every page starts at the top of its text.
            contentLayout.scrollTo(0, 0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, so each trip to the background logs a separate read record.
        trackPageLeave();

    }

    @Override
    public void onViewClick(View v) {

        if (v == backIcon) {
            // Stores true under the guide-dialog preference key before closing.
            SharedPrefUtils.putBoolean(getApplicationContext(),
                    PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
            finish();
        } else if (v == commentText) {
            showCommentPanel(0);
        } else if (v == commentIcon) {
            //去查看评论列表
            final NewsData newsData = new NewsData();
            newsData.setId(docId);
            newsData.setContentType(contentType);
            newsData.setShowType(showType);
            CommentLauncher.getInstance().openComments(this, newsData);
        } else if (v == shareIcon) {
            showShareMenu();
        } else if (v == downloadIcon || v == downloadBtn) {
            // From Android 10 the file goes to the app's own external directory, which needs no
            // permission; older versions first request WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                startDownload();
            } else {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(PhotoDetailActivity.this::onStoragePermission);
            }

        } else if (v == collectIcon) {
            // The same icon toggles: it opens the collect dialog when not collected and removes
            // the bookmark when collected.
            if (!collected) {
                showCollectDialog();
            } else {
                cancelCollect();
            }
        } else if (v == likeIcon) {
            // Asks the presenter for the opposite of the current like state; the icon changes only
            // when onCollectStateChanged returns.
            presenter.loadCollectStatus(docId, !liked);
        }
    }

    /**
     * 分享菜单中收藏按钮点击响应事件
     *
     * @param isCollect 收藏状态
     */
    private void onCollectToggle(boolean isCollect) {
        // isCollect is the share dialog's current state, so true means remove the bookmark.
        if (isCollect) {
            cancelCollect();
        } else {
            showCollectDialog();
        }
    }

    private void onMediaAvatarClick(MediaData mediaData, View v) {
        NewsJumpHelper.getInstance().openMediaInfo(this, mediaData);
    }

    private void onMediaItemClick(BaseQuickAdapter adapter, View view, int position) {

        final MediaData item = (MediaData) adapter.getItem(position);
        NewsJumpHelper.getInstance().openMediaInfo(this, item);
    }

    private void onReporterItemClick(BaseQuickAdapter adapter, View view, int position) {
        openReporterHome((ReporterInfo) adapter.getItem(position));

    }

    private void onReporterAvatarClick(ReporterInfo reporterInfo, View v) {
        openReporterHome(reporterInfo);
    }

    private void onMediaNameClick(MediaData mediaData, View v) {
        NewsJumpHelper.getInstance().openMediaInfo(this, mediaData);

    }

    /**
     * 申请存储权限结果
     */
    private void onStoragePermission(Boolean granted) throws Exception {
        // A denial shows the storage-permission toast and nothing is saved.
        if (granted) {
            startDownload();
        } else {
            HToast.show(R.string.strore_permissions);
        }
    }

    /**
     * 下载图片Rx
     *
     * @param url    图片链接
     * @param path   存储路径
     * @param imName 重命名
     */
    @SuppressLint("CheckResult")
    private void downloadImage(String url, String path, String imName) {

        // An empty path, for example when no external directory is available, silently skips the
        // download.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }

        // The file fetch runs on the IO scheduler and the save runs on the main thread; any error
        // in either step shows "failed".
        Observable.create((ObservableEmitter<File> emitter) -> fetchImageFile(url, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((File file) -> saveImageFile(path, url, imName, file), PhotoDetailActivity::onSaveError);
    }

    /**
     * 获取图片文件
     *
     * @param url 图片链接
     * @param emitter rx发射器
     */
    private void fetchImageFile(String url, ObservableEmitter<File> emitter) throws Exception {
        // Integer.MIN_VALUE is Glide's original-size value, and the blocking get must not run on
        // the main thread, which is why downloadImage subscribes on IO.
        File file = (File) Glide.with(this)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
        emitter.onNext(file);
        emitter.onComplete();
    }

    /**
     * 重命名图片文件，保存到设备
     * @param path 存储路径
     * @param url 图片链接
     * @param imName 重命名
     * @param file 图片文件
     */
    private void saveImageFile(String path, String url, String imName, File file) throws Exception {
        // If the target name already exists only the success toast appears; otherwise Glide's
        // cached file is copied out and registered with the gallery.
        File outCacheFile = new File(path, buildFileName(url, file.getPath(), imName));
        if (outCacheFile.exists()) {
            ToastHelper.showToast("Success");
        } else {
            FileUtils.copyFile(file, outCacheFile);
            MediaSaver.saveFileToGallery(this, outCacheFile, false);

            ToastHelper.showToast("Success");
        }
    }

    /**
     * 下载图片失败
     * @param throwable throwable
     */
    private static void onSaveError(Throwable throwable) throws Exception {

        ActivityUtils.showMessage("failed");

    }

    private void startDownload() {
        // The compression suffix, when present, is appended to the base image URL before
        // downloading.
        String imageUrl = currentPhoto.img;
        if (!TextUtils.isEmpty(currentPhoto.imgCompressSuffix))
            imageUrl += currentPhoto.imgCompressSuffix;

        String path = "";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            final File file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file != null) {
                path = file.getPath();
            }
        } else {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (file != null) {
                path = file.getPath();
            }
        }

        // The name is a hash of the URL plus the current time, so saving the same photo twice
        // produces two files.
        downloadImage(imageUrl, path, FileNameUtils.hash(imageUrl+System.currentTimeMillis()));
    }

    /**
     * 根据当前文章内容高度适配占位视图
     */
    private void adjustContentHeight() {
        // For example, a 2000 px screen gives 800; caption content 900 px tall makes the
        // placeholder 800 / 3 = 266 px, and 600 px or an unmeasured 0 makes it 0.
        int height = contentLayout.getMeasuredHeight();
        Context context = getApplicationContext();

        final int videoHeight = (int) (ScreenUtils2.getScreenHeight(context) * 0.4f);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();

        if (lp == null) {
            return;
        }

        if (height > 0 && height > videoHeight) {
            lp.height = videoHeight / 3;
        } else {
            lp.height = 0;
        }

        placeholderView.setLayoutParams(lp);
    }

    /**
     * 显示底部icon栏，并设置评论入口是否可见
     *
     * @param visible 是否可见
     */
    private void setBottomBarVisible(boolean visible) {
        // The icon bar is always shown; only the comment input and its link depend on visible and
        // the app-wide comment switch.
        bottomIconWrapper.setVisibility(View.VISIBLE);

        if (visible && EnApp.getInstance().isCommentAllowed()) {
            commentText.setVisibility(View.VISIBLE);
            commentSkipLayout.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.GONE);
            commentSkipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 内容区域移动到正常位置（不覆盖底部bar）
     */
    private void alignContentAboveBottom() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrapper.getLayoutParams();

        if (layoutParams != null) {
            // Drops the bottom pin set by alignContentBottom and places the content above the
            // bottom bar, so it is not covered when the bar is visible.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.rlBottomWrapper);

            contentWrapper.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置已收藏
     */
    private void markCollected() {
        // Listener target for the collect dialog's success.
        setCollected(true);
    }

    /**
     * 评论弹窗提交回调
     */
    private void onCommentPosted(long replyId, CommentResourceData commentReportData) {

        // Posts the comment first, then logs the comment entry with the stored reply target.
        submitComment(replyId);

        trackCommentEntry();
    }

    /**
     * 取消收藏结果
     */
    private Unit onUncollectResult(Boolean isCollect) {
        // Only a true result clears the state; null is returned to satisfy the Kotlin callback's
        // Unit type.
        if (isCollect)
            setCollected(false);

        return null;
    }

    /**
     * 记录评论日志
     */
    private void trackCommentEntry() {
        AliLogReporter.logComment(docId, replyTargetId, showType, contentType);
    }

    /**
     * 离开页面时上报，包含在当前页的阅读进度
     */
    private void trackPageLeave() {
        if (photoAdapter == null || photoPager == null)
            return;
        // The count falls back to 1 so an empty adapter cannot divide by zero. For example, 10
        // pages with item 4 current gives 0.4, and the last page gives 0.9.
        final float pageCount = photoAdapter.getCount() == 0 ? 1.0f : photoAdapter.getCount();
        final float percent = 1.0f * photoPager.getCurrentItem() / pageCount;

        AliLogReporter.logFinishRead(docId, enterTime, TimeFormatUtils.getCurrentDateTime(), "", "", 0, percent, photoAdapter.getCount(), showType, contentType,
                columnId, columnType,tagSource);
    }
}
