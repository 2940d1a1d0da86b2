/*
 * Shows a paged list of media items with pull-to-refresh and load-more, and opens
 * MediaInfoActivity for a tapped item. Every request goes through loadData, which asks the
 * presenter for the inherited page. The presenter answers through showMediaList, and
 * updateLoadState then closes the refresh or load-more animation. The hasData flag records whether
 * the last load-more page had items. It drives both the footer text and whether load-more stays
 * enabled, and onRefresh and onLoadMore switch load-more back on before each new request.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.share.itemdivider.HorizontalDividerItemDecoration;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.MediaContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.di.component.MediaInfoComponent;
import net.dravator.xinhuaen.di.module.ControllerModule;
import net.dravator.xinhuaen.mvp.presenter.MediaNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.MediaListAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class MediaListFragment3 extends BaseListFragment<MediaNewsPresenter> implements MediaContract.MediaView {

    /**
     * Changed only by load-more results: true after a page with items, false after an empty or
     * null one; pull refreshes leave it as it was.
     */
    boolean hasData;

    @Override
    public void showEmpty() {

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(context).drawable(net.dravator.xinhuaen.R.drawable.shape_divider_dimen_1).marginResId(R.dimen.size_14).showLastDivider().build();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        adapter = new MediaListAdapter();
        return adapter;
    }


    /**
     * A successful load shows successText while the last load-more page had items and noStoryText
     * once one came back empty; a failed load shows loadFailedText whatever hasData holds.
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

    /**
     * Returns the full class name with listfragment appended, giving this list its own tag string.
     */
    @Override
    protected String getPlayTag() {
        return MediaListFragment3.class.getName()+"listfragment";
    }

    /**
     * After the base work, an empty load-more page ends the load-more animation and then turns
     * load-more off, so no further pages are requested until onRefresh or onLoadMore enables it
     * again.
     */
    @Override
    public void updateLoadState() {
        super.updateLoadState();
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * A pull refresh replaces the adapter contents and a load-more appends to them. An empty or
     * null answer to a pull refresh clears the list before showEmptyIfNoData is called, while an
     * empty load-more only clears hasData.
     */
    @Override
    public void showMediaList(List<MediaData> list) {
        hideEmptyView();
        if (list != null && !list.isEmpty()) {
            if (pullRefresh) {
                adapter.setList(list);
            } else {
                hasData = true;
                adapter.addData(list);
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

    @Override
    protected void onRetryLoad() {
        loadData();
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
    protected void onFirstResume() {
        super.onFirstResume();
        // The first request is sent only after the base first-resume handling has run.
        loadData();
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
        loadData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Both the root view and the refresh layout are made transparent, so what lies behind the
        // fragment shows through.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.getLayout().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every adapter item is a MediaData; the item is passed to
        // MediaInfoActivity under the extra key mediaData.
        MediaData item = (MediaData) adapter.getItem(position);
        Intent intent = new Intent(context, MediaInfoActivity.class);
        intent.putExtra("mediaData", item);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Clears any no-more-data mark and re-enables load-more before the base handling runs,
        // undoing what updateLoadState set after an empty page.
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(true);
        super.onLoadMore(layout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Unlike onLoadMore, the base handling runs first here; then the no-more-data mark and
        // load-more are reset and the request is sent.
        super.onRefresh(refreshLayout);
        this.refreshLayout.setNoMoreData(false);
        this.refreshLayout.setEnableLoadMore(true);
        loadData();
    }

    /**
     * The page number comes from the base class, so its value at call time decides which page the
     * presenter fetches.
     */
    private void loadData() {
        presenter.loadMediaList(page);
    }

    public static MediaListFragment3 newInstance() {
        return new MediaListFragment3();
    }


}
