/*
 * Lists replies to the user's comments with pull-to-refresh, load-more and an empty or error view,
 * requesting pages by mPage and a refresh-time string. initData reads the stored refresh time and
 * asks for the first page. The presenter answers through showReplies, finishLoad, showEmpty and
 * showNetError, which use the inherited mIsRefresh to tell a refresh from an appended page.
 * Tapping a row opens its reply detail, while tapping its article row loads the news detail that
 * showNewsDetail opens.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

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

import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.LoginStateHelper;
import net.dravator.xinhuaen.app.utils.NewsDataUtils;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.di.component.DaggerNewReplyComponent;
import net.dravator.xinhuaen.di.module.NewReplyModule;
import net.dravator.xinhuaen.mvp.model.entity.CommentReplyData;
import net.dravator.xinhuaen.mvp.model.entity.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.results.CommentReplyResult;
import net.dravator.xinhuaen.mvp.presenter.NewReplyPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.NewReplyAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DialogUtils;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutBuilder;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

import position.Position;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class NewReplyFragment extends BaseRefreshListFragment<NewReplyPresenter>
        implements contract.NewReplyContract.View, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    /**
     * Set only by the load-more branch of showReplies, to true when that page held items;
     * setFooterText and finishLoad read it.
     */
    private boolean hasMore;
    @BindView(R.id.rlEmptyRoot)
    RelativeLayout rlEmptyRoot;
    private EmptyLayout emptyLayout;

    @BindView(R.id.rl_root_parent)
    RelativeLayout rlRoot;

    /**
     * Sent with every loadReplies call. It starts as the value kept by LoginStateHelper, and each
     * load-more response replaces it with result.getLastRefreshTime(); a refresh leaves it
     * unchanged.
     */
    private String refreshTime;

    /**
     * Loading image chosen by day or dark mode when built; the retry button is wired to
     * requestData.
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

    private void initLoadMoreFooter() {
        ListRefreshFooter mRefreshFooter = new ListRefreshFooter(getContext());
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
     * Retry path from the error view: skipped when ClickUtils.isFastClick() is true, otherwise it
     * requests the current mPage with the current refreshTime.
     */
    private void requestData() {

        if (ClickUtils.isFastClick()) {
            return;
        }
        mPresenter.loadReplies(mPage, refreshTime);

    }

    /**
     * Takes no arguments; the starting state comes from initData and the stored refresh time.
     */
    public static NewReplyFragment newInstance() {
        NewReplyFragment fragment = new NewReplyFragment();
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        emptyLayout.showLoading();
        // refreshTime has to be read before the first request, which receives it. emptyLayout,
        // used just above, exists only once initView has run.
        refreshTime = LoginStateHelper.getReplyRefreshTime(mContext);
        mPresenter.loadReplies(mPage, refreshTime);

    }

    @Override
    protected void initView(@Nullable Bundle view) {
        super.initView(view);
        rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, ThemeUtils.isDayMode() ? R.color.bg_main_normal : R.color.bg_main_dark));
        initRefreshHeader();
        initLoadMoreFooter();
        setPosition(Position.BOTTOM);
        initEmptyLayout();
        mAdapter.setOnItemChildClickListener(this);
    }


    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerNewReplyComponent.builder()
                .appComponent(appComponent)
                .newReplyModule(new NewReplyModule(this))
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
    public void setData(Object data) {
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No visibility provider is given here, unlike the comments list.
        return new DividerDecorations.DividerBuilder(mContext)
                .drawable(R.drawable.shape_divider_size_0_5_alpha_6)
                .marginResId(R.dimen.size_16).showLastDivider().build();

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        return new NewReplyAdapter();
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
        mPresenter.loadReplies(mPage, refreshTime);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout zRefreshLayout) {
        super.onRefresh(zRefreshLayout);
        // Clears the no-more state so the footer can load again after a refresh.
        mRefreshLayout.setNoMoreData(false);
        mPresenter.loadReplies(mPage, refreshTime);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The item is fetched before the view id is checked, and a null item ends the handler;
        // only the article row then loads the news detail by newsId.
        CommentReplyData commentReplyData = (CommentReplyData) adapter.getItem(position);
        if (commentReplyData == null) {
            return;
        }
        long newsId = commentReplyData.getNewsId();
        if (view.getId() == R.id.ll_article) {
            mPresenter.loadNewsDetail(newsId);
        }
    }


    @Override
    public void showNewsDetail(NewDetailData newDetailData) {
        if (newDetailData == null) {
            return;
        }
        NewsData NewsData = NewsDataUtils.fromDetail(newDetailData, requireActivity().getClass()
                .getSimpleName());
        NewsNavigator.getInstance().openNews(mContext, NewsData);
    }

    @Override
    public void finishLoad() {
        // Example: a load-more page with no items sets hasMore false and the footer closes in its
        // no-more state. A refresh ends with finishRefresh, and a non-empty page ends with
        // finishLoadMore.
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
        // getItemCount counts every adapter row, so the empty view appears only when nothing at
        // all is listed.
        if (mAdapter.getItemCount() == 0) {

            emptyLayout.showEmpty();
        }
    }

    @Override
    public void showNetError() {
        // With no rows the error view with retry appears; otherwise a toast reports the failure
        // and the list stays visible.
        if (mAdapter.getItemCount() == 0) {
            emptyLayout.showError();
        } else {
            DialogUtils.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    public void showReplies(CommentReplyResult result) {
        // A refresh calls saveReplyRefreshTime and replaces the list, and a missing page, missing
        // data or empty list clears it and shows the empty view. A load-more takes the response's
        // last refresh time for the next request and appends the page when it has items.
        emptyLayout.hide();
        if (mIsRefresh) {
            LoginStateHelper.saveReplyRefreshTime(mContext);

            if (result.getPage() == null || result.getPage().getData() == null || result.getPage().getData().isEmpty()) {
                mAdapter.replaceData(new ArrayList<>());
                showEmpty();
            } else {
                mAdapter.replaceData(result.getPage().getData());
            }

        } else {
            refreshTime = result.getLastRefreshTime();
            if (result.getPage() == null || result.getPage().getData() == null || result.getPage().getData().isEmpty()) {
                hasMore = false;
            } else {
                hasMore = true;
                mAdapter.addData(result.getPage().getData());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Intent intent = new Intent(mContext, CommentReplyDetailActivity.class);
        // The tapped CommentReplyData is passed whole under KEY_COMMENT_REPLY_DATA, and the
        // activity is started from mContext.
        intent.putExtra("KEY_COMMENT_REPLY_DATA", (CommentReplyData) adapter.getItem(position));
        mContext.startActivity(intent);
    }
}
