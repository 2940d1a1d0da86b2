/*
 * Base list screen that binds a RecyclerView to a pull-to-refresh layout, tracks the page number,
 * and closes the refresh or load-more animation in the right form. initData finds both views,
 * takes the adapter from the subclass, and registers this fragment for item clicks and for refresh
 * and load-more events. onRefresh and onLoadMore only reset or advance pageNum and record which
 * gesture is in flight. The overridden callbacks setLoadingMore and onRefreshFinished later read
 * that shared state to end the matching gesture.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.adapter.ItemClickListener;
import app.layout.EdgeSelection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.databinding.FragmentBaseRecyclerViewBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import listener.ListDataView;

import org.jetbrains.annotations.NotNull;

public abstract class BaseRecyclerFragment2<VB extends ViewBinding, P extends BasePresenter>
        extends BaseTitleFragment2<VB, P> implements
        ListDataView, ItemClickListener, MvpView {
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;
    /**
     * Page to request next: 1 after a refresh, plus one per load-more, so two load-more gestures
     * after a refresh give 3.
     */
    protected int pageNum = 1;
    /**
     * True after a pull-to-refresh and false after a load-more; finishRefreshLoad uses it to
     * choose which animation to end.
     */
    protected boolean isRefreshing = true;
    protected EdgeSelection refreshMode = EdgeSelection.BOTH;
    /**
     * When true, the current gesture ends in its no-more-data form; both gestures clear it at
     * their start, so only a value set afterwards has effect.
     */
    protected boolean loadingMore = false;

    @Override
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Refresh with loadingMore false calls finishRefresh and with it true calls
     * finishRefreshWithNoMoreData; load-more maps the same way to finishLoadMore or
     * finishLoadMoreWithNoMoreData. Does nothing without a refresh layout.
     */
    protected void finishRefreshLoad() {
        if (refreshLayout == null) {
            return;
        }
        if (isRefreshing) {
            if (loadingMore) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
            }
        } else {
            if (loadingMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void initWebViewState(Bundle savedInstanceState) {
        super.initWebViewState(savedInstanceState);
    }

    /**
     * Called once from initData; the result must be non-null because it gets this fragment as
     * click listener right away.
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Default vertical divider; returning null makes initData add no decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    /**
     * BOTH enables refresh and load-more, TOP only refresh, BOTTOM only load-more, and any other
     * value disables both. It dereferences refreshLayout, so initData must have found one first.
     */
    protected void setRefreshMode(EdgeSelection mode) {
        refreshMode = mode;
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
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        // The typed binding covers the default layout; any other binding must hold a view with id
        // recyclerView, while refreshLayout may be absent and is null-checked below.
        if (binding instanceof FragmentBaseRecyclerViewBinding) {
            recyclerView = ((FragmentBaseRecyclerViewBinding) binding).recyclerView;
            refreshLayout = ((FragmentBaseRecyclerViewBinding) binding).refreshLayout;
        } else {
            View root = binding.getRoot();
            recyclerView = root.findViewById(R.id.recyclerView);
            refreshLayout = root.findViewById(R.id.refreshLayout);
        }

        adapter = createAdapter();
        adapter.setOnItemClickListener(this);

        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        // Auto load-more is turned off so load-more fires only from the gesture, and the mode
        // already held in refreshMode is applied now that the layout exists.
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            setRefreshMode(refreshMode);
        }
    }

    /**
     * Retry from the empty state behaves as a pull-to-refresh and restarts at page 1.
     */
    @Override
    protected void onEmptyRetry() {
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        setLoadingMore(false);
        isRefreshing = true;
        pageNum = 1;
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        setLoadingMore(false);
        isRefreshing = false;
        pageNum++;
    }

    /**
     * No action by default; subclasses override it to react to a tap on an adapter row.
     */
    @Override
    public void onItemClick(@NotNull BaseQuickAdapter adapter, @NotNull View view, int position) {

    }

    @Override
    public void onRefreshFinished() {
        finishRefreshLoad();
    }
}
