/*
 * List screen base that adds a RecyclerView and an optional pull-to-refresh layout to the titled
 * activity, with the title bar and divider hidden. initViews builds the adapter from
 * createAdapter, along with the item decoration and layout manager from their factory methods, and
 * enables refresh and load-more according to refreshMode. onRefresh and loadNextPage only reset or
 * advance pageIndex and record in isRefresh which gesture is in progress. Subclasses fetch the
 * data and then call hideLoading, which stops the matching refresh or load-more animation.
 */
package net.dravator.core.mvp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import listener.ListDataView;

import app.adapter.ItemClickListener;

import app.layout.EdgeSelection;

/**
 * 封装好刷新的列表基类
 */
public abstract class XhsBaseRecyclerViewActivity<P extends BasePresenter> extends XhsBaseTitleActivity<P>
        implements ListDataView, ItemClickListener, MvpView {
    /**
     * One-based page counter: onRefresh sets it to 1 and each loadNextPage adds one.
     */
    protected int pageIndex = 1;
    /**
     * True while the latest request came from onRefresh, false after loadNextPage; finishLoading
     * uses it to choose which animation to stop.
     */
    protected boolean isRefresh = true;
    /**
     * Default mode enables both pull-down refresh and pull-up load-more.
     */
    protected EdgeSelection refreshMode = EdgeSelection.BOTH;
    protected boolean isLoadingMore = false;
    protected BaseQuickAdapter adapter;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;


    /**
     * 默认的列表项目间距
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    }

    /**
     * create Recycler view layout manager. Override it if you want to
     * customize
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    @LayoutRes
    public int getContentLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // No extra work here beyond the superclass setup.
        super.initData(savedInstanceState);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // titleBar and divider exist only after super.initViews, so the superclass call must come
        // first.
        titleBar.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        // The layout may have no refresh view, so this can be null; the setup below and
        // finishLoading check for that.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // init RecyclerView
        adapter = createAdapter();
        // The adapter from createAdapter must not be null, since it is used here without a check.
        adapter.setOnItemClickListener(this);
        final RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        // Returning null from createItemDecoration gives a list without dividers.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        // init refresh layout
        if (refreshLayout != null) {
            // Load-more then fires only from the user's pull, not automatically at the end of the
            // list.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            // Applied only inside the null check, because setRefreshMode uses refreshLayout
            // without checking it.
            setRefreshMode(refreshMode);
        }
    }

    @Override
    protected void onEmptyRetry() {
        // A retry from the empty view restarts from page 1 through the same path as a pull-down
        // refresh.
        onRefresh(refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more is routed through loadNextPage, so the page counter advances on each pull-up.
        loadNextPage(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the no-more-data flag, so finishLoading stops a plain refresh unless a subclass
        // sets the flag again.
        setLoadingMore(false);
        isRefresh = true;
        pageIndex = 1;
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
    }

    @Override
    public void hideLoading() {
        finishLoading();
    }

    /**
     * The branch depends on isRefresh from the last onRefresh or loadNextPage call and on setLoadingMore.
     * Both of those calls clear isLoadingMore, so it must be set to true again after them to reach
     * the finishRefreshWithNoMoreData or finishLoadMoreWithNoMoreData branch.
     */
    protected void finishLoading() {
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            if (isLoadingMore) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishRefresh();
            }
        } else {
            if (isLoadingMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Deprecated
    public void loadNextPage(RefreshLayout refreshLayout) {
        // Same reset as onRefresh, but isRefresh becomes false so finishLoading stops the
        // load-more animation instead.
        setLoadingMore(false);
        isRefresh = false;
        // Moves to the next page, so pageIndex 1 becomes 2. isRefresh is false until the next onRefresh.
        pageIndex = pageIndex + 1;
    }

    /**
     * Precondition: refreshLayout is non-null. Any value other than BOTH, TOP or BOTTOM turns off
     * both gestures; for example, TOP allows pull-down refresh only.
     */
    protected void setRefreshMode(EdgeSelection refreshMode) {
        this.refreshMode = refreshMode;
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

    protected boolean isAutoRefresh() {
        return false;
    }

    /**
     * @return 创建用于 列表控件 的适配器
     */
    protected abstract BaseQuickAdapter createAdapter();

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

}
