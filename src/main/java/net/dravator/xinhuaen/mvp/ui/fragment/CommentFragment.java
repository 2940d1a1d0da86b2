/*
 * Shows the paged comment list for one news item and keeps it in step with what the user does,
 * inside a NewsDetailActivity, a CommentActivity or a parent CommentDialog. Pages of 20 are
 * requested from the presenter with newsId and the inherited page. The presenter reports back
 * through onReplyListLoaded, onReplyLoadFailed, onLikeResult, onCommentSubmitted and
 * updateLikeState. Taps on adapter rows go either to the presenter (like, delete) or to whichever
 * host is present (reply input). The inherited pullRefresh flag is set by the load callbacks and
 * read by hideLoading, which either finishes the refresh layout or hands the state to a
 * CommentStateListener. initViews must bind the views before initData, showLoading, hideLoading
 * and the load callbacks touch them.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;

import app.layout.EdgeSelection;

import app.analytics.AnalyticsEvents;

import app.contract.CommentContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.response.ReplyData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.CommentActionUtils;
import net.dravator.xinhuaen.di.component.DaggerFragmentComponent;
import net.dravator.xinhuaen.di.module.ClientModule;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter2;
import net.dravator.xinhuaen.mvp.ui.activity.CommentActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CommentDialog;

public class CommentFragment extends BaseRecyclerFragment<CommentPresenter2> implements
        CommentContract.CommentView {
    /**
     * When this is set, hideLoading reports to the listener instead of finishing the refresh
     * layout itself.
     */
    private CommentStateListener stateListener;
    private XhmmEmptyLayout emptyView;
    private TextView classifyTitle;
    private View classifyLayout;
    /**
     * Sent back to the host activity as the "havCommentNum" extra after each successful submit; it
     * is raised only when EnApp reports comments as not enabled, so otherwise the extra stays 0.
     */
    private int commentCount = 0;
    private View commentRootView;
    private View firstCommentView;
    /**
     * showType and contentType come from the arguments and are only passed through to
     * CommentActionUtils.likeComment.
     */
    private int showType;
    private int contentType;

    /**
     * True when the last loaded page held 20 or more items; it picks the footer hint and is
     * reported to the state listener.
     */
    private boolean hasMoreData;

    /**
     * Read from the "id" argument (0 when absent) and sent with every page request.
     */
    private long newsId;


    /**
     * From "isAllowRefresh"; it sets the initial load mode in initFooter and hides the classify
     * header when true.
     */
    private boolean allowRefresh;


    /**
     * Called from initData; it casts the field to CommentAdapter, so it relies on createAdapter
     * having run first.
     */
    private void setAdapterListener() {
        ((CommentAdapter) adapter).setListener(new CommentAdapter.OnCommentActionListener() {

            @Override
            public void onReplyLike(int position, int replyPosition, CommentData data) {
                // A comment with id 0 has no server identity, so it gets no like request.
                if (data != null && data.id != 0) {
                    // The comment's current support status becomes the action string sent with the
                    // like request.
                    String actionType = CommentActionUtils.actionTypeToString(data.supportStatus);
                    presenter.likeComment(position, replyPosition, actionType, data.id, true);
                }
            }

            @Override
            public void onLike(int position, CommentData data) {
                if (data != null && data.id != 0) {
                    String actionType = CommentActionUtils.actionTypeToString(data.supportStatus);
                    // Top-level comments pass 0 as the reply position and false for isReply, so
                    // the presenter and CommentActionUtils treat the position as a row index only.
                    presenter.likeComment(position, 0, actionType, data.id, false);
                }
            }

            @Override
            public void onReplyDeleteConfirmed(int position, int replyPosition, CommentData data) {
                if (data != null && data.id != 0) {
                    presenter.deleteComment(position, replyPosition, data.id, true);
                }
            }

            @Override
            public void onDeleteConfirmed(int position, CommentData data) {
                if (data != null && data.id != 0) {
                    presenter.deleteComment(position, 0, data.id, false);
                }
            }

            // Replying to a reply keeps data.rootCommentId as the root, so the new reply lands
            // under the same top-level comment. Hosts are tried in order: NewsDetailActivity, then
            // CommentActivity, then a parent CommentDialog; any other host ignores the tap.
            @Override
            public void onItemClick(CommentData data) {
                if (data != null) {
                    if (getActivity() instanceof NewsDetailActivity) {
                        ((NewsDetailActivity) getActivity()).setAskUsMode(false);
                        ((NewsDetailActivity) getActivity()).showCommentSheet(data.id, data.rootCommentId, data.userNick);
                    } else if (getActivity() instanceof CommentActivity) {
                        ((CommentActivity) getActivity()).showCommentDialog(data.id, data.rootCommentId, data.userNick);
                    } else {
                        // 来自评论弹窗的Fragment
                        if (getParentFragment() != null) {
                            Fragment parent = getParentFragment();
                            if (parent instanceof CommentDialog) {
                                CommentDialog dialog = (CommentDialog) parent;
                                dialog.showCommentInput(data.id, data.rootCommentId, data.userNick);
                            }
                        }
                    }
                }
            }

            // Replying to a top-level comment passes its own id as both target and root, which
            // addComment later uses to find the row.
            @Override
            public void onCommentClick(CommentData data) {
                if (data != null) {
                    if (getActivity() instanceof NewsDetailActivity) {
                        ((NewsDetailActivity) getActivity()).setAskUsMode(false);
                        ((NewsDetailActivity) getActivity()).showCommentSheet(data.id, data.id, data.userNick);
                    } else if (getActivity() instanceof CommentActivity) {
                        ((CommentActivity) getActivity()).showCommentDialog(data.id, data.id, data.userNick);
                    } else {
                        // 来自评论弹窗的Fragment
                        if (getParentFragment() != null) {
                            Fragment parent = getParentFragment();
                            if (parent instanceof CommentDialog) {
                                CommentDialog dialog = (CommentDialog) parent;
                                dialog.showCommentInput(data.id, data.id, data.userNick);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Auto load-more is off, so a page is fetched only when the user pulls past the footer. The
     * footer text comes from updateFooterHint.
     */
    private void initFooter() {
        ListRefreshFooter footer = new ListRefreshFooter(this.getContext());
        footer.setmOnHintLoadMore(this::updateFooterHint);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshFooter(footer);
        // Runs after the footer is set, so the initial mode follows the allowRefresh argument.
        setRefreshMode(allowRefresh);
    }

    private void initHeader() {
        ListRefreshHeader header = new ListRefreshHeader(this.getContext());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setHeaderHeight(80);
    }

    /**
     * Fast repeated taps on the retry button are dropped. The request reuses the current page
     * rather than restarting.
     */
    private void retryLoad(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        presenter.loadCommentReplies(newsId, page, 20);
    }

    private void bindViews() {
        emptyView = findViewById(R.id.xhmmEmptyView);
        classifyTitle = findViewById(R.id.tv_classify_title);
        classifyLayout = findViewById(R.id.rl_classify);
        commentRootView = findViewById(R.id.rl_comment_root);
        firstCommentView = findViewById(R.id.include_comment_first);
    }

    /**
     * A null bundle leaves the arguments unset, so initArguments keeps newsId 0 and allowRefresh
     * false.
     */
    public static CommentFragment newInstance(Bundle param) {
        CommentFragment fragment = new CommentFragment();
        if (param != null) {
            fragment.setArguments(param);
        }
        return fragment;
    }

    private void setRefreshMode(boolean enable) {
        if (enable) {
            setLoadMode(EdgeSelection.BOTH);
        } else {
            setLoadMode(EdgeSelection.NONE);
        }
    }

    /**
     * Shows the comment button once data arrives, on a CommentActivity or a parent CommentDialog;
     * a NewsDetailActivity host is not told.
     */
    private void notifyHostDataLoaded() {
        if (getActivity() instanceof CommentActivity) {
            ((CommentActivity) getActivity()).showCommentButton();
        } else {
            // 来自评论弹窗的Fragment
            if (getParentFragment() != null) {
                Fragment parent = getParentFragment();
                if (parent instanceof CommentDialog) {
                    CommentDialog dialog = (CommentDialog) parent;
                    dialog.showCommentButton();
                }
            }
        }
    }

    /**
     * hideLoading passes the pullRefresh flag as hasData, and whether the first-comment prompt is
     * visible as the third argument.
     */
    public interface CommentStateListener {
        void onStateChanged(boolean hasData, boolean hasMoreData, boolean firstCommentVisible);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The field is assigned as well as returned, which every later cast to CommentAdapter
        // depends on.
        adapter = new CommentAdapter();
        ((CommentAdapter) adapter).setActivity(getActivity());
        return adapter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void loadMore(RefreshLayout refreshLayout) {
        super.loadMore(refreshLayout);
        if (presenter != null) {
            // The request uses the inherited page after super.loadMore has run.
            presenter.loadCommentReplies(newsId, page, 20);
        }
    }

    /**
     * Uses result.tips and result.getData() directly, so the presenter must not pass a null
     * result. CommentActionUtils applies the change to the adapter row.
     */
    @Override
    public void onLikeResult(int position, int replyPosition, String actionType, boolean isReply, BaseResult<LikeActionData> result) {
        showMessage(result.tips);
        CommentActionUtils.likeComment(position, replyPosition, actionType, isReply, result.getData(), adapter, showType, contentType);
    }

    /**
     * Inserts the just-posted comment locally instead of reloading. When EnApp reports comments as
     * not enabled, the list is refreshed instead. Empty text adds nothing.
     */
    public void addComment(String commentText, long commentId, long rootCommentId, String rootCommentNick, CommentResourceData resources) {
        if (!EnApp.getInstance().isCommentEnabled()) {
            this.onRefresh(refreshLayout);
            return;
        }

        if (TextUtils.isEmpty(commentText)) {
            return;
        }
        if (adapter != null) {
            CommentData data = new CommentData();
            data.comment = commentText;
            // Placeholder time shown until the list is next loaded from the server.
            data.createTime = "Just now";
            data.resources = Collections.singletonList(resources);

            UserInfoResult user = AppPrefs.getUserInfo(context);
            if (null != user) {
                data.userHead = user.userHead;
                data.userNick = user.userNick;
                data.userHeadFrame = user.headFrame;
                // Any non-null reporter value marks the author as a reporter.
                data.isReporter = user.reporter != null;
            } else {
                data.userHead = "";
                data.userNick = "Guest(Me)";
                data.userHeadFrame = "";
                data.isReporter = false;
            }

            List<CommentData> actualCommentList = adapter.getData();
            // A commentId of 0 or less means a new top-level comment, which goes to the top of the
            // list.
            if (commentId <= 0) {
                if (actualCommentList.isEmpty()) {
                    adapter.addData(data);
                } else {
                    adapter.addData(0, data);
                }
                // The list now has at least one row, so the "be the first to comment" prompt is
                // hidden.
                firstCommentView.setVisibility(View.GONE);
            } else {
                data.rootCommentId = rootCommentId;
                data.replayUserNick = rootCommentNick;
                data.pcomId = commentId;

                // A reply needs its root row in the list; with nothing loaded it is dropped.
                if (actualCommentList.isEmpty()) {
                    return;
                }

                // Linear search for the root row; if no row has rootCommentId, the reply is not
                // shown.
                for (int i = 0; i < actualCommentList.size(); i++) {
                    CommentData item = actualCommentList.get(i);
                    if (item.id == rootCommentId) {
                        ReplyData replayCommentListModel = item.replayCommentList;
                        if (replayCommentListModel == null) {
                            replayCommentListModel = new ReplyData();
                        }
                        List<CommentData> replayList = replayCommentListModel.data;
                        if (replayList == null) {
                            replayList = new ArrayList<>();
                        }
                        if (replayList.isEmpty()) {
                            replayList.add(data);
                        } else {
                            replayList.add(0, data);
                        }
                        replayCommentListModel.data = replayList;
                        item.replayCommentList = replayCommentListModel;
                        // The count becomes the size of the local reply list. For example, 3
                        // loaded replies plus the new one gives "4".
                        item.countReply = String.valueOf(replayList.size());
                        // The adapter position adds the header count. A root at data index 2 with
                        // one header is refreshed at position 3.
                        adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        if (this.stateListener != null) {
            // With a listener set, the refresh layout is not finished here; the listener owns
            // that.
            stateListener.onStateChanged(pullRefresh, hasMoreData, firstCommentView.getVisibility() == View.VISIBLE);
        } else {
            // pullRefresh set to true means a whole-list load just finished, so the refresh
            // animation ends; otherwise the load-more animation ends.
            if (pullRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * A failed load (hasData false) shows the failure text. Otherwise the text tells whether more
     * comments may follow.
     */
    protected void updateFooterHint(boolean hasData, TextView textView) {
        if (hasData) {
            if (hasMoreData) {
                textView.setText(ListRefreshFooter.successText);
            } else {
                textView.setText(ListRefreshFooter.noCommentsText);
            }
        } else {
            textView.setText(ListRefreshFooter.loadFailedText);
        }
    }

    public CommentPresenter2 getPresenter() {
        return this.presenter;
    }

    /**
     * Goes through loadMore, so it requests the inherited page rather than starting over as
     * onRefresh does.
     */
    public void reloadData() {
        this.loadMore(this.refreshLayout);
    }

    public void setStateListener(CommentStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Order: toast, set the activity result, close the input on the host, then insert the comment
     * locally.
     */
    @Override
    public void onCommentSubmitted(boolean isSuccess, String tips, String commentText, long commentId, long rootCommentId, String rootCommentNick, CommentResourceData commentResourceData) {

        this.showMessage(tips);
        if (isSuccess) {
            if (!EnApp.getInstance().isCommentEnabled()) {
                commentCount++;
            }
            Intent intent = new Intent();
            intent.putExtra("havCommentNum", commentCount);
            // Result code 112 carries commentCount to the caller. This call needs the fragment to
            // be attached to an activity.
            getActivity().setResult(112, intent);

            if (getActivity() instanceof CommentActivity) {
                ((CommentActivity) getActivity()).dismissDialog();
            } else {
                // 来自评论弹窗的Fragment
                if (getParentFragment() != null) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof CommentDialog) {
                        CommentDialog dialog = (CommentDialog) parent;
                        dialog.onCommentDialogDismissed();
                    }
                }
            }

            addComment(commentText, commentId, rootCommentId, rootCommentNick, commentResourceData);
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the Dagger component with this fragment as the view, which injects the presenter
        // used everywhere above.
        DaggerFragmentComponent.builder().appComponent(appComponent).client(new ClientModule(this)).build().inject(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Presenter tips may be empty; no toast is shown then.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastHelper.showToast(message);
    }

    /**
     * Called when the presenter starts a load. It clears the empty view, shows the first-comment
     * prompt and turns both load modes on.
     */
    @Override
    public void showLoading() {
        emptyView.hide();
        firstCommentView.setVisibility(View.VISIBLE);
        setRefreshMode(true);
    }

    @Override
    public void onReplyLoadFailed() {

        // With no rows to keep, the empty view shows the network error with its retry button, and
        // the comment button is hidden. With rows, only a toast appears and the list stays as it
        // is.
        if (adapter.getItemCount() == 0) {

            emptyView.showNetError();
            // 隐藏评论按钮
            if (getActivity() instanceof CommentActivity) {
                ((CommentActivity) getActivity()).hideCommentButton();
            } else {
                // 来自评论弹窗的Fragment
                if (getParentFragment() != null) {
                    Fragment parent = getParentFragment();
                    if (parent instanceof CommentDialog) {
                        CommentDialog dialog = (CommentDialog) parent;
                        dialog.hideCommentButton();
                    }
                }
            }
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    protected void initArguments(Bundle argument) {
        super.initArguments(argument);
        if (argument != null) {
            newsId = argument.getLong("id", 0L);
            allowRefresh = argument.getBoolean("isAllowRefresh");
            showType = argument.getInt("showType");
            contentType = argument.getInt("contentType");
        }
    }

    /**
     * The request goes out before the adapter listener is attached; the empty view shows its
     * loading state until a callback arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        classifyTitle.setText(AnalyticsEvents.selectedComments);
        emptyView.showLoading();
        presenter.loadCommentReplies(newsId, page, 20);
        setAdapterListener();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Paired with the unregister in onDestroyView.
        RxBus.getDefault().register(this);

        // Must run before the empty view and the classify layout are used below, and before
        // initData.
        bindViews();

        initHeader();
        initFooter();
        recyclerView.setNestedScrollingEnabled(false);
        emptyView.setEmptyRetryListener(v -> retryLoad(v));

        if (allowRefresh) {
            classifyLayout.setVisibility(View.GONE);
        } else {
            classifyLayout.setVisibility(View.VISIBLE);
            classifyLayout.setBackgroundColor(
                    ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
        }
        // Light theme picks color_fafafa and dark theme picks bg_main_dark, the same choice as the
        // classify header.
        commentRootView.setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark));
    }

    /**
     * Unregisters from the bus, drops the listener and clears the adapter's activity reference, so
     * none of them outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除消息通知
        RxBus.getDefault().unregister(this);
        this.stateListener = null;
        if (adapter != null) {
            ((CommentAdapter) adapter).setActivity(null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // Re-enables load-more, which onReplyListLoaded turns off after a short page.
        refreshLayout.setEnableLoadMore(true);
        presenter.loadCommentReplies(newsId, page, 20);
    }

    /**
     * Both branches judge "more data" by page size. With 20 items hasMoreData is true; with 7 it
     * is false, a single "no comments" footer is added and load-more is turned off. The isRefresh
     * branch appends to the rows already shown and expects data.data to be non-null. The other
     * branch clears the footers and then either shows the first-comment prompt for an empty page
     * or replaces the whole list.
     */
    @Override
    public void onReplyListLoaded(boolean isRefresh, CommentReplyListData data) {
        emptyView.hide();
        notifyHostDataLoaded();

        if (isRefresh) {
            // hideLoading reads this after the callback, so this branch finishes the load-more
            // animation.
            pullRefresh = false;
            if (data.data.size() >= 20) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
            firstCommentView.setVisibility(View.GONE);
            setRefreshMode(true);
            adapter.addData(data.data);
            // The footer-count check keeps repeated short pages from stacking footers.
            if (!hasMoreData && adapter.getFooterLayoutCount() == 0) {
                ListRefreshFooter footer = new ListRefreshFooter(EnApp.getInstance());
                footer.setFootText(ListRefreshFooter.noCommentsText);
                adapter.addFooterView(footer);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            adapter.removeAllFooterView();
            if (data.data == null || data.data.isEmpty()) {
                // An empty result shows the first-comment prompt and turns off both load modes
                // until showLoading turns them back on.
                pullRefresh = true;
                emptyView.hide();
                // 如果数据为空，显示第一条评论
                firstCommentView.setVisibility(View.VISIBLE);
                setRefreshMode(false);
                return;
            }
            pullRefresh = true;
            // rootView is the inherited fragment root view.
            rootView.setVisibility(View.VISIBLE);
            firstCommentView.setVisibility(View.GONE);

            setRefreshMode(true);

            adapter.setList(data.data);
            if (data.data.size() >= 20) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
            if (!hasMoreData && adapter.getFooterLayoutCount() == 0) {
                ListRefreshFooter footer = new ListRefreshFooter(EnApp.getInstance());
                footer.setFootText(ListRefreshFooter.noCommentsText);
                adapter.addFooterView(footer);
                refreshLayout.setEnableLoadMore(false);

            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * Despite its name, it removes the comment or reply at the given positions through
     * CommentActionUtils. When the list becomes empty, it falls back to the same first-comment
     * state as an empty load.
     */
    @Override
    public void updateLikeState(int position, int replyPosition, boolean isReply) {
        CommentActionUtils.removeComment(position, replyPosition, isReply, adapter);
        showMessage("Submitted");
        if (adapter.getItemCount() == 0) {
            pullRefresh = true;
            emptyView.hide();
            // 如果数据为空，显示第一条评论
            firstCommentView.setVisibility(View.VISIBLE);
            setRefreshMode(false);
        }
    }
}
