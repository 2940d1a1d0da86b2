/*
 * Shows one media outlet's news as a paged list, with an outlet info header placed above the rows
 * inside the adapter, plus pull-to-refresh and load-more. The outlet arrives as a Parcelable
 * argument, and its id, mediaId, is sent with every page request through loadData. onFirstResume
 * starts an automatic refresh. Results come back through showMediaNews, which sets hasMoreData,
 * and both hideLoading and the footer hint read that flag.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;

import app.contract.MediaContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.MediaInfoComponent;
import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.MediaNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.MediaInfoHeaderView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class MediaListFragment2 extends BaseListFragment<MediaNewsPresenter> implements MediaContract.MediaView {

    /**
     * Can be replaced later by an event in onEvent. mediaId, by contrast, is set only from the
     * arguments.
     */
    private MediaData mediaData;
    private String mediaId;
    private MediaInfoHeaderView headerView;

    // 记录是否还有更多数据
    private boolean hasMoreData = false;

    public static MediaListFragment2 newInstance(MediaData mediaData) {
        Bundle args = new Bundle();
        // The "mediaData" key must match the one initArguments reads.
        args.putParcelable("mediaData", mediaData);
        MediaListFragment2 fragment = new MediaListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // If the argument or its object is missing, mediaId stays null.
        if (arguments != null) {
            mediaData = arguments.getParcelable("mediaData");
            if (mediaData != null) {
                mediaId = mediaData.getId();
            }
        }
        super.initArguments(arguments);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Transparent backgrounds on the root and on the refresh layout let whatever lies behind
        // the fragment show through.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.getLayout().setBackgroundColor(Color.TRANSPARENT);
        // Add header view
        headerView = new MediaInfoHeaderView(context);
        // Binds the header data before the header is added, and only now that headerView exists;
        // bindHeaderData skips while headerView is null.
        bindHeaderData();
        adapter.addHeaderView(headerView);
        // Keeps the header row visible while the empty view is showing.
        adapter.setHeaderWithEmptyEnable(true);
        // The empty view lives inside the adapter below the header rather than over the whole
        // list, which is why it gets a fixed 300dp height in initEmptyView.
        adapter.setEmptyView((XhmmEmptyLayout) emptyView);
        showLoadingOrContent(true);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        // autoRefresh fires the refresh listener, so onRefresh runs and the first page loads.
        refreshLayout.autoRefresh();
    }

    @Override
    protected String getPlayTag() {
        // The class name plus "listfragment"; createAdapter passes this string to the adapter as
        // its video play tag.
        return MediaListFragment2.class.getName() + "listfragment";
    }

    @Override
    protected void showEmptyIfNoData() {
        // getData holds only data rows, so the header alone still counts as empty.
        if (adapter != null && adapter.getData().isEmpty()) {
            emptyView.showNoData();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Stores the adapter in the field as well as returning it, then sets the video play tag on
        // it.
        HomeNewsAdapter newsAdapter = new MediaNewsAdapter(getContext());
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    protected void onRefreshReady() {
        super.onRefreshReady();
        loadData();
    }

    @Override
    protected void onRetryLoad() {
        loadData();
    }

    private void loadData() {
        presenter.loadMediaListByMedia(page, mediaId);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears the no-more-data flag so load-more works again after the refresh.
        this.refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // A refresh ends with finishRefresh. A load-more ends with finishLoadMoreWithNoMoreData
        // once hasMoreData is false.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasMoreData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void setFooterHint(boolean success, TextView tv) {
        // Success with more data shows the success text, success without more shows the no-story
        // text, and any failure shows the load-failed text.
        if (success) {
            if (hasMoreData) {
                tv.setText(ListRefreshFooter.successText);
            } else {
                tv.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    protected void onFragmentPause() {

    }

    @Override
    public void showMediaNews(List<NewsData> data) {
        hideEmptyView();
        // processNewsList receives true for a refresh and false for a load-more. An empty refresh
        // clears the rows and shows no-data, while an empty load-more only marks the end.
        if (data != null && !data.isEmpty()) {
            if (pullRefresh) {
                adapter.setList(processNewsList(data, true));
            } else {
                hasMoreData = true;
                adapter.setList(processNewsList(data, false));
            }
        } else {
            if (pullRefresh) {
                adapter.setList(new ArrayList<>());
                showEmptyIfNoData();
            } else {
                hasMoreData = false; // 无更多数据
            }
        }
    }

    @Override
    protected void initEmptyView() {
        XhmmEmptyLayout xhmmEmptyLayout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true)
                .setRetryListener(v -> onEmptyViewClick(v))
                .build();
        // Starts hidden and is attached to no root; initViews hands it to the adapter as its empty
        // view.
        xhmmEmptyLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityUtils.dp2px(context, 300f)));
        xhmmEmptyLayout.setVisibility(View.GONE);
        this.emptyView = xhmmEmptyLayout;
    }

    private void onEmptyViewClick(View v) {
        // Retry takes the same path as onRetryLoad, loading the current page.
        onRetryLoad();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        MediaInfoComponent
                .builder()
                .appComponent(appComponent)
                .module(new ControllerModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showError(String error) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(error)) {
            ToastHelper.showToast(error);
        }
    }

    @Override
    public void onEvent(Object event) {
        // Any non-null event rebinds the header. A MediaData event first replaces mediaData, but
        // mediaId is not updated, so later pages still use the id from the arguments.
        if (event == null) {
            return;
        }
        if (event instanceof MediaData) {
            mediaData = (MediaData) event;
        }
        bindHeaderData();
    }

    private void bindHeaderData() {
        // Skips when either value is missing, as happens if an event arrives before initViews has
        // created headerView.
        if (mediaData != null && headerView != null) {
            headerView.setData(mediaData);
        }
    }
}
