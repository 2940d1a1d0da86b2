/*
 * Shows a paged list of comment items (CommentData) that CommentReplyListPresenter loads, with
 * pull-to-refresh, manual load-more and an empty/error/loading overlay placed over rlEmptyRoot.
 * The presenter calls back into showCommentReplies, showNoData, showLoadFailed and hideLoading. A
 * pull refresh replaces the rows and a load-more appends them, while hasMoreData carries the
 * result of the last load-more into the footer text and into how loading finishes. When the
 * arguments report new replies, a header shows their count and opens NewReplyActivity. Tapping a
 * row's article area asks the presenter for that news detail, and showNewsDetail opens it.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsEvents;

import app.adapter.ItemChildClickListener;

import app.contract.CommentReplyListContract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import java.util.ArrayList;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.app.utils.NewsTypeHelper;
import net.dravator.xinhuaen.di.component.FragmentComponent22;
import net.dravator.xinhuaen.di.module.ReaderModule;
import net.dravator.xinhuaen.mvp.presenter.CommentReplyListPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.NewReplyActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.MyCommentsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyView;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutConfig;
import net.dravator.xinhuaen.mvp.ui.widget.NewReplyHeaderView;

public class MyCommentFragment extends BaseRecyclerFragment<CommentReplyListPresenter> implements CommentReplyListContract.CommentReplyListView, ItemChildClickListener {


    private EmptyView emptyLayout;
    private RelativeLayout emptyRootLayout;
    private RelativeLayout rootParentLayout;

    /**
     * Read from the arguments in initArguments. It decides, together with newReplyCount, whether
     * initNewReplyHeader adds the header.
     */
    private boolean hasNewReply;
    private int newReplyCount;
    private NewReplyHeaderView newReplyHeaderView;
    /**
     * Written by each non-refresh load in showCommentReplies and read by setFooterText and
     * hideLoading. It starts false, so before any load-more the footer hint is noCommentsText.
     */
    private boolean hasMoreData;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The adapter acts as the visibility provider, so it decides per row whether a divider is
        // drawn. Dividers are inset by size_16 and one is also drawn after the last row.
        return new DividerDecorations.DividerBuilder(context)
                .drawable(R.drawable.shape_divider_size_0_5_alpha_6)
                .visibilityProvider((MyCommentsAdapter) adapter)
                .marginResId(com.dravator.xinhuasdk.R.dimen.size_16)
                .showLastDivider()
                .build();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new MyCommentsAdapter();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onEvent(Object msg) {

    }

    @Override
    public void showNewsDetail(NewDetailData result) {
        if (result == null) {
            return;
        }
        // The detail is turned into a NewsData tagged with the "MyCommentsActivity" source label,
        // opened through NewsJumpHelper and counted as a newsClick event labelled with its news
        // type name.
        NewsData newsData = NewsDataTool.getNewsDataByDetail(result, "MyCommentsActivity");
        NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
        UmengEventTracker.getInstance().trackEventWithLabel(AnalyticsEvents.newsClick, NewsTypeHelper.getNewsTypeName(newsData));
    }

    @Override
    protected void initArguments(Bundle bundle) {
        if (bundle != null) {
            // These keys must match the ones written in newInstance. Missing keys give false and
            // 0, so no header is shown.
            hasNewReply = bundle.getBoolean("KEY_HAS_NEW_REPLY");
            newReplyCount = bundle.getInt("KEY_NEW_REPLY_COUNT");
        }
        super.initArguments(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The loading state stays until the first callback hides it or switches it to no-data or
        // net-error. emptyLayout must already exist here, so initViews has to run before initData.
        emptyLayout.showLoading();
        loadData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initViews();
        // The root background follows the current theme: bg_main_normal when ThemeUtils reports
        // the light pattern, otherwise bg_main_dark.
        int backgroundColor = ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark;
        rootParentLayout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
        initRefreshHeader();
        initLoadMoreFooter();
        // This depends on hasNewReply and newReplyCount, which initArguments has already set.
        initNewReplyHeader();
        adapter.setOnItemChildClickListener(this);
        initEmptyLayout();

    }

    private void initViews() {
        emptyRootLayout = findViewById(R.id.rlEmptyRoot);
        rootParentLayout = findViewById(R.id.rl_root_parent);
    }

    private void initEmptyLayout() {


        // The retry button calls onEmptyRetry, which asks the presenter again for the current
        // page.
        EmptyLayoutConfig.Builder builder = new EmptyLayoutConfig.Builder(context)
                .setLoadingTextRes(R.string.tips_empty_layout_loading_txt)
                .setNoDataTextRes(R.string.tips_empty_layout_no_data)
                .setNetErrorTextRes(R.string.tips_empty_layout_net_error)
                .setNetErrorImage(R.mipmap.ic_load_fail)
                .setNoDataImage(R.mipmap.ic_data_empty)
                .setFirstLoadingImage(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark)
                .setTryAgainVisible(true).setRetryListener(this::onEmptyRetry);
        XhmmEmptyLayout layout = builder.build();
        // The overlay is hosted inside rlEmptyRoot, so initViews must have looked that layout up
        // first.
        layout.attachTo(emptyRootLayout);
        emptyLayout = layout;

    }

    private void initNewReplyHeader() {
        // Both conditions are needed. For example, hasNewReply true with newReplyCount 0 adds no
        // header.
        if (hasNewReply && newReplyCount > 0) {
            newReplyHeaderView = new NewReplyHeaderView(context);
            newReplyHeaderView.setMessageCount(newReplyCount);

            newReplyHeaderView.setListener(this::gotoNewReply);

            adapter.addHeaderView(newReplyHeaderView);

        }
    }

    private void initLoadMoreFooter() {
        ListRefreshFooter footer = new ListRefreshFooter(getContext());
        // The footer asks setFooterText for its hint, so its text follows hasMoreData.
        footer.setmOnHintLoadMore(this::setFooterText);
        // Load-more starts only when the user pulls up. The footer stays under the list after
        // finishLoadMoreWithNoMoreData.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
    }

    private void initRefreshHeader() {
        refreshLayout.setRefreshHeader(new ListRefreshHeader(getContext()));
        refreshLayout.setHeaderHeight(80);
    }

    private void onEmptyRetry(View view) {
        loadData();
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadCommentReplyList(page);
    }

    private void gotoNewReply() {
        Intent intent = new Intent(context, NewReplyActivity.class);
        startActivity(intent);
        // Marks the host activity's result as OK, so whatever started that activity sees RESULT_OK
        // when it finishes.
        requireActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears any no-more-data state left by an earlier finishLoadMoreWithNoMoreData, so
        // load-more works again after a refresh.
        this.refreshLayout.setNoMoreData(false);
        presenter.loadCommentReplyList(page);
    }

    private void loadData() {
        // Used for the first load and for the empty-layout retry. In both cases it requests
        // whatever page currently holds.
        presenter.loadCommentReplyList(page);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injector with a ReaderModule bound to this view and injects the presenter.
        FragmentComponent22.builder().appComponent(appComponent).module(new ReaderModule(this)).build().inject(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // 快速点击屏蔽
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Only taps on the ll_article child are handled. The item's newsId goes to the presenter,
        // and the answer comes back through showNewsDetail.
        if (view.getId() == R.id.ll_article) {
            // 跳转到新闻详情页
            CommentData item = (CommentData) adapter.getItem(position);
            if (item != null) {
                presenter.loadNewsDetail(item.newsId);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)){
            ToastHelper.showToast(msg);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNoData() {
        // The empty state appears only while the list has no data items. Rows already shown are
        // left alone.
        if (adapter.getData().size() == 0) {
            emptyLayout.showNoData();
        }
    }

    @Override
    public void showLoadFailed() {
        // getItemCount includes adapter header views. When the new-reply header is present, a
        // failure with no rows therefore shows a toast instead of the net-error page.
        if (adapter.getItemCount() == 0) {
            emptyLayout.showNetError();
        } else {
            ToastHelper.showToast(getString(R.string.netword_error));
        }
    }

    /**
     * Stores the flags under the keys that initArguments reads back.
     */
    public static MyCommentFragment newInstance(boolean hasNewReply, int newReplyCount) {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_HAS_NEW_REPLY", hasNewReply);
        bundle.putInt("KEY_NEW_REPLY_COUNT", newReplyCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showCommentReplies(CommentReplyListData commentReplyListData) {
        // The content state is shown first. An empty pull-refresh result then switches back
        // through showNoData.
        emptyLayout.hide();
        // On pull refresh, an empty result clears the rows before showNoData, so that method's
        // size check sees zero and shows the no-data page.
        if (pullRefresh) {
            if (commentReplyListData.data == null || commentReplyListData.data.isEmpty()) {
                // 数据为空了
                adapter.setList(new ArrayList<>());
                showNoData();
            } else {
                adapter.setList(commentReplyListData.data);
            }
        } else {
            // An empty page marks the end of the data. hasMoreData drives both the footer text and
            // hideLoading.
            hasMoreData = commentReplyListData.data != null && !commentReplyListData.data.isEmpty();
            if (hasMoreData) {
                adapter.addData(commentReplyListData.data);
            }
        }
    }

    /**
     * When isHint is true the text depends on hasMoreData: successText after a non-empty page,
     * noCommentsText otherwise. When isHint is false the footer shows loadFailedText.
     */
    protected void setFooterText(boolean isHint, TextView tv) {
        if (isHint) {
            if (hasMoreData) {
                tv.setText(ListRefreshFooter.successText);
            } else {
                tv.setText(ListRefreshFooter.noCommentsText);
            }
        } else {
            tv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public void hideLoading() {
        // After a load-more that returned nothing, finishLoadMoreWithNoMoreData leaves the footer
        // in the no-more-data state until onRefresh resets it.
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
}
