/*
 * Shows one comment and its news item in a list header, pages through the replies to that comment,
 * and posts new replies from a bottom input view. initViews creates the adapter, reads the "id"
 * extra into newsId, wires listeners and inflates the header. initData attaches the header and
 * asks the injected presenter for page 1, with 20 items per page. The presenter answers through
 * the view callbacks: onCommentLoaded and onNewsLoaded fill the header, onRepliesLoaded fills or
 * extends the list, and the loading, empty and failure callbacks drive the empty layout. A
 * successful post reloads page 1 and records a reply count in the activity result.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.contract.CommentReplyContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerCommentReplyComponent;
import net.dravator.xinhuaen.di.module.CommentReplyModule;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class CommentReplyActivity extends XhsBaseActivity<CommentPresenter> implements CommentReplyContract.CommentReplyView, OnRefreshLoadMoreListener {


    private ImageView backButton;
    private TextView titleText;
    RecyclerView commentList;
    private CommentAdapter commentAdapter;
    /**
     * Holds only the most recent page; onRepliesLoaded clears and refills it on every call.
     */
    private List<CommentData> commentItems = new ArrayList<>();
    private RelativeLayout headerLayout;
    private ImageView headImage;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private RelativeLayout noImageContainer;
    private RelativeLayout imageContainer;
    private TextView imageContentView;
    private TextView noImageContentView;
    private ImageView newsImage;
    View titleBarView;
    RelativeLayout rootLayout;
    XhmmEmptyLayout emptyLayout;
    private CommentBottomView bottomView;
    /**
     * Counts successful posts made while isCommentEnabled returns false; it is returned as
     * havCommentNum.
     */
    private int replyCount = 0;
    /**
     * Each onLoadMore call raises this before loading, so the first extra load asks for page 2; a failed
     * load lowers it again, so the next pull-up asks for that page once more. Every load uses a page
     * size of 20.
     */
    protected int pageIndex = 1;
    /**
     * Taken from the intent's "id" extra, 0 when absent; every reply load uses it, and so does a
     * post that has no reply target.
     */
    private long newsId;
    /**
     * Set by onCommentLoaded; sendComment will not post while this or newsData is null.
     */
    private CommentData commentData;
    /**
     * Set by onNewsLoaded; it supplies the first id of every post and the target of a header tap.
     */
    private NewsData newsData;
    private boolean isLightMode;
    private View placeholderView;

    /**
     * The header is inflated without a parent and stays hidden until showHeader runs. initData
     * adds it to the adapter, so this must run first. Only the image container reacts to taps,
     * opening the news detail.
     */
    private void initHeader() {
        headerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.head_comment_reply, null);
        headImage = headerLayout.findViewById(R.id.iv_head);
        nameView = headerLayout.findViewById(R.id.tv_comment_name);
        contentView = headerLayout.findViewById(R.id.tv_comment_content);
        timeView = headerLayout.findViewById(R.id.tv_comment_time);
        noImageContainer = headerLayout.findViewById(R.id.rl_head_comment_type_notimg);
        imageContainer = headerLayout.findViewById(R.id.rl_head_comment_type);
        imageContainer.setOnClickListener(this::onHeaderClick);
        imageContentView = headerLayout.findViewById(R.id.tv_head_comment_content_img);
        noImageContentView = headerLayout.findViewById(R.id.tv_head_comment_content_noimg);
        newsImage = headerLayout.findViewById(R.id.iv_head_comment_img);

        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Uses commentAdapter, bottomView and emptyLayout, so it runs only after initViews has created
     * or found all three. Pull-up loads go to onLoadMore.
     */
    private void bindListeners() {
        commentAdapter.setOnItemClickListener(this::onItemClick);
        bottomView.setOnCommentSendListener(this::sendComment);
        emptyLayout.setEmptyRetryListener(this::onRetryClick);
        ((RefreshLayout) findViewById(R.id.refreshLayout)).setOnRefreshLoadMoreListener(this);
    }


    /**
     * A reply targets the selected comment only while the input text still contains
     * getNameMessage(). If the user deletes that name, 0 is returned and the text is posted
     * against newsId instead.
     */
    private long getReplyToId() {
        return bottomView.getEditText().contains(bottomView.getNameMessage()) ? bottomView.getReplyId() : 0;
    }

    private void onHeaderClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        NewsJumpHelper.getInstance().openNewsDetail(CommentReplyActivity.this, newsData);
    }

    /**
     * A tapped reply becomes the bottom view's reply target.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        bottomView.setCommentReply(commentAdapter.getItem(position));
    }

    /**
     * The text comes from getSplitText and is trimmed. Blank text shows comment_content_no_null.
     * If the news item or the comment has not loaded yet, comment_fail is shown and nothing is
     * posted. Otherwise the news id is passed first, and the target is replyId when it is
     * non-zero, else newsId.
     */
    private void sendComment() {
        long replyId = getReplyToId();
        String content = bottomView.getSplitText().trim();
        if (!TextUtils.isEmpty(content.trim())) {
            if (newsData != null && commentData != null) {
                if (replyId != 0) {
                    presenter.submitComment(newsData.getIdSafe(), replyId, content, 1);
                } else {
                    presenter.submitComment(newsData.getIdSafe(), newsId, content, 1);
                }
            } else {
                showMessage(getResources().getString(net.dravator.dao.R.string.comment_fail));
            }
        } else {
            showMessage(getResources().getString(R.string.comment_content_no_null));
        }
    }

    /**
     * Throttled, and a retry always restarts from page 1.
     */
    private void onRetryClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        pageIndex = 1;
        presenter.loadCommentReplies(newsId, 1, 20);
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        commentList = findViewById(R.id.rl_comment_reply);
        rootLayout = findViewById(R.id.activity_comment_reply);
        emptyLayout = findViewById(R.id.mXhmmEmptyLayout);
        placeholderView = findViewById(R.id.v_placeholder);
        backButton = findViewById(R.id.img_base_barLeft);
        titleText = findViewById(R.id.tv_base_barTitle);
        titleBarView = findViewById(R.id.rl_basebar);
    }

    @Override
    public void onCommentLoaded(CommentData commentData) {
        // Stored for sendComment's check and drawn into the header.
        this.commentData = commentData;
        showCommentInfo(commentData);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public void killMyself() {
        finish();
    }


    @Override
    public void onRepliesLoaded(boolean isLoadMore, CommentReplyListData listData){
        // Because commentItems is emptied and refilled with this page, a load-more appends only
        // the new page, while a first load or reload replaces the adapter's data. Example: page 2
        // with 20 replies adds those 20 after the 20 already shown from page 1.
        emptyLayout.hide();
        commentItems.clear();
        commentItems.addAll(listData.data);
        if (isLoadMore) {
            commentAdapter.addData(commentItems);
        } else {
            commentAdapter.replaceData(commentItems);
        }
    }

    @Override
    public void onNewsLoaded(NewsData newsData) {
        this.newsData = newsData;
        showNewsInfo(newsData);
    }

    @Override
    public void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRepliesEmpty() {
        // Removing all footers first means repeated empty results still leave a single footer.
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.foot_comment, null);
        commentAdapter.removeAllFooterView();
        commentAdapter.addFooterView(footerView);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        presenter.loadCommentReplies(newsId, pageIndex, 20);
    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        // The intent is logged and then started through ActivityUtils.
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showMessage(@NonNull String message) {
        LogUtils.i(message);
        ToastHelper.showToast(message);
    }

    private void showNewsInfo(NewsData newsData) {
        // A non-empty image URL selects the image layout, loaded with corner radius 3 and a
        // placeholder that matches the theme. Otherwise the text-only layout shows the title. In
        // both cases timeView shows the news release time.
        if (!newsData.getImageUrl().isEmpty()) {
            imageContainer.setVisibility(View.VISIBLE);
            String imagePath = newsData.getImageUrl();
            ImageLoader.with(this)
                    .setCornerRadius(3)
                    .load(imagePath)
                    .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                    .setScaleType(2)
                    .into(newsImage);
            imageContentView.setText(newsData.getTitle());
            timeView.setText(newsData.getReleaseTime());
        } else {
            noImageContainer.setVisibility(View.VISIBLE);
            noImageContentView.setText(newsData.getTitle());
            timeView.setText(newsData.getReleaseTime());
        }
    }

    private void showCommentInfo(CommentData commentData) {
        // The avatar is cropped to a circle and shows default_header_bg while it loads.
        ImageLoader.with(this).load(commentData.userHead + "").placeholder(R.drawable.default_header_bg).circleCrop().into(headImage);
        nameView.setText(commentData.userNick);
        contentView.setText(commentData.comment);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoadFailed() {
        // Stepping back only above page 1 keeps pageIndex at 1 or more. Example: a failure on page
        // 3 sets it to 2, so the next pull-up asks for page 3 again. The net-error view is shown
        // in both cases.
        if (pageIndex > 1) {
            pageIndex--;
        }
        emptyLayout.showNetError();
    }

    @Override
    public void showNoData() {
        // With an empty adapter the no-data view appears. Otherwise only a no_more_data toast is
        // shown, so an empty later page leaves the list in place.
        if (this.commentAdapter.getItemCount() == 0) {
            emptyLayout.showNoData();
        } else {
            ToastHelper.showToast(getString(R.string.no_more_data));
        }
    }

    @Override
    public void hideLoading() {
        // Also ends the load-more animation of the refresh layout.
        emptyLayout.hide();
        ((RefreshLayout) findViewById(R.id.refreshLayout)).finishLoadMore();
    }


    @Override
    public void onBackPressed() {
        // Closes directly without calling super.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }


    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_comment_reply;
    }

    @Override
    public void onCommentPosted(boolean success, String msg, String flow) {
        showMessage(msg);
        if (success) {
            if (!EnApp.getInstance().isCommentEnabled()) {
                replyCount += 1;
            }
            Intent intent = new Intent();
            intent.putExtra("havCommentNum", replyCount);
            setResult(112, intent);
            bottomView.resetInput(this);
            pageIndex = 1;
            presenter.loadCommentReplies(newsId, 1, 20);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The header must exist, from initHeader, before it is added here, and it is added before
        // the adapter is attached. The first-loading state stays until a presenter callback hides
        // it or shows an error.
        commentAdapter.addHeaderView(headerLayout);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);
        emptyLayout.showFirstLoading();
        presenter.loadCommentReplies(newsId, 1, 20);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The keyboard starts hidden. The placeholder takes the status bar height so the title bar
        // sits below the status bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        if (params != null) {
            params.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(params);
        }
        // isLightMode holds ThemeUtils.isLightPattern(), so true selects the white bar and the
        // first colour of each pair.
        int titleBarMain = isLightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e;

        titleText.setText(R.string.comment_relpy_title);
        titleText.setTextColor(ContextCompat.getColor(this, isLightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark));
        titleBarView.setBackgroundColor(ContextCompat.getColor(this, titleBarMain));
        backButton.setImageResource(isLightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        backButton.setOnClickListener(this::onBackClick);
        bottomView = findViewById(R.id.include_comment);
        // Created here because bindListeners uses it next and initData attaches it later.
        commentAdapter = new CommentAdapter();
        newsId = getIntent().getLongExtra("id", 0);
        bindListeners();
        initHeader();
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // isLightMode is assigned only here, and initViews reads it for the title bar colours.
        // Light mode sets a white status bar with true as the last argument; dark mode sets a
        // transparent one with false.
        isLightMode = ThemeUtils.isLightPattern();
        if (isLightMode) {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
        } else {
            StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injection supplies presenter, which every load and post goes through.
        DaggerCommentReplyComponent.builder().appComponent(appComponent).
                module(new CommentReplyModule(this)).
                build().
                inject(this);
    }
}
