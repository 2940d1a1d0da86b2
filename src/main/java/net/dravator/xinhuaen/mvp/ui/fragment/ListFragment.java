/*
 * Shows popular news as one list made of a graphics section and a video section, each headed by an
 * inserted header row. The presenter is asked for data on first resume, on pull refresh, and on
 * retry, which reuses onRefresh. It answers in showPopularNews, which numbers the items, sets each
 * row's popular show type and replaces the whole adapter list. hideLoading only finishes the pull
 * refresh.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.dravator.common.R;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.PopularNewsContract;
import app.layout.EdgeSelection;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.PopularNewsData;
import net.dravator.dao.model.entity.response.PopularNewsResult;
import net.dravator.xinhuaen.di.component.ListFragmentComponentImpl;
import net.dravator.xinhuaen.di.module.NotificationModule;
import net.dravator.xinhuaen.mvp.presenter.PopularNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter2;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;

public class ListFragment extends BaseListFragment<PopularNewsPresenter>
        implements PopularNewsContract.PopularNewsView {

    @Override
    protected BaseQuickAdapter createAdapter() {
        // A HomeNewsAdapter2 is used, given this list's play tag so its video playback is tied to
        // this fragment.
        HomeNewsAdapter newsAdapter = new HomeNewsAdapter2(this.context);
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        ListFragmentComponentImpl.builder()
                   .setAppComponent(appComponent)
                   .setModule(new NotificationModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        presenter.loadPopularNews();
    }

    @Override
    public void showError(String message) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rootView.setBackgroundColor(0);
        // The header is 80 high; while it moves, its drag progress and offset are forwarded to
        // notifyMainActivityScroll.
        refreshHeader = new ListRefreshHeader(context,false,isHomePage);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.getLayout().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                notifyMainActivityScroll(percent, offset);
            }
        });
        setLoadMode(EdgeSelection.TOP);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Each refresh reloads the whole popular list; no page number is passed.
        presenter.loadPopularNews();
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideLoading() {
        // Only the pull-refresh indicator is finished; the load-more footer is not touched.
        refreshLayout.finishRefresh();
    }

    @Override
    protected String getPlayTag() {
        return ListFragment.class.getSimpleName() + "listfragment";
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    protected void onRetryLoad() {
        onRefresh(refreshLayout);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showPopularNews(PopularNewsResult result) {
        hideEmptyView();
        // A null result clears the list and shows the empty view.
        if (result == null) {
            adapter.setList(new ArrayList<>());
            showEmptyIfNoData();
            return;
        }
        List<PopularNewsData> list = new ArrayList<>();
        List<PopularNewsData> graphicsPopularNews = result.getGraphicsPopularNews();
        if (graphicsPopularNews != null && !graphicsPopularNews.isEmpty()) {
            // Each graphics item is numbered from 1 and gets popular show type 5 when its show
            // type is 3012, else 1. A new row of type 3 then goes in at index 0; numbering happens
            // before that insert, so 3 items stay numbered 1 to 3 below the header.
            for (int i = 0; i < graphicsPopularNews.size(); i++) {
                PopularNewsData data = graphicsPopularNews.get(i);
                data.setIndex(i + 1);
                if (data.getShowTypeSafe() == 3012) {
                    data.setPopularShowType(5);
                } else {
                    data.setPopularShowType(1);
                }
            }
            PopularNewsData popularNewsData = new PopularNewsData();
            popularNewsData.setPopularShowType(3);
            graphicsPopularNews.add(0, popularNewsData);
            list.addAll(graphicsPopularNews);
        }
        List<PopularNewsData> videoPopularNews = result.getVideoPopularNews();
        if (videoPopularNews != null && !videoPopularNews.isEmpty()) {
            // Video items are numbered from 1 with popular show type 2 and headed by a type-4 row.
            // For example, 3 graphics and 2 videos give 7 rows: header, 3 graphics, header, 2
            // videos.
            for (int i = 0; i < videoPopularNews.size(); i++) {
                PopularNewsData data = videoPopularNews.get(i);
                data.setIndex(i + 1);
                data.setPopularShowType(2);
            }
            PopularNewsData popularNewsData = new PopularNewsData();
            popularNewsData.setPopularShowType(4);
            videoPopularNews.add(0, popularNewsData);
            list.addAll(videoPopularNews);
        }
        // If both sections are missing or empty, the list is cleared and the empty view is shown.
        if (list.isEmpty()) {
            adapter.setList(new ArrayList<>());
            showEmptyIfNoData();
        } else {
            adapter.setList(list);
        }
    }
}
