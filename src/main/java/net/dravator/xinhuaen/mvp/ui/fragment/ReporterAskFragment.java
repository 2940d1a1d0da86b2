/*
 * Lists a reporter's question-and-answer entries with pull-to-refresh and load-more, and opens the
 * linked news when a row's child view is tapped. The reporter id and name come from the arguments,
 * and the name is passed into the adapter. initData, onRefresh and loadMore all request data
 * through presenter.loadReporterAnswers with reporterId and the base class's page. showAskList
 * sets hasMore and pullRefresh from each result. hideProgress then closes both loading states and
 * turns load-more off when no more data exists. hideLoading shows a network error, either in the
 * empty view or as a toast.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import app.adapter.ItemChildClickListener;

import app.contract.ReporterContract;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.ReporterComponentImpl;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.ReporterAskAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

/**
 * 记者问答 TabFragment
 *
 * <p>记者问答列表展示，支持分页加载和跳转至新闻详情。</p>
 */
public class ReporterAskFragment extends BaseRecyclerFragment<AskPresenter>
        implements ReporterContract.ReporterView, ItemChildClickListener {

    /**
     * These Bundle keys are shared by newInstance and initArguments, so the two must stay in step.
     */
    private static final String reporterIdKey = "KEY_REPORTER_ID";
    private static final String reporterNameKey = "KEY_REPORTER_NAME";

    private long reporterId;
    private String reporterName;
    private boolean hasMore = false;
    private EmptyView emptyView;
    RelativeLayout emptyRoot;

    public static ReporterAskFragment newInstance(long reporterId, String reporterName) {
        ReporterAskFragment fragment = new ReporterAskFragment();
        Bundle args = new Bundle();
        args.putLong(reporterIdKey, reporterId);
        args.putString(reporterNameKey, reporterName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        if (arguments != null) {
            // getLong returns 0 for a missing key, so reporterId defaults to 0 when the argument
            // is absent.
            reporterId = arguments.getLong(reporterIdKey);
            reporterName = arguments.getString(reporterNameKey);
        }
        super.initArguments(arguments);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_reporter_ask;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Must come before initEmptyView at the end of this method, because the empty view
        // attaches to emptyRoot.
        findEmptyRoot();
        ListRefreshFooter listRefreshFooter = new ListRefreshFooter(context);
        ListRefreshHeader listRefreshHeader = new ListRefreshHeader(context);
        // The refresh header is 80 high. The footer keeps following the list after no-more-data is
        // signalled.
        listRefreshFooter.setmOnHintLoadMore((success, view) -> onLoadMoreHint(success, view));
        refreshLayout.setRefreshHeader(listRefreshHeader);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setRefreshFooter(listRefreshFooter);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Light mode uses opaque white (0xFFFFFFFF); otherwise the dark main background color is
        // used.
        refreshLayout.getLayout().setBackgroundColor(ThemeUtils.isLightPattern()
                ? 0xFFFFFFFF
                : getResources().getColor(net.dravator.core.R.color.bg_main_dark));
        adapter.setOnItemChildClickListener(this);
        initEmptyView();
    }

    private void onLoadMoreHint(boolean success, TextView tv) {
        setFooterText(success, tv);
    }

    /**
     * Only two texts exist here, success and load-failed. When there is no more data, hideProgress
     * turns load-more off instead.
     */
    private void setFooterText(boolean success, TextView tv) {
        if (success) {
            tv.setText(ListRefreshFooter.successText);
        } else {
            tv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A 0.5-size divider whose color depends on the theme, drawn after the last row as well.
        return new DividerDecorations.DividerBuilder(context)
                .color(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.percent5translucentBlack : net.dravator.core.R.color.bg_main_dark))
                .sizeResId(com.dravator.xinhuasdk.R.dimen.size_0_5)
                .showLastDivider().build();
    }

    private void findEmptyRoot() {
        emptyRoot = findViewById(R.id.rlEmptyRoot);
    }

    private void initEmptyView() {
        XhmmEmptyLayout xhmmEmptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(v -> onEmptyRetry(v))
                .build();
        xhmmEmptyLayout.attachTo(emptyRoot);
        emptyView = xhmmEmptyLayout;
    }

    private void onEmptyRetry(View view) {
        // Retry goes through onRefresh, so it resets the expanded states and re-enables load-more,
        // just like a pull.
        reloadData();
    }

    private void reloadData() {
        onRefresh(refreshLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The two zero arguments are passed unchanged on every call; only reporterId and page
        // vary.
        presenter.loadReporterAnswers(0, reporterId, 0, page);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter gets reporterName as it stands at creation time; setReporterName updates it
        // later.
        return new ReporterAskAdapter(reporterName);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // super runs first, then clearExpandedStates resets the adapter's expanded state before
        // the reload.
        super.onRefresh(refreshLayout);
        ((ReporterAskAdapter) adapter).clearExpandedStates();
        // setEnableLoadMore(true) here pairs with setEnableLoadMore(false) in hideProgress, which runs when hasMore is false.
        this.refreshLayout.setEnableLoadMore(true);
        presenter.loadReporterAnswers(0, reporterId, 0, page);
    }

    @Override
    public void loadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.loadMore(refreshLayout);
        presenter.loadReporterAnswers(0, reporterId, 0, page);
    }

    @Override
    public void showAskList(boolean more, AskReportResult resultData) {
        emptyView.hide();
        // A null result sets hasMore to false, and sets pullRefresh to the opposite of more.
        // No-data shows only when the adapter holds no rows, so any existing rows stay visible.
        if (resultData == null) {
            if (!more) {
                pullRefresh = true;
                hasMore = false;
            } else {
                hasMore = false;
                pullRefresh = false;
            }
            if (adapter.getItemCount() == 0) {
                emptyView.showNoData();
            }
            return;
        }
        // hasMore 为 1 表示还有更多数据
        hasMore = resultData.getHasMore() == 1;
        // Load-more appends only non-empty data. Refresh replaces the list only when the new page
        // has rows, so an empty refresh page leaves the old rows, and the count check below
        // decides whether no-data shows.
        if (more) {
            pullRefresh = false;
            if (resultData.getData() != null && !resultData.getData().isEmpty()) {
                adapter.addData(resultData.getData());
            }
        } else {
            pullRefresh = true;
            if (resultData.getData() != null && !resultData.getData().isEmpty()) {
                adapter.setList(resultData.getData());
            }
        }
        if (adapter.getItemCount() == 0) {
            emptyView.showNoData();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onAskSubmitted(int code, BaseResult<AskReportResult.DataBean> result) {
    }

    @Override
    public void onAnswerResult(int toBePrivate, int code, BaseResult<AskReportResult.DataBean> result) {
    }

    @Override
    public void onLikeResult(int askId, BaseResult<LikeActionData> result, String count) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideProgress() {
        // Ends both animations whichever one was running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!hasMore) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // A failed refresh switches the empty view to its network-error state. A failed load-more
        // only shows a toast, so the rows already loaded stay.
        if (pullRefresh) {
            emptyView.showNetError();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    public void showError(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        ReporterComponentImpl
                .builder()
                .sdkComponent(appComponent)
                .reporterModule(new PresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Reads the row from the adapter passed in by the listener. Any child view opens the
        // detail page, since there is no view-id check.
        AskReportResult.DataBean beanData = (AskReportResult.DataBean) baseAdapter.getItem(position);
        if (beanData == null) {
            return;
        }
        NewsData newsData = beanData.getNewsListResult();
        if (newsData == null) {
            return;
        }
        // Short videos get setNoTurnToRecommendList(true) before opening. The application instance
        // is used as the context for the jump.
        if (newsData.getShortVideoSafe()) {
            newsData.setNoTurnToRecommendList(true);
        }
        NewsJumpHelper.getInstance().openNewsDetail(EnApp.getInstance(), newsData);
    }

    public void setReporterName(String name) {
        // Requires the adapter to exist already, and the cast relies on createAdapter having built
        // a ReporterAskAdapter.
        this.reporterName = name;
        ((ReporterAskAdapter) adapter).setReporterName(name);
        // Notifies positions 0 through data size minus 1 with the payload 111, so that bound rows
        // can rebind with the new name.
        adapter.notifyItemRangeChanged(0, adapter.getData().size(), 111);
    }
}
