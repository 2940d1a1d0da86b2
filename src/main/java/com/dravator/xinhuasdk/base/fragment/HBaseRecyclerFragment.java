/*
 * An alternate naming layer over BaseRefreshListFragment, mapping the base hooks to
 * setupFragmentComponent, initBundle and getItemDecoration. It adds an isRefresh copy of the base
 * refresh flag and a pageState field that subclasses set through setPageState.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import state.PageState;

/**
 * 列表页（另一套命名）：组件注入交给 setupFragmentComponent，参数交给 initBundle，
 * isRefresh 表示当前请求是否为刷新
 */
public abstract class HBaseRecyclerFragment<P extends BasePresenter> extends BaseRefreshListFragment<P> {

    /**
     * Set after the base flag in onRefresh and onLoadMore, so it always agrees with mIsRefresh.
     */
    protected boolean isRefresh = true;
    /**
     * Starts at NONE; nothing in this class reads it beyond storing the value.
     */
    protected PageState pageState = PageState.NONE;

    public abstract void setupFragmentComponent(AppComponent appComponent);

    protected abstract RecyclerView.ItemDecoration getItemDecoration();

    protected void initBundle(Bundle saveInstanceState) {
    }

    /**
     * Called from the base onCreate, possibly with null when the Application provides no
     * component.
     */
    @Override
    public void setupComponent(AppComponent appComponent) {
        setupFragmentComponent(appComponent);
    }

    @Override
    protected void initArguments(Bundle data) {
        initBundle(data);
    }

    /**
     * getItemDecoration is abstract here, so subclasses return a decoration or null explicitly.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return getItemDecoration();
    }

    public void setPageState(PageState pageState) {
        this.pageState = pageState;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // super resets mPage to 1 before this flag changes, so subclasses overriding this see both
        // updated.
        super.onRefresh(refreshLayout);
        isRefresh = true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // super advances mPage first, e.g. from 1 to 2.
        super.onLoadMore(refreshLayout);
        isRefresh = false;
    }
}
