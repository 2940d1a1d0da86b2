/*
 * Shows a black-backed list of short videos recommended for one id, which comes from the fragment
 * arguments, and starts playback of the item scrolled into view. Requests go through
 * requestRecommendVideos from initData, onRefreshReady, onRefresh and onRetryLoad. The presenter
 * answers in showRecommendVideos, or in setLoadingState on failure. Results are cut down to short
 * videos and may be headed by the news item passed in the arguments. hideLoading reads hasVideos
 * from the last result to decide whether load-more stays open. While registered, the fragment
 * listens on RxBus for collect events and copies them onto matching items.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.analytics.AnalyticsEvents;
import app.contract.ColumnNewsContract2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.di.component.DaggerContentFragmentComponent;
import net.dravator.xinhuaen.di.module.ServiceModule;
import net.dravator.xinhuaen.mvp.event.CollectEvent;
import net.dravator.xinhuaen.mvp.presenter.RecommendVideoPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.RecommendVideoListRefreshHeader;

public class ContentFragment extends BaseListFragment<RecommendVideoPresenter> implements ColumnNewsContract2.ColumnNewsView {

    /**
     * Sent with every video request, and compared with the id of initialNews to decide whether
     * that item is put first.
     */
    private long recommendId;
    private NewsData initialNews;
    /**
     * Set from the latest result and read by hideLoading: true keeps load-more open, false closes
     * it with no more data.
     */
    private boolean hasVideos;
    /**
     * Cleared the first time initialNews is inserted, so that item heads the list at most once per
     * fragment instance.
     */
    private boolean pendingInitialNews = true;
    /**
     * Set to 0 when the list is replaced, and to the old item count just before a merge.
     */
    private int insertIndex;
    /**
     * Adapter position last started by reportExposureRange; -1 means none, so position 0 can still
     * trigger a click.
     */
    private int playingPosition = -1;


    /**
     * Replaces the whole list. If initialNews is pending and matches recommendId, it goes to index
     * 0 with show type -107, so a result of 4 videos becomes 5 items. hasVideos needs more than
     * one item, so a list holding only the inserted item counts as having no videos.
     */
    private void applyRecommendList(List<NewsData> mData) {
        insertIndex = 0;
        if (pendingInitialNews && initialNews != null && initialNews.getIdSafe() == recommendId) {
            pendingInitialNews = false;
            initialNews.setShowType(-107);
            mData.add(0, initialNews);
        }
        hasVideos = mData.size()>1;

        ((HomeNewsAdapter)adapter).setAutoPlayed(false);
        adapter.setList(processNewsList(mData, true));
    }


    /**
     * Returns a new ArrayList, which is empty for null or empty input, so applyRecommendList can
     * insert into it. Kept items are the same objects as in the input and get show type -107 in
     * place; items whose short-video flag is false are dropped.
     */
    private List<NewsData> filterShortVideos(List<NewsData> list) {
        List<NewsData> result = new ArrayList<>();
        if (list == null || list.isEmpty()){
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getShortVideoSafe()) {
                result.add(list.get(i));
                list.get(i).setShowType(-107);
            }
        }
        return result;
    }

    private void requestRecommendVideos() {
        presenter.loadRecommendVideos(recommendId, page);
    }

    public static ContentFragment newInstance(Bundle bundle) {
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        HomeNewsAdapter newsAdapter = new HomeNewsAdapter(getContext());
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerContentFragmentComponent.builder()
                          .appComponent(appComponent)
                .module(new ServiceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected void onRefreshReady() {
        // The first request is delayed by AnalyticsEvents.defaultDelay through the list view's
        // message queue.
        recyclerView.postDelayed(() -> requestRecommendVideos(), AnalyticsEvents.defaultDelay);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // Any exception here, such as one from a null bundle, is printed and swallowed. The fields
        // then keep 0 and null, and with a null initialNews nothing is inserted.
        try {
            recommendId = bundle.getLong("newId");
            initialNews = bundle.getParcelable("newsData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        requestRecommendVideos();
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Paired with unregister in onDestroy; onCollectEvent receives events only between the
        // two.
        RxBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new RecommendVideoListRefreshHeader(getContext()));
        refreshLayout.getLayout().setBackgroundColor(Color.BLACK);
        ViewGroup emptyContainer = (ViewGroup) emptyView.getView();
        if (emptyContainer.getChildCount() > 0 ) {
            emptyContainer.getChildAt(0).setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // Clears a no-more-data state left by an earlier end of list, so load-more works again
        // after the refresh.
        refreshLayout.setNoMoreData(false);
        requestRecommendVideos();
    }

    @Override
    public void hideLoading() {
        // A pull refresh is finished as such; otherwise the load-more footer stays open only while
        // the last result had videos.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else if (hasVideos) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected String getPlayTag() {
        return "RecommendVideoListFragmentList";
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setLoadingState(boolean refreshing) {
        // On a failure that is not a refresh, the list is reset through applyRecommendList with an
        // empty list, which still inserts initialNews if it is pending. The toast appears in both
        // cases.
        if (!refreshing) {
            hideEmptyView();
            applyRecommendList(new ArrayList<>());
        }
        Toast.makeText(EnApp.getInstance(), getString(R.string.netword_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRetryLoad() {
        requestRecommendVideos();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showRecommendVideos(boolean isRefresh, BaseResult<ColumnNewsResult> data) {
        hideEmptyView();
        // A missing payload or recommendList leaves the list as it is and marks that there are no
        // more videos.
        if (data.getData() == null || data.getData().recommendList == null) {
            hasVideos = false;
            showEmptyIfNoData();
            return;
        }
        List<NewsData> mData = filterShortVideos(data.getData().recommendList.data);
        // When isRefresh is false, the filtered videos replace the list. When it is true, they go
        // through processNewsList with false; if the item count is unchanged afterwards, nothing
        // new was added, so load-more is ended.
        if (!isRefresh) {
            applyRecommendList(mData);
        } else {
            if (!mData.isEmpty()) {
                hasVideos = true;
                insertIndex = adapter.getData().size();
                adapter.setList(processNewsList(mData, false));
                if (insertIndex == adapter.getData().size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                hasVideos = false;
            }
        }
        showEmptyIfNoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
        if (event == null) {
            return;
        }
        long newsId = event.getNewsId();
        // Only the first item whose id matches is updated and redrawn; adapter items are cast to
        // NewsData.
        List list = adapter.getData();
        if (list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NewsData newsData = (NewsData) list.get(i);
            if (newsId == newsData.getIdSafe()) {
                newsData.setNewsCollect(event.isSave());
                adapter.notifyItemChanged(i);
                return;
            }
        }

    }


    @Override
    protected void reportExposureRange(int first, int last) {
        super.reportExposureRange(first, last);
        if (recyclerView != null){
            // Acts only when there are more than two items. If more than two positions are
            // visible, the second visible one is chosen: first 3 and last 5 give position 4, while
            // 3 and 4 keep 3. Clicking that item's cover view starts playback, and playingPosition
            // stops the same position being clicked again on the next report.
            if (adapter != null && adapter.getData().size() > 2) {
                if ((last - first) > 1) {
                    first++;
                }
                if (first >= adapter.getData().size()) {
                    return;
                }
                if (playingPosition != first) {
                    View video = adapter.getViewByPosition(first, R.id.rl_container_cover);
                    ((HomeNewsAdapter)adapter).setPendingResume(true);
                    video.performClick();
                    playingPosition = first;
                }
            }
        }

    }
}
