/*
 * Shows a news feed for one fixed column id and keeps its top items in SharedPreferences as JSON,
 * which are shown at startup. On initData the cache is read on an io thread; a usable cache is
 * passed through handler message 0 and added at the top on the handler's thread, and otherwise
 * loadNewsFromNetwork is called. Network results arrive in onColumnNewsLoaded, which acts only on
 * recommendType 1. There, isRefresh chooses between putting new items in front, capped at 20, and
 * merging them behind a marker row. After these updates cacheTopNews writes up to 20 items back,
 * and hideLoading uses hasMoreData to close or keep load-more.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.NormalListData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerListFragmentComponent2;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.MySmartRefreshLayout;

public class HotColumnFragment extends BaseListFragment<ColumnNewsPresenter> implements HomeContract.HomeView {

    /**
     * Set only by results handled with isRefresh true; hideLoading reads it.
     */
    private boolean hasMoreData;
    private final int columnId = 4017;
    /**
     * Written by readCache on an io thread and read by the handler after message 0.
     */
    private ColumnNewsResult cachedResult;
    /**
     * SharedPreferences key under which the JSON form of the cached list is stored.
     */
    private final String cacheKey = "foryouList_cache";
    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment; readCache uses it to hand the cache over from the io thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Cached items go in at index 0, ahead of anything the adapter already holds; a
                // cache without recommendList or data is ignored.
                if (cachedResult != null && cachedResult.recommendList != null && cachedResult.recommendList.data != null) {
                    // 缓存数据直接添加在顶部
                    adapter.addData(0, cachedResult.recommendList.data);
                    hideEmptyView();
                }
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        HomeNewsAdapter newsAdapter = new RelatedNewsAdapter(getContext());
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerListFragmentComponent2.builder()
                         .setAppComponent(appComponent)
                .setModule(new VideoModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showError(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    protected void onRefreshReady() {
        recyclerView.postDelayed(() -> loadNewsFromNetwork(), AnalyticsEvents.defaultDelay);
    }

    private void loadNewsFromNetwork() {
        // Always asks for the current page of the fixed column, with the first and last arguments
        // fixed at 0.
        presenter.loadColumnNews(0, columnId, page, 0);
    }

    @Override
    public void onColumnNewsLoaded(boolean isRefresh, ColumnNewsResult data) {
        hideEmptyView();
        // Without a list the method returns before the empty-view check at its end. Results whose
        // recommendType is not 1 change nothing except through that check.
        if (data.recommendList == null || data.recommendList.data == null) {
            return;
        }
        if (data.recommendType == 1) {
            if (!isRefresh && data.recommendList != null) {
                if (data.recommendList.data != null && !data.recommendList.data.isEmpty()) {
                    ((MySmartRefreshLayout) refreshLayout).setTips(data.recommendList.data.size() + "");
                    // A result of 20 or more items goes through mergeNewsList. A smaller one is
                    // put in front of the items already held, capped at 20 in all: 5 new with 30
                    // held keeps 5 plus the first 15, while 5 new with 10 held keeps all 15. In
                    // either case the top of the list is cached afterwards.
                    if(data.recommendList.data.size()>=20){
                        adapter.setList(mergeNewsList(data.recommendList.data, true, true));
                    }else {
                        List<NewsData> add = new ArrayList<>();
                        add.addAll(data.recommendList.data);
                        if (add.size() + adapter.getData().size() < 20) {
                            int size = adapter.getData().size();
                            add.addAll(adapter.getData().subList(0,size));
                        }else {
                            int size = 20 - add.size();
                            add.addAll(adapter.getData().subList(0,size));
                        }
                        adapter.replaceData(add);
                    }

                    int size = adapter.getData().size();
                    // 缓存列表顶部新闻
                    cacheTopNews(true);
                } else {
                    // 没有推荐数据
                    ((MySmartRefreshLayout) refreshLayout).setTips("" + 0);
                }
            } else {
                // start holds the old count. If the count is equal after mergeNewsList, nothing
                // new arrived, so load-more is ended.
                if (data.recommendList != null && data.recommendList.data != null && !data.recommendList.data.isEmpty()) {
                    hasMoreData = true;
                    int start = adapter.getData().size();
                    ((MySmartRefreshLayout) refreshLayout).setTips(data.recommendList.data.size() + "");
                    adapter.setList(mergeNewsList(data.recommendList.data, false, true));
                    List<MultiItemEntity> list = adapter.getData();
                    if (start == list.size()) {
                        // 没有新数据
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Existing marker items of item type -101 are taken out before a new marker is
                    // added.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getItemType() == -101) {
                            adapter.getData().remove(i);
                        }
                    }
                    // If the count changed, a marker of show type -101 goes in at the index equal
                    // to the number of items in this result, so 8 received puts it at position 8.
                    // Only then is the top cached.
                    if (start != adapter.getData().size()) {
                        NewsData divider = new NewsData();
                        divider.setShowType(-101);
                        adapter.addData(data.recommendList.data.size(), divider);
                    }
                    cacheTopNews(start != adapter.getData().size());
                } else if ((data.recommendList == null || data.recommendList.data == null || data.recommendList.data.isEmpty())) {
                    // An empty or missing list closes load-more through hideLoading and shows a
                    // count of 0.
                    hasMoreData = false;
                    ((MySmartRefreshLayout) refreshLayout).setTips("" + 0);
                } else {
                    hasMoreData = false;
                    ((MySmartRefreshLayout) refreshLayout).setTips("" + -1);//==null
                }
            }
        }

        // Covers both branches above, and also results whose recommendType is not 1.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        showEmptyIfNoData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Startup shows the cache first; the network is asked directly only when there is no
        // usable cache or reading it fails.
        readCacheAsync();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rootView.setBackgroundColor(0);
        // The header is 80 high; while it moves, its drag progress and offset are forwarded to
        // notifyMainActivityScroll.
        refreshHeader = new ListRefreshHeader(context, false, isHomePage);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.getLayout().setBackgroundColor(ContextCompat.getColor(context, com.dravator.xinhuasdk.R.color.trans));
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                notifyMainActivityScroll(percent, offset);
            }
        });
    }

    private void cacheTopNews(boolean isRefresh) {
        // The flag says whether the list changed; nothing is written when it is false.
        if (!isRefresh) {
            return;
        }
        List<MultiItemEntity> data = adapter.getData();
        if (data != null && !data.isEmpty()) {
            List<NewsData> list = new ArrayList<>();
            // Marker items are skipped, but the limit of 20 counts adapter positions, so a marker
            // within the first 20 leaves only 19 items. The loop stops at the first non-marker
            // item past position 19.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getItemType() != -101) {
                    if (i < 20) {
                        list.add((NewsData)data.get(i));
                    } else {
                        break;
                    }
                }
            }
            writeCacheAsync(list);
        }
    }

    private void writeCacheAsync(final List<NewsData> list) {
        // The emitted value is ignored; the subscription only moves writeCache onto an io thread.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                writeCache(list, s);
            }
        });
    }

    private void readCacheAsync() {
        // Reading and parsing run on an io thread; any exception they throw falls back to a
        // network load.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                readCache(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadNewsFromNetwork();
            }
        });
    }

    private void writeCache(List<NewsData> list, String s) throws Exception {
        // The list is wrapped in the same ColumnNewsResult shape that readCache parses and the
        // handler unpacks.
        ColumnNewsResult result = new ColumnNewsResult();
        NormalListData normalListData = new NormalListData();
        normalListData.data = list;
        result.recommendList = normalListData;
        String json = new Gson().toJson(result);
        SharedPrefUtils.putString(getContext(), cacheKey, json);
    }

    private void readCache(String s) throws Exception {
        Context context = getContext();
        String string = SharedPrefUtils.getString(context, cacheKey);
        // A missing or empty entry, or a parse that gives null, goes to the network. Otherwise
        // message 0 hands the cache to the handler, and no network load starts from here.
        if (!TextUtils.isEmpty(string)) {
            cachedResult = new Gson().fromJson(string, ColumnNewsResult.class);
            if (cachedResult != null) {
                handler.sendEmptyMessage(0);
            } else {
                loadNewsFromNetwork();
            }
        } else {
            loadNewsFromNetwork();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void hideLoading() {
        // A pull refresh is finished as such; otherwise load-more stays open only if the last
        // merged result had items.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else if (hasMoreData) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Each pull clears the shared autoplay state. If handleNoNetwork reports true, the refresh
        // just finishes. Otherwise page goes up by one on each pull, so successive pulls ask for
        // successive pages.
        VideoAutoPlayState.reset();
        pullRefresh = true;
        if ((handleNoNetwork())) {
            hideLoading();
            return;
        }
        page++;
        refreshLayout.setNoMoreData(false);
        // 新闻
        ((MySmartRefreshLayout) refreshLayout).setMix(true);
        presenter.loadColumnNews(0, columnId, page, 0);
    }

    @Override
    protected String getPlayTag() {
        // Tag passed to the adapter for its video player; it is built from the class name, so it
        // differs from the other lists' tags.
        return HotColumnFragment.class.getName() + "_ForYouFragment";
    }

    @Override
    public void onEvent(Object event) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // On failure, an empty list shows the no-data view, while a list that already has items
        // keeps them and shows a toast.
        if (adapter.getItemCount() == 0) {
            emptyView.showNoData();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    @Override
    protected void onRetryLoad() {
        // Retries with the current page, without changing it.
        presenter.loadColumnNews(0, columnId, page, 0);
    }

    @Override
    public void launchActivity(Intent intent) {
    }
}
