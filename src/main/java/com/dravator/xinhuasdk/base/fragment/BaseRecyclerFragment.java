/*
 * List screen on top of the titled base: it hides the title bar and divider, finds a RecyclerView
 * and a refresh layout in its content layout, and wires the adapter from createAdapter with
 * decoration and layout manager hooks. The refresh and load-more callbacks only update paging
 * state; fetching is left to overriding code. When data arrives, onDataChanged or hideLoading
 * calls updateLoadState, which closes the refresh or the load-more animation depending on which
 * gesture started the load. Retry from the empty views behaves as a refresh.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import app.adapter.ItemClickListener;
import app.layout.EdgeSelection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import listener.ListDataView;

public abstract class BaseRecyclerFragment<P extends BasePresenter> extends BaseTitleFragment<P> implements
        ListDataView, ItemClickListener, MvpView {
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;

    protected BaseQuickAdapter adapter;
    /**
     * One-based page number: reset to 1 on refresh and increased by one per load-more.
     */
    protected int page = 1;
    /**
     * Records which gesture started the current load so updateLoadState finishes the matching
     * animation.
     */
    protected boolean pullRefresh = true;
    protected EdgeSelection loadMode = EdgeSelection.BOTH;
    /**
     * Cleared at the start of each gesture; when set true through setLoading, updateLoadState ends
     * with the no-more-data variant.
     */
    protected boolean loading = false;

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected void updateLoadState() {
        // Layouts without a refresh layout are tolerated here and in initViews.
        if (refreshLayout == null)
            return;

        // Example: a load-more after which loading was set true ends with
        // finishLoadMoreWithNoMoreData; a later refresh with loading false calls resetNoMoreData,
        // so pulling up can load again.
        if (pullRefresh) {
            if (loading)
                refreshLayout.finishRefreshWithNoMoreData();
            else {
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        } else {
            if (loading)
                refreshLayout.finishLoadMoreWithNoMoreData();
            else
                refreshLayout.finishLoadMore();
        }
    }

    /**
     * Returning null skips the decoration, as initViews checks for it.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    protected boolean isDividerEnabled() {
        return false;
    }

    @Deprecated
    public void loadMore(RefreshLayout refreshLayout) {
        setLoading(false);
        pullRefresh = false;
        // First load-more moves page from 1 to 2.
        page++;
    }

    /**
     * refreshLayout must be non-null here; any mode other than BOTH, TOP or BOTTOM disables both
     * gestures.
     */
    protected void setLoadMode(EdgeSelection mode) {
        this.loadMode = mode;
        if (mode == EdgeSelection.BOTH) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (mode == EdgeSelection.TOP) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (mode == EdgeSelection.BOTTOM) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onDataChanged() {
        updateLoadState();
    }

    @Override
    public void hideLoading() {
        onDataChanged();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // titleBar and titleDivider are assigned by super.initViews, so that call must come first.
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null)
            recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(createLayoutManager());

        recyclerView.setAdapter(adapter);

        if (refreshLayout != null) {
            // Load-more then fires only on an explicit pull-up, not on reaching the list end.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            // Applies the current loadMode, so a subclass sets loadMode before initViews or calls
            // setLoadMode afterwards.
            setLoadMode(loadMode);
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        setLoading(false);
        pullRefresh = true;
        page = 1;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore(refreshLayout);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
    /**
     * Retry restarts from page 1 as a pull-to-refresh.
     */
    @Override
    protected void onRetry() {
        onRefresh(refreshLayout);
    }
}
