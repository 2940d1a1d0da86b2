/*
 * Shows the user's own comments as a paged list with pull-to-refresh, load-more, an empty or error
 * view and, when unread replies are passed in, a header that opens them. newInstance stores the
 * reply flags as arguments and initArguments reads them back. initView then builds the header,
 * footer, reply header and empty layout, before initData shows loading and asks the presenter for
 * the first page. The presenter answers through showComments, finishLoad, showEmpty and
 * showNetError, which use the inherited mIsRefresh to tell a refresh from an appended page.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.base.fragment.BaseRefreshListFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.NewsDataUtils;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.di.component.DaggerMyCommentsComponent;
import net.dravator.xinhuaen.di.module.MyCommentsModule;
import net.dravator.xinhuaen.mvp.model.entity.CommentData;
import net.dravator.xinhuaen.mvp.model.entity.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.results.CommentReplyListData;
import net.dravator.xinhuaen.mvp.presenter.MyCommentsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.NewReplyActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.MyCommentsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DialogUtils;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutBuilder;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.NewReplyHeaderView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyCommentsFragment extends BaseRefreshListFragment<MyCommentsPresenter> implements contract.MyCommentsContract.View, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    /**
     * True when the last load-more page held at least one comment; only the load-more branch of
     * showComments sets it, and setFooterText and finishLoad read it.
     */
    private boolean hasMore;
    @BindView(R.id.rlEmptyRoot)
    RelativeLayout rlEmptyRoot;
    private EmptyLayout emptyLayout;

    @BindView(R.id.rl_root_parent)
    RelativeLayout rlRoot;


    private static final String KEY_HAS_NEW_REPLY = "KEY_HAS_NEW_REPLY";
    private static final String KEY_NEW_REPLY_COUNT = "KEY_NEW_REPLY_COUNT";

    /**
     * Both come from the fragment arguments and decide whether addReplyHeader adds the reply
     * header.
     */
    private boolean hasNewReply;
    private int newReplyCount;
    private NewReplyHeaderView headerView;

    /**
     * Builds the loading, empty and error states inside rlEmptyRoot; the loading image follows day
     * or dark mode at build time, and the retry button reruns requestData.
     */
    private void initEmptyLayout() {

        XhmmEmptyLayout layout = new EmptyLayoutBuilder.Builder(mContext)
                .loadingText(R.string.tips_empty_layout_loading_txt)
                .emptyText(R.string.tips_empty_layout_no_data)
                .errorText(R.string.tips_empty_layout_net_error)
                .errorImage(R.mipmap.ic_load_fail)
                .emptyImage(R.mipmap.ic_data_empty)
                .loadingImage(ThemeUtils.isDayMode() ? R.drawable.ic_first_loading
                        : R.drawable.ic_first_loading_dark)
                .animateLoading(true)
                .retryListener(view -> onEmptyRetry(view))
                .build();
        layout.attachTo(rlEmptyRoot);
        emptyLayout = layout;
    }


    private void addReplyHeader() {
        // Both conditions must hold: for example a set flag with a count of 0 adds nothing, and so
        // does a count of 3 with the flag false.
        if (hasNewReply && newReplyCount > 0) {
            headerView = new NewReplyHeaderView(mContext);
            headerView.setMessageCount(newReplyCount);
            headerView.setListener(() -> openNewReply());
            mAdapter.addHeaderView(headerView);
        }
    }

    private void initLoadMoreFooter() {
        ListRefreshFooter mRefreshFooter = new ListRefreshFooter(getContext());
        // The footer calls setFooterText to choose its hint. Auto load-more is off, so reaching
        // the end of the list does not start a load by itself.
        mRefreshFooter.setmOnHintLoadMore(this::setFooterText);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshFooter(mRefreshFooter);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initRefreshHeader() {
        mRefreshLayout.setRefreshHeader(new ListRefreshHeader(getContext()));
        mRefreshLayout.setHeaderHeight(80);
        // 设置头部高度
    }

    private void onEmptyRetry(View view) {
        requestData();
    }


    /**
     * Opens the new-reply screen and sets the host activity's result to RESULT_OK, so a caller
     * that started it for a result sees RESULT_OK when it finishes.
     */
    private void openNewReply(){
        startActivity(new Intent(mContext, NewReplyActivity.class));
        requireActivity().setResult(Activity.RESULT_OK);
    }


    /**
     * Retry path from the error view: skipped when ClickUtils.isFastClick() is true, otherwise it
     * requests whatever page mPage currently holds.
     */
    private void requestData() {

        if (ClickUtils.isFastClick()) {
            return;
        }
        mPresenter.loadComments(mPage);

    }

    /**
     * Values kept in the arguments Bundle are read back through initArguments, also when the
     * system recreates the fragment.
     */
    public static MyCommentsFragment newInstance(boolean hasNewReply, int newReplyCount) {
        MyCommentsFragment fragment = new MyCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HAS_NEW_REPLY, hasNewReply);
        bundle.putInt(KEY_NEW_REPLY_COUNT, newReplyCount);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initArguments(@Nullable Bundle data) {
        if (data != null) {
            hasNewReply = data.getBoolean(KEY_HAS_NEW_REPLY);
            newReplyCount = data.getInt(KEY_NEW_REPLY_COUNT);
        }
        super.initArguments(data);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // emptyLayout is created in initView, so this relies on initView having run first; the
        // loading state stays until showComments hides it or showEmpty or showNetError replaces
        // it.
        emptyLayout.showLoading();
        mPresenter.loadComments(mPage);

    }

    @Override
    protected void initView(@Nullable Bundle view) {
        super.initView(view);
        rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, ThemeUtils.isDayMode() ? R.color.bg_main_normal : R.color.bg_main_dark));
        initRefreshHeader();
        initLoadMoreFooter();
        // Needs hasNewReply and newReplyCount from initArguments and an existing mAdapter, since
        // the header is added to that adapter.
        addReplyHeader();
        mAdapter.setOnItemChildClickListener(this);
        initEmptyLayout();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerMyCommentsComponent.builder()
                .appComponent(appComponent)
                .myCommentsModule(new MyCommentsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToast(message);
        }
    }

    @Override
    public void showComments(CommentReplyListData commentReplyData) {
        // Any response first hides the loading view. A refresh replaces the list, and a null or
        // empty list clears it and shows the empty view. A load-more page is appended, and hasMore
        // records whether that page held any items.
        emptyLayout.hide();
        if (mIsRefresh) {
            List<CommentData> list = commentReplyData.data;
            if (list != null && list.size() != 0) {
                mAdapter.replaceData(commentReplyData.data);
            } else {
                mAdapter.replaceData(new ArrayList<>());
                showEmpty();
            }
        } else {
            hasMore = commentReplyData.data != null && commentReplyData.data.size() > 0;
            if (commentReplyData.data != null) {
                mAdapter.addData(commentReplyData.data);
            }
        }
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The cast requires mAdapter to be the MyCommentsAdapter from createAdapter, which also
        // serves as the provider deciding divider visibility.
        return new DividerDecorations.DividerBuilder(mContext)
                .drawable(R.drawable.shape_divider_size_0_5_alpha_6)
                .visibilityProvider((MyCommentsAdapter) mAdapter)
                .marginResId(R.dimen.size_16).showLastDivider().build();

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MyCommentsAdapter();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Called back by ListRefreshFooter. After an empty load-more page hasMore is false and the
     * no-more hint shows; when isEnable is false the load-failed hint wins regardless.
     */
    protected void setFooterText(boolean isEnable, TextView tv_textFoot) {
        if (isEnable) {
            if (hasMore) {
                tv_textFoot.setText(ListRefreshFooter.HINT_HAS_MORE);
            } else {
                tv_textFoot.setText(ListRefreshFooter.HINT_NO_MORE);
            }
        } else {
            tv_textFoot.setText(ListRefreshFooter.HINT_LOAD_FAILED);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout zRefreshLayout) {
        super.onLoadMore(zRefreshLayout);
        mPresenter.loadComments(mPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout zRefreshLayout) {
        super.onRefresh(zRefreshLayout);
        // Resets the no-more state left by finishLoadMoreWithNoMoreData, so load-more works again
        // after a refresh.
        mRefreshLayout.setNoMoreData(false);
        mPresenter.loadComments(mPage);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only taps on the article row act: the comment's newsId goes to the presenter, and the
        // loaded detail arrives in showNewsDetail.
        if (view.getId() == R.id.ll_article) {
            CommentData commentData = (CommentData) adapter.getItem(position);
            if (commentData != null) {
                mPresenter.loadNewsDetail(commentData.newsId);
            }
        }
    }


    @Override
    public void showNewsDetail(NewDetailData newDetailData) {
        if (newDetailData == null) {
            return;
        }
        // The host activity's simple class name is passed to NewsDataUtils.fromDetail along with
        // the detail before NewsNavigator opens the result.
        NewsData NewsData = NewsDataUtils.fromDetail(newDetailData, requireActivity().getClass()
                .getSimpleName());
        NewsNavigator.getInstance().openNews(mContext, NewsData);
    }

    @Override
    public void finishLoad() {
        // Example: a load-more that returned no items leaves hasMore false, so the footer closes
        // in its no-more state. A refresh always ends with finishRefresh, whatever hasMore holds.
        if (!hasMore && !mIsRefresh) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            if (mIsRefresh) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showEmpty() {
        // The empty view appears only when the adapter has no data items, so loaded data is never
        // covered.
        if (mAdapter.getData().size() == 0) {

            emptyLayout.showEmpty();
        }
    }

    @Override
    public void showNetError() {
        // With no rows the full error view with its retry button appears; otherwise a toast
        // reports the failure and the loaded list stays visible.
        if (mAdapter.getItemCount() == 0) {
            emptyLayout.showError();
        } else {
            DialogUtils.showToast(getString(R.string.netword_error));
        }
    }
}
