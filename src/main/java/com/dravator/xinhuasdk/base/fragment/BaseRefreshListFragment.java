/*
 * A base for list screens: a refresh layout around a RecyclerView with a vertical
 * LinearLayoutManager and an adapter from createAdapter. onCreate reads the arguments, then passes
 * the app component to setupComponent. onCreateView inflates and wires the views, then calls
 * initView, and onViewCreated then calls initData. Refresh resets mPage to 1 and load-more
 * advances it; subclasses that override these hooks call super before reading mPage. onDestroy
 * destroys the presenter.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.ComponentProvider;
import com.dravator.xinhuasdk.base.delegate.FragmentDelegate;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.components.support.RxFragment;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import position.Position;

/**
 * 下拉刷新、上拉加载的列表页：布局为刷新控件包裹的 RecyclerView（另有 rl_root_parent 与 rlEmptyRoot 供子类使用）。
 * 刷新时页码回到 1，加载更多时页码加 1，子类按 mPage 请求数据。
 */
public abstract class BaseRefreshListFragment<P extends BasePresenter> extends RxFragment
        implements FragmentDelegate, OnRefreshLoadMoreListener {

    /**
     * Filled through the component passed to setupComponent; stays null if nothing injects it,
     * which onDestroy allows for.
     */
    @Inject
    protected P mPresenter;
    protected Context mContext;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * Created once per view in onCreateView, so it is rebuilt after the view is destroyed and
     * recreated.
     */
    protected BaseQuickAdapter mAdapter;
    /**
     * Page to request next: 1 after a refresh, then 2, 3 and so on for each load-more.
     */
    protected int mPage = 1;
    /**
     * True after a refresh and false after a load-more, so the result handler can replace or
     * append data.
     */
    protected boolean mIsRefresh = true;
    private Unbinder unbinder;

    /**
     * Called once per onCreateView, after the layout manager and decoration are in place.
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Null means no decoration is added.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected void initArguments(@Nullable Bundle data) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean useFragment() {
        return true;
    }

    @Override
    public void onEvent(Object message) {
    }

    /**
     * 列表从哪一端开始排列
     */
    public void setPosition(Position position) {
        // Needs the view created first, since mRecyclerView is null before onCreateView.
        // Position.BOTTOM stacks items from the end; any other value stacks from the start.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).setStackFromEnd(position == Position.BOTTOM);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before component setup, so subclasses can use their arguments while building their
        // component.
        initArguments(getArguments());
        Application application = requireActivity().getApplication();
        // setupComponent receives null when the Application does not implement ComponentProvider.
        setupComponent(application instanceof ComponentProvider ? ((ComponentProvider) application).getAppComponent() : null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh_list, container, false);
        // Bound before the fixed views are looked up, so subclass fields from ButterKnife are
        // ready by initView.
        unbinder = ButterKnife.bind(this, view);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // mContext comes from onAttach, which runs before onCreateView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // This fragment is the listener, so its onRefresh and onLoadMore below run on each
        // gesture.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Runs last, so subclasses see the adapter, decoration and listener already in place.
        initView(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so initData can use every view set up there.
        initData(savedInstanceState);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // mIsRefresh and mPage change together so subclasses read both for the same request.
        mIsRefresh = true;
        mPage = 1;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mIsRefresh = false;
        // A load-more from page 1 asks for page 2.
        mPage++;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null only if onCreateView did not reach the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter teardown waits for onDestroy, so it survives view recreation.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
