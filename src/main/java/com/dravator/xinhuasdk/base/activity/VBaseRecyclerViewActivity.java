/*
 * Base activity for a paged list screen. prepareData wires a RecyclerView, an adapter supplied by
 * the subclass and an optional refresh layout whose pull and load-more gestures come back to this
 * activity. onRefresh and onLoadMore only update the paging state (pageNum, refreshing,
 * noMoreData). Loading happens elsewhere and reports back through the public setNoMoreData and
 * onLoadFinished, which close whichever gesture is active. onEmptyRetry restarts from page one.
 */
package com.dravator.xinhuasdk.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.ActivityBaseRecyclerViewBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import app.adapter.ItemClickListener;

import org.jetbrains.annotations.NotNull;

import app.layout.EdgeSelection;

import listener.ListDataView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 带有RecyclerView的基类
 */
public abstract class VBaseRecyclerViewActivity<VB extends ViewBinding, P extends BasePresenter>
        extends VBaseTitleActivity<VB, P> implements ItemClickListener, ListDataView, MvpView {
    /**
     * A 1-based page index: onRefresh resets it to 1 and each onLoadMore adds 1, so after a
     * refresh and two load-mores it is 3.
     */
    protected int pageNum = 1;
    /**
     * True after a refresh and false after a load-more; finishRefreshOrLoadMore reads it to decide
     * which gesture to close.
     */
    protected boolean refreshing = true;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    /* 是否没有更多数据 */
    protected boolean noMoreData = false;
    /**
     * Applied in prepareData, so a subclass can change it before then or call setRefreshMode
     * afterwards.
     */
    protected EdgeSelection refreshMode = EdgeSelection.BOTH;
    protected BaseQuickAdapter adapter;

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    @Override
    protected void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
        // The parent prepareData has just built the title bar; this screen hides it together with
        // its divider.
        titleBar.setVisibility(View.GONE);
        gradientDivider.setVisibility(View.GONE);

        // Uses the typed binding when the subclass uses the shared list layout and otherwise looks
        // views up by id. A custom layout therefore needs a recyclerView id, while refreshLayout
        // may be absent because it is null-checked below.
        if (binding instanceof ActivityBaseRecyclerViewBinding) {
            ActivityBaseRecyclerViewBinding viewBinding = (ActivityBaseRecyclerViewBinding) binding;
            recyclerView = viewBinding.recyclerView;
            refreshLayout = viewBinding.refreshLayout;
        } else {
            View root = binding.getRoot();
            recyclerView = root.findViewById(R.id.recyclerView);
            refreshLayout = root.findViewById(R.id.refreshLayout);
        }
        // The adapter comes from the subclass, and its item clicks go to onItemClick, which does
        // nothing here until overridden.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // Returning null from createItemDecoration skips dividers entirely.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        if (refreshLayout != null) {
            // Load-more only fires on an explicit pull, not automatically when the list reaches
            // its end.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            setRefreshMode(refreshMode);
        }
    }

    @Override
    protected void onEmptyRetry() {
        // Goes through onRefresh, so a retry from the empty view resets pageNum to 1 and counts as
        // a refresh.
        onRefresh(refreshLayout);
    }

    protected void finishRefreshOrLoadMore() {
        //结束刷新/加载
        if (refreshLayout == null) {
            return;
        }
        // Picks one of four finish calls. For example, after onLoadMore (refreshing false) with
        // noMoreData set true, finishLoadMoreWithNoMoreData runs.
        if (refreshing) {
            if (noMoreData) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
            }
        } else {
            if (noMoreData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void onLoadFinished() {
        finishRefreshOrLoadMore();
    }

    /**
     * Expects refreshLayout to be set; prepareData calls it only inside its null check.
     */
    protected void setRefreshMode(EdgeSelection refreshMode) {
        this.refreshMode = refreshMode;
        // BOTH enables refresh and load-more, TOP only refresh, BOTTOM only load-more, and any
        // other value disables both.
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
    public void onItemClick(@NotNull BaseQuickAdapter quickAdapter, @NotNull View view, int position) {
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        // Overrides should call super first so pageNum and refreshing are updated before a page
        // request reads them.
        setNoMoreData(false);
        this.refreshing = false;
        pageNum++;
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        setNoMoreData(false);
        this.refreshing = true;
        pageNum = 1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
}
