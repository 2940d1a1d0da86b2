/*
 * Lists the news stories of one reporter, whose id arrives in the fragment arguments, with
 * pull-to-refresh and load-more. newInstance stores the id, and initArguments reads it back before
 * the base setup. initData then sends the first request through loadNews. The presenter replies
 * through showReporterNews. updateLoadState and setFooterHint use hasData, which only load-more
 * results set, to end the load-more state and pick the footer text. A pull refresh reloads at
 * once, while onRefreshReady reloads after a delay.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.dravator.xinhuasdk.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsEvents;
import app.contract.ReporterNewsContract;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.ProfileFragmentComponent;
import net.dravator.xinhuaen.di.module.MapperModule;
import net.dravator.xinhuaen.mvp.presenter.ReporterNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class ReporterNewsFragment extends BaseListFragment<ReporterNewsPresenter> implements ReporterNewsContract.ReporterNewsView {


    private long reporterId;
    /**
     * Bundle key shared by newInstance and initArguments; the id survives only because both use
     * this constant.
     */
    private static final String reporterIdKey = "KEY_REPORTER_ID";

    /**
     * Set by load-more results only: true after a page with stories, false after an empty one.
     */
    boolean hasData;

    public static ReporterNewsFragment newInstance(long reporterId) {
        ReporterNewsFragment listFragment = new ReporterNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(reporterIdKey, reporterId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void setLoadingState(boolean isError) {
        // The error flag is handed straight to the base showLoadError.
        showLoadError(isError);
    }

    @Override
    protected void onRetryLoad() {
        loadNews();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showEmpty() {
        showReporterNews(new ReporterNewsResult()); // an empty page takes showReporterNews' empty branch
    }

    /**
     * A null result is ignored and leaves the list untouched. Stories from a pull refresh and from
     * load-more both replace the adapter contents, with true or false passed to processNewsList
     * respectively. Empty stories on a pull refresh clear the list and call showEmptyIfNoData; on
     * load-more they only clear hasData.
     */
    @Override
    public void showReporterNews(ReporterNewsResult result) {
        hideEmptyView();
        if(null == result){
            return;
        }
        List<NewsData> list = result.getData();
        if (list != null && !list.isEmpty()) {
            if (pullRefresh) {
                adapter.setList(processNewsList(list, true));
            } else {
                hasData = true;
                adapter.setList(processNewsList(list, false));
            }
        } else {
            if (pullRefresh) {
                adapter.setList(new ArrayList<>());
                showEmptyIfNoData();
            } else {
                hasData = false;
            }
        }
    }

    @Override
    public void onEvent(Object obj) {

    }

    /**
     * This override does not call super. An empty load-more page finishes with the no-more-data
     * mark so the footer reports that nothing is left.
     */
    @Override
    public void updateLoadState() {
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * A successful load shows successText while the last load-more page had stories and
     * noStoryText after an empty one; a failed load always shows loadFailedText.
     */
    @Override
    protected void setFooterHint(boolean isSuccess, TextView footerTv) {
        if (isSuccess) {
            if (hasData) {
                footerTv.setText(ListRefreshFooter.successText);
            } else {
                footerTv.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            footerTv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    protected String getPlayTag() {
        return "ReporterNewsFragment";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first request goes out only after the base data setup, so presenter and page are in
        // place.
        loadNews();
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // The id is read before super.initArguments runs; with a null bundle reporterId keeps its
        // default of 0.
        if (bundle != null) {
            reporterId = bundle.getLong(reporterIdKey);
        }
        super.initArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        showLoadingOrContent(true);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        loadNews();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        super.onLoadMore(layout);
        // The no-more-data mark is cleared only after the base load-more handling has run.
        refreshLayout.setNoMoreData(false);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_reporter_news;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        ProfileFragmentComponent
                .builder()
                .setDependency(appComponent)
                .module(new MapperModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
    }

    @Override
    public void onRefreshReady() {
        // The reload is delayed by AnalyticsEvents.defaultDelay. reloadIfReady skips it if
        // rootView is null by then.
        recyclerView.postDelayed(() -> reloadIfReady(), AnalyticsEvents.defaultDelay);
    }

    private void reloadIfReady() {
        if (rootView != null) {
            loadNews();
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void hideLoading() {
        // After the base hides the loading view, showEmptyIfNoData runs so that a list that is
        // still empty shows its empty state.
        super.hideLoading();
        showEmptyIfNoData();
    }

    /**
     * Sends the reporter id from the arguments together with the inherited page number to the
     * presenter.
     */
    private void loadNews() {
        presenter.loadReporterNews(reporterId, page);
    }

}
