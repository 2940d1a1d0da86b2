/*
 * Shows a reply to a comment as a one-row list and lets the user open the related article or
 * answer the reply from a bottom input bar. newInstance stores the reply as a parcelable argument,
 * initArguments reads it back, and initData puts it into the adapter. Tapping a row's article or
 * reply button stores the news id in a field, plus the comment id and user nick for a reply, and
 * asks the presenter for the news detail. onNewsDetailLoaded then either opens the article or
 * shows the input bar. Sending goes through the presenter, and onFavoriteChanged finishes the send
 * using the same stored ids.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.adapter.ItemChildClickListener;
import app.contract.NewsDetailContract;
import app.layout.EdgeSelection;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.CommentReplyData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerFragmentComponent2;
import net.dravator.xinhuaen.di.module.ApiModule2;
import net.dravator.xinhuaen.mvp.presenter.NewsCommentPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentReplyAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;

/**
 * 评论的回复列表
 */
public class CommentReplyFragment extends BaseRecyclerFragment<NewsCommentPresenter>
        implements NewsDetailContract.NewsDetailView,
        ItemChildClickListener,
        SoftKeyboardObserver.OnKeyboardChangeListener {
    /**
     * Bundle key shared by newInstance, which writes the reply, and initArguments, which reads it
     * back.
     */
    private static final String KEY_COMMENT_REPLY_DATA = "KEY_COMMENT_REPLY_DATA";

    /**
     * Set by each handled row click and later read by sendComment and onFavoriteChanged; it stays
     * 0 until a row is clicked.
     */
    private long newsId;
    /**
     * Id of the comment being answered; only a tap on the reply button sets it, so an article tap
     * leaves the previous value in place.
     */
    private long replyCommentId;
    /**
     * Chooses between the branches of updateFooterText and hideProgress.
     */
    private boolean isNoMoreData;
    /**
     * Nick of the reply's author, shown as the input bar's suffix by showCommentBox.
     */
    private String replyUserName;

    private RelativeLayout emptyRootLayout;
    private EmptyView emptyView;

    private CommentBottomView commentBottomView;
    private FrameLayout commentWrapper;
    private RelativeLayout rootParentLayout;

    /**
     * Watches the soft keyboard for the host activity and reports changes to onKeyboardChanged.
     */
    private SoftKeyboardObserver commentInputPopup;

    /**
     * showType and contentType are copied from the loaded news detail before the input bar opens,
     * and are only passed on to the comment log in onFavoriteChanged.
     */
    private int showType;
    private int contentType;

    /**
     * Reply passed in through the arguments; it is null if none was given, and then initData falls
     * back to showLoading.
     */
    private CommentReplyData replyData;

    /**
     * Must run before anything here touches these four views, since they stay null until then.
     */
    private void bindViews() {
        emptyRootLayout = findViewById(R.id.rlEmptyRoot);
        rootParentLayout = findViewById(R.id.rl_root_parent);
        commentBottomView = findViewById(R.id.include_comment);
        commentWrapper = findViewById(R.id.flCommentWrapper);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Views are bound before the background colour and click listeners below, which use them.
        bindViews();

        // Background follows the current theme: the normal main colour in light mode, the dark one
        // otherwise.
        rootParentLayout.setBackgroundColor(ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        initRefreshHeader();
        initLoadMoreFooter();

        setLoadMode(EdgeSelection.NONE);
        // Taps on a row's article and reply buttons arrive in onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        initEmptyView();

        // When the keyboard closes, the observer collapses the input bar through
        // onKeyboardChanged.
        commentInputPopup = new SoftKeyboardObserver(getActivity());
        commentInputPopup.setListener(this);

        // Tapping the area around the input bar closes the keyboard and hides the bar; the bar's
        // send action goes to sendComment.
        commentWrapper.setOnClickListener(this::onCommentWrapperClick);
        commentBottomView.setOnCommentSendListener(this::sendComment);
    }

    private void initEmptyView() {
        int normalRes = ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark;
        // The empty view has loading, no-data and network-error states, each with its own text and
        // image; the loading image follows the theme, and the visible retry button is routed to
        // onEmptyRetryClick.
        XhmmEmptyLayout xhmmEmptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(normalRes)
                .setTryAgainVisible(true)
                .setRetryListener(this::onEmptyRetryClick)
                .build();
        // Attached to emptyRootLayout and kept as an EmptyView, so showLoading, hideLoading and
        // initData only switch its state.
        xhmmEmptyLayout.attachTo(emptyRootLayout);
        this.emptyView = xhmmEmptyLayout;
    }

    private void onEmptyRetryClick(View view) {
        onRetryLoad();
    }

    private void onRetryLoad() {
    }

    private void initLoadMoreFooter() {
        ListRefreshFooter footer = new ListRefreshFooter(getContext());
        footer.setmOnHintLoadMore(this::updateFooterText);
        // Auto load-more is off while load-more itself stays on, so reaching the end does not
        // start a load by itself; the footer's hint text comes from updateFooterText.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadMore(true);
    }

    private void initRefreshHeader() {
        refreshLayout.setRefreshHeader(new ListRefreshHeader(getContext()));
        refreshLayout.setHeaderHeight(80.0F);
    }

    private void onCommentWrapperClick(View view) {
        // Hides the keyboard using the wrapper's window token, then hides both the input bar and
        // its wrapper, the same end state onKeyboardChanged reaches when the keyboard closes.
        InputMethodHelper.getInstance().hideSoftInput(getActivity(), commentWrapper.getWindowToken());
        commentBottomView.setVisibility(View.GONE);
        commentWrapper.setVisibility(View.GONE);
    }

    /**
     * Puts the reply into the fragment arguments so it is still there when the fragment is
     * re-created, and initArguments reads it back.
     */
    public static CommentReplyFragment newInstance(CommentReplyData replyData) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_COMMENT_REPLY_DATA, replyData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle args) {
        // With no arguments, replyData stays null.
        if (args != null) {
            replyData = args.getParcelable(KEY_COMMENT_REPLY_DATA);
        }
        super.initArguments(args);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // With a reply, the empty view is hidden and the adapter gets a single-element list
        // [replyData]; without one, showLoading runs while the adapter is still empty.
        if (replyData != null) {
            emptyView.hide();
            List<CommentReplyData> list = new ArrayList<>();
            list.add(replyData);
            adapter.replaceData(list);
        } else {
            showLoading();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new CommentReplyAdapter();
    }

    @Override
    public void onKeyboardChanged(boolean keyBoardShow, int code) {
        // Only the keyboard closing is handled; opening it leaves the input bar as it is, and the
        // code argument is not used.
        if (!keyBoardShow) {
            commentWrapper.setVisibility(View.GONE);
            commentBottomView.setVisibility(View.GONE);
        }

    }

    /**
     * preTime true with isNoMoreData true shows the success text; preTime true with isNoMoreData
     * false shows the no-comments text; preTime false shows the load-failed text.
     */
    protected void updateFooterText(boolean preTime, TextView footerText) {
        if (preTime) {
            if (isNoMoreData) {
                footerText.setText(ListRefreshFooter.successText);
            } else {
                footerText.setText(ListRefreshFooter.noCommentsText);
            }
        } else {
            footerText.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // There are three outcomes: with isNoMoreData false and no pull refresh, the footer is
        // finished as having no more data; a pull refresh finishes the header; otherwise a plain
        // load-more finish is reported.
        if (!isNoMoreData && !pullRefresh) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (pullRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }


    @Override
    public void onNewsDetailLoaded(NewDetailData newDetailData, boolean jumpReply) {
        // With jumpReply true, the detail's showType and contentType are kept for the later log,
        // and the input bar opens even when the detail is null; with false, the article opens only
        // for a non-null detail.
        if (jumpReply) {
            if (newDetailData != null) {
                showType = newDetailData.showType;
                contentType = newDetailData.contentType;
            }
            showCommentBox();
        } else {
            if (newDetailData != null) {
                // The detail is converted to NewsData, tagged with the host activity's simple
                // class name, before it is handed to the jump helper.
                NewsData newsData = NewsDataTool.getNewsDataByDetail(newDetailData, requireActivity().getClass().getSimpleName());
                NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
            }
        }
    }


    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection component with the app component and an ApiModule2 that receives
        // this fragment, then injects this fragment.
        DaggerFragmentComponent2.builder()
                .dependency(appComponent)
                .fragmentModule(new ApiModule2(this))
                .build()
                .inject(this);
    }

    @Override
    public void onEvent(Object object) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // When ClickThrottle reports a fast click, the tap is dropped before any field changes.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        CommentReplyData data = (CommentReplyData) adapter.getItem(position);
        if (data == null) {
            return;
        }
        // newsId is stored for either button; the comment id and user nick are stored only for the
        // reply button, because only the reply path uses them.
        newsId = data.getNewsId();
        if (view.getId() == R.id.ll_article) {
            presenter.loadNewsDetail(newsId, false);
        } else if (view.getId() == R.id.tv_reply) {
            replyCommentId = data.getId();
            replyUserName = data.getUserNick();
            presenter.loadNewsDetail(newsId, true);
        }
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are not toasted.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void showLoading() {
        // With an empty adapter this switches the empty view to its no-data state; with rows
        // present, nothing changes.
        if (adapter.getItemCount() == 0) {
            emptyView.showNoData();
        }
    }

    @Override
    public void hideLoading() {
        // With no rows, the empty view shows its network-error state with retry; otherwise the
        // list stays and a network-error toast is shown.
        if (adapter.getItemCount() == 0) {
            emptyView.showNetError();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    public void onFavoriteChanged(boolean isFavorite, String msg) {
        showMessage(msg);
        // On a true result, the input is reset and the comment is logged and credited using the
        // newsId and replyCommentId stored at click time, plus the showType and contentType taken
        // from the news detail.
        if (isFavorite) {
            commentBottomView.resetInput(requireActivity());
            AliLogReporter.logComment(newsId, replyCommentId, showType, contentType);
            IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(newsId), replyCommentId);
        }
    }

    private void sendComment() {

        String inputContent = commentBottomView.getEditText();
        // The trimmed text only decides whether to send; the untrimmed text is what gets
        // submitted, so " hi " is sent with its spaces while "   " shows the empty-content
        // message.
        if (!TextUtils.isEmpty(inputContent.trim())) {
            presenter.submitComment(newsId, replyCommentId, inputContent, 1);
        } else {
            showMessage(getResources().getString(R.string.comment_content_no_null));
        }
    }

    private void showCommentBox() {
        // The old text is cleared before the bar is shown, and the edit text gets focus last, once
        // the bar is visible.
        commentBottomView.clearText();
        commentWrapper.setVisibility(View.VISIBLE);
        commentBottomView.setVisibility(View.VISIBLE);
        commentBottomView.setSuffixName(replyUserName);
        commentBottomView.focusEditText();
    }
}
