/*
 * Shows a media list: a header of media entries above a paged news list. Each first resume,
 * refresh or retry sends two presenter requests, loadMediaList for the header and
 * loadMediaListByMedia for the news, and their results come back through showMediaList and
 * showMediaNews. The empty view appears only when both the news list and the header are empty.
 * hasNewsData, which only load-more results set, decides whether paging ends normally or stops
 * with no more data.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.MediaContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.di.component.MediaInfoComponent;
import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.MediaNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MediaHeaderView;

public class MediaListFragment extends BaseListFragment<MediaNewsPresenter> implements MediaContract.MediaView {

    private MediaHeaderView headerView;
    /**
     * Header entry count from the last showMediaList; while it is above zero, the empty view stays
     * hidden.
     */
    private int mediaCount = 0;
    /**
     * Set only by load-more results. When it is false, hideLoading closes paging with no more data
     * and the footer shows noStoryText.
     */
    private boolean hasNewsData;

    @Override
    protected BaseQuickAdapter createAdapter() {

        HomeNewsAdapter newsAdapter = new MediaNewsAdapter(getContext());
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());

        return adapter;
    }

    @Override
    public void showEmpty() {

    }

    /**
     * A pull refresh just finishes refreshing; a load-more either finishes or closes paging,
     * depending on the last load-more result.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasNewsData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
    }

    @Override
    protected void setFooterHint(boolean hasData, TextView tvHint) {
        if (hasData) {
            if (hasNewsData) {
                tvHint.setText(ListRefreshFooter.successText);
            } else {
                tvHint.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tvHint.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    protected void showEmptyIfNoData() {
        // For example, with no news but three header entries, the empty view is not shown.
        if (adapter != null && adapter.getData().isEmpty() && mediaCount == 0) {
            emptyView.showNoData();
        }
    }

    @Override
    protected String getPlayTag() {
        return MediaListFragment.class.getName() + "listfragment";
    }

    private void requestMediaList() {
        // Requests news for the base class's current page, with an empty second argument.
        presenter.loadMediaListByMedia(page, "");
    }

    private void requestFirstPage() {
        // The header list always asks for page 1.
        presenter.loadMediaList(1);
    }

    @Override
    public void onEvent(Object o) {
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        MediaInfoComponent.builder().appComponent(appComponent).module(new ControllerModule(this)).build().inject(this);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        requestFirstPage();
        requestMediaList();
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
    }

    @Override
    protected void onRefreshReady() {
        super.onRefreshReady();
        requestMediaList();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headerView = new MediaHeaderView(context);
        headerView.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);

        showLoadingOrContent(true);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Re-enables paging that an earlier no-more-data result turned off, before both lists are
        // fetched again.
        this.refreshLayout.setNoMoreData(false);
        requestFirstPage();
        requestMediaList();

    }
    @Override
    public void showMediaNews(List<NewsData> dataList) {
        hideEmptyView();
        // On a pull refresh the list is replaced, and an empty result clears it and may show the
        // empty view. On a load-more, an empty result only clears hasNewsData and leaves the list
        // as it is.
        if (dataList != null && !dataList.isEmpty()) {
            if (pullRefresh) {
                adapter.setList(processNewsList(dataList, true));
            } else {
                hasNewsData = true;
                adapter.setList(processNewsList(dataList, false));
            }
        } else {
            if (pullRefresh) {
                adapter.setList(new ArrayList<NewsData>());
                showEmptyIfNoData();
            } else {
                hasNewsData = false;
            }
        }

    }

    @Override
    public void showMediaList(List<MediaData> dataList) {
        headerView.setData(dataList);
        // A null list counts as zero entries, so it cannot keep the empty view hidden.
        mediaCount = dataList == null ? 0 : dataList.size();
        showEmptyIfNoData();
    }

    @Override
    protected void onRetryLoad() {
        requestFirstPage();
        requestMediaList();
    }
}
