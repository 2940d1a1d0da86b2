/*
 * Base list screen that uses the title layout, hides its title bar and divider, and wires a
 * RecyclerView and a pull-to-refresh layout to the adapter from createAdapter. The refresh and
 * load-more callbacks reset paging state and record which edge is active in isRefreshing. When a
 * request ends, onRequestFinished closes that edge through finishRefreshing. refreshMode chooses
 * which of the two gestures are enabled.
 */
package com.dravator.xinhuasdk.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import listener.ListDataView;

import app.adapter.ItemClickListener;
import app.layout.EdgeSelection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class HBaseRecyclerViewActivity<P extends BasePresenter> extends HBaseTitleActivity<P>
        implements ListDataView, ItemClickListener, MvpView {

    /**
     * One-based page number. onRefresh resets it to 1 and each load more adds 1, so a refresh
     * followed by two load-mores requests page 3.
     */
    protected int pageIndex = 1;

    /**
     * 默认刷新的时候 就在刷新
     */
    protected boolean isRefreshing = true;

    /**
     * Applied once in initViews; change it later through applyRefreshMode so the layout follows.
     */
    protected EdgeSelection refreshMode = EdgeSelection.BOTH;

    protected RecyclerView recyclerView;

    /**
     * Set only through setRefreshing; true makes finishRefreshing use the no-more-data variant of
     * whichever edge it closes.
     */
    protected boolean isLoadingMore = false;

    protected RefreshLayout refreshLayout;

    protected BaseQuickAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void setRefreshing(boolean b) {
        // The flag stored is isLoadingMore, not isRefreshing; refresh and load-more both pass
        // false here so a new request starts without the no-more-data state.
        isLoadingMore = b;
    }

    /**
     * isRefreshing chooses which edge to close: top for a refresh, bottom for a load more.
     * isLoadingMore chooses the no-more-data variant. Without a refreshLayout it does nothing.
     */
    protected void finishRefreshing() {
        if (refreshLayout == null)
            return;
        // Trace: after onLoadMore, isRefreshing is false; if setRefreshing(true) then runs and
        // onRequestFinished fires, the result is finishLoadMoreWithNoMoreData.
        if (isRefreshing) {
            if (isLoadingMore)
                refreshLayout.finishRefreshWithNoMoreData();
            else
                refreshLayout.finishRefresh();
        } else {
            if (isLoadingMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

    }

    /**
     * 返回每一项的 间隔， 默认带有分割线的 RecyclerView.ItemDecoration
     * 需要自定义样式 需要重写这个方法
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    /**
     * 创建 layoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * 创建 adapter
     */
    protected abstract BaseQuickAdapter createAdapter();

    @Deprecated
    public void handleLoadMore(RefreshLayout refreshLayout) {
        // Reached from onLoadMore; it clears the no-more-data flag, marks the bottom edge as
        // active and advances the page, the three values finishRefreshing and paging read later.
        setRefreshing(false);
        isRefreshing = false;
        pageIndex++;
    }

    /**
     * Assumes refreshLayout is non-null; initViews calls it only when the layout was found. Any
     * mode other than BOTH, TOP or BOTTOM disables both gestures.
     */
    protected void applyRefreshMode(EdgeSelection mode) {
        refreshMode = mode;

        if (refreshMode == EdgeSelection.BOTH) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);

        } else if (refreshMode == EdgeSelection.TOP) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);

        } else if (refreshMode == EdgeSelection.BOTTOM) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);

        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
    }

    /**
     * 在这里进行refreshLayout的状态调整
     * {@link HBaseRecyclerViewActivity#finishRefreshing()}
     */
    @Override
    public void onRequestFinished() {
        finishRefreshing();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        handleLoadMore(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        setRefreshing(false);
        isRefreshing = true;
        pageIndex = 1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // titleBar and gradientDivider are assigned in super.initViews, so that call must come
        // first.
        titleBar.setVisibility(View.GONE);
        gradientDivider.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        adapter = createAdapter();
        // Item taps go to onItemClick, which does nothing unless overridden.
        adapter.setOnItemClickListener(this);

        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // Returning null from createItemDecoration leaves the list without spacing or dividers.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        if (refreshLayout != null) {
            // Auto load more is off, so the bottom edge loads only on a user gesture; this
            // activity listens to both the refresh and the load-more gesture.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            applyRefreshMode(refreshMode);
        }
    }

    @Override
    protected void onEmptyRetry() {
        // Only resets paging state as a pull-to-refresh would; any request has to come from a
        // subclass override of onRefresh.
        onRefresh(refreshLayout);
    }
}
