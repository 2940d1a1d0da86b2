/*
 * Lists replies to the user's comments, with pull-to-refresh, manual load-more and an empty layout
 * for loading, no-data and network-error states. Every request goes through presenter.postComment
 * with the current page and lastRefreshTime. initData seeds that time from AppPrefs, and each
 * appended page replaces it with the result's value. showReplyResult either replaces the list and
 * saves the reply time to AppPrefs, or appends a page and sets hasMore, which hideLoading and the
 * footer text read. Tapping a row opens the reply detail screen. Tapping its article part loads
 * the news detail through the presenter, and showNewsDetail turns that detail into a NewsData and
 * opens it.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemChildClickListener;
import app.layout.EdgeSelection;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.contract.CommentReplyContract2;

import java.util.ArrayList;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.CommentReplyData;
import net.dravator.dao.model.entity.response.CommentReplyResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.BaseFragmentComponent;
import net.dravator.xinhuaen.di.module.SessionModule;
import net.dravator.xinhuaen.mvp.presenter.NewsDetailPresenter2;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyDetailActivity;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class CommentReplyListFragment extends BaseRecyclerFragment<NewsDetailPresenter2>
        implements CommentReplyContract2.CommentReplyView, ItemChildClickListener {

    /**
     * Time value sent with every postComment call. It starts from the saved preference and is
     * updated from each appended page.
     */
    private String lastRefreshTime;
    private RelativeLayout emptyRoot;
    private RelativeLayout rootParent;
    private EmptyView emptyLayout;

    /**
     * Both views come from the fragment layout. They must be found before initViews colors
     * rootParent and before initEmptyLayout attaches to emptyRoot.
     */
    private void initRootViews() {
        emptyRoot = findViewById(R.id.rlEmptyRoot);
        rootParent = findViewById(R.id.rl_root_parent);
    }

    private void initEmptyLayout() {
        // The first-loading image follows the light or dark theme in effect when the layout is
        // built.
        int res = ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark;
        XhmmEmptyLayout layout = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(res)
                .setTryAgainVisible(true)
                .setRetryListener(this::onEmptyRetryClick)
                .build();
        // The retry button calls refreshData, so repeated retries are throttled like other taps.
        layout.attachTo(emptyRoot);
        emptyLayout = layout;
    }

    private void initLoadMoreFooter() {
        ListRefreshFooter loadMoreView = new ListRefreshFooter(getContext());
        loadMoreView.setmOnHintLoadMore(this::updateFooterText);
        // Auto load-more is off, so the next page loads only when the user pulls up and loadMore
        // sends the request.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshFooter(loadMoreView);
        refreshLayout.setEnableLoadMore(true);
    }

    private void initRefreshHeader() {
        refreshLayout.setRefreshHeader(new ListRefreshHeader(getContext()));
        refreshLayout.setHeaderHeight(80.0F);
    }

    private void onEmptyRetryClick(View view) {
        refreshData();
    }

    /**
     * True while the last appended page had data; read by hideLoading and updateFooterText.
     */
    private boolean hasMore;

    private void refreshData() {
        // Taps that come too fast are dropped by ClickThrottle.isFastClick before any request is
        // sent.
        if (ClickThrottle.isFastClick()) return;
        presenter.postComment(page, lastRefreshTime);
    }

    public static CommentReplyListFragment newInstance() {

        return new CommentReplyListFragment();
    }

    @Override
    public void showProgress() {
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations.DividerBuilder(context)
                .drawable(R.drawable.shape_divider_size_0_5_alpha_6)
                .marginResId(com.dravator.xinhuasdk.R.dimen.size_16)
                .showLastDivider()
                .build();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {

        return new net.dravator.xinhuaen.mvp.ui.adapter.CommentReplyAdapter2();
    }

    /**
     * Footer callback: false shows the load-failed text. true shows the success text while more
     * pages are expected, otherwise the no-comments text.
     */
    protected void updateFooterText(boolean mOnHintLoadMore, TextView textView) {
        if (mOnHintLoadMore) {

            if (hasMore) {
                textView.setText(ListRefreshFooter.successText);
            } else {
                textView.setText(ListRefreshFooter.noCommentsText);
            }
        } else {
            textView.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideLoading() {
        // When the last appended page was empty, the footer enters its no-more-data state, which
        // onRefresh clears again.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasMore) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void showNewsDetail(NewDetailData newDetailData) {
        if (newDetailData == null) return;
        // The NewsData that is opened is built from the detail plus the simple class name of the
        // hosting activity.
        NewsData newsData = NewsDataTool.getNewsDataByDetail(newDetailData, requireActivity().getClass().getSimpleName());
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
    }

    @Override
    public void loadMore(RefreshLayout refreshLayout) {
        super.loadMore(refreshLayout);
        // Reuses lastRefreshTime as updated by the last appended page.
        presenter.postComment(page, lastRefreshTime);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onEvent(Object eventData) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        BaseFragmentComponent
                .builder()
                .appComponent(appComponent)
                .module(new SessionModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) return;
        // A null item ends the handler. Only a tap on the ll_article child loads the news detail
        // for the reply's news id.
        CommentReplyData item = (CommentReplyData) adapter.getItem(position);
        if (item == null) return;
        long id = item.getNewsId();
        if (view.getId() == R.id.ll_article) {
            presenter.loadNewsDetail(id);
        }
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void showReplyResult(CommentReplyResult result) {
        // The empty layout is hidden for every result; showEmpty re-shows no-data when the list
        // ends up empty.
        emptyLayout.hide();
        if (pullRefresh) {
            // A replacing load stores the reply time preference first. An empty page then clears
            // the list and shows the no-data state.
            AppPrefs.saveReplyLastTime(context);
            if (result.getPage() == null
                    || result.getPage().getData() == null || result.getPage().getData().isEmpty()) {
                adapter.setList(new ArrayList<>());
                showEmpty();
            } else {
                adapter.setList(result.getPage().getData());
            }
        } else {
            // Appended pages carry the result's refresh time forward to the next request. An empty
            // page sets hasMore to false, so hideLoading closes the footer as no-more-data.
            lastRefreshTime = result.getLastRefreshTime();

            if (result.getPage() == null
                    || result.getPage().getData() == null || result.getPage().getData().isEmpty()) {
                hasMore = false;
            } else {
                hasMore = true;
                adapter.addData(result.getPage().getData());
            }
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showEmpty() {
        // No-data is shown only when the adapter holds no items, so an empty page never hides rows
        // already shown.
        if (adapter.getItemCount() == 0) {
            emptyLayout.showNoData();
        }
    }

    @Override
    public void showReplyFailed() {

        // With an empty list the empty layout shows its error state. With items present, only a
        // network-error toast is shown so the list stays visible.
        if (adapter.getItemCount() == 0) emptyLayout.showNetError();
        else ToastHelper.showToast(getString(R.string.netword_error));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first-loading state stays until showReplyResult hides the empty layout or
        // showReplyFailed switches it to the error state.
        emptyLayout.showFirstLoading();
        // The saved time is read before the first request so the request can carry it.
        lastRefreshTime = AppPrefs.getReplyLastTime(context);
        presenter.postComment(page, lastRefreshTime);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initRootViews();
        // The background color is picked from the theme once, when the views are created.
        rootParent.setBackgroundColor(ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        initRefreshHeader();
        initLoadMoreFooter();
        setLoadMode(EdgeSelection.BOTTOM);
        // initEmptyLayout needs emptyRoot from initRootViews, and showFirstLoading in initData
        // needs the layout built here.
        initEmptyLayout();
        // Child-view taps go to onItemChildClick; whole-row taps go to onItemClick.
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Intent mIntent = new Intent(context, CommentReplyDetailActivity.class);
        // The tapped reply is passed as the KEY_COMMENT_REPLY_DATA extra to
        // CommentReplyDetailActivity.
        mIntent.putExtra("KEY_COMMENT_REPLY_DATA", (CommentReplyData) adapter.getItem(position));
        context.startActivity(mIntent);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        // Clears the no-more-data state left by an earlier load before requesting again.
        refreshLayout.setNoMoreData(false);
        presenter.postComment(page, lastRefreshTime);
    }


}
