/*
 * Shows the news list for one topic, with a themed header, back and share buttons, and
 * pull-to-refresh and load-more. The topic id, title, color and share URL come from the fragment
 * arguments. If any of the last three is blank, the presenter fetches the topic detail first;
 * showTopicDetail fills the gaps and then requests the news. showTopicNews stamps each item with
 * the topic's id, color and title. The hasNews flag records whether the latest load returned items
 * and controls both the footer text and how hideProgress ends loading. The share dialog exists
 * only once a share URL is known.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;

import java.util.List;

import app.contract.TopicContract;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.TopicDetailBean;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.AppConstants;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.DaggerListFragmentComponent;
import net.dravator.xinhuaen.di.module.RepositoryModule;
import net.dravator.xinhuaen.mvp.presenter.TopicDetailPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.RelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class TopicNewsFragment extends BaseListFragment<TopicDetailPresenter> implements TopicContract.TopicView, ShareHelper.ShareCallback {

    private String topicId;
    private String title;
    private String color;
    private String shareUrl;
    private ShareData shareData;

    private TextView titleView;
    private ImageView backView;
    private ImageView shareView;
    private View topLayout;
    private View topLineView;

    private boolean lightMode;
    private ShareDialog shareDialog;

    /**
     * True when the latest load returned at least one item; it is cleared on each pull refresh.
     */
    private boolean hasNews = false;

    /**
     * Expects string values under the keys id, title, color and shareUrl, which initArguments
     * reads.
     */
    public static TopicNewsFragment newInstance(Bundle bundle) {
        TopicNewsFragment fragment = new TopicNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        // A null bundle leaves all four fields null, and initData then goes through the
        // topic-detail request.
        if (bundle != null) {
            topicId = bundle.getString("id");
            title = bundle.getString("title");
            color = bundle.getString("color");
            shareUrl = bundle.getString("shareUrl");
        }
        super.initArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // views
        initViews();


        // Read once here, before applyTheme, so the screen keeps this theme until the fragment is
        // recreated.
        lightMode = ThemeUtils.isLightPattern();
        applyTheme();
        prepareShareDialog();
    }

    private void initViews() {
        titleView = findViewById(R.id.tvTitle);
        backView = findViewById(R.id.img_back);
        topLineView = findViewById(R.id.v_save_top_line);
        topLayout = findViewById(R.id.save_topLayout);
        shareView = findViewById(R.id.iv_share);

        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    private void applyTheme() {
        // With no title passed in, the text stays as laid out until showTopicDetail supplies one.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        titleView.setTextColor(ContextCompat.getColor(context, lightMode ? net.dravator.core.R.color.txt_setting_color
                : net.dravator.core.R.color.txt_setting_color_dark));
        // The divider line shows only in light mode.
        topLineView.setVisibility(lightMode ? View.VISIBLE : View.GONE);
        topLayout.setBackgroundColor(lightMode ? Color.parseColor("#FFFFFF") : Color.parseColor("#2E2E2E"));
        backView.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
        shareView.setImageResource(lightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
    }


    private void prepareShareDialog() {
        // Without a share URL no dialog is built and the share button does nothing;
        // showTopicDetail calls this again once a URL arrives.
        if(TextUtils.isEmpty(shareUrl)){
            return;
        }
        shareDialog = new ShareDialog(context);
        shareDialog.setHideSave(true);

        // Uses the title known at this moment; the other two arguments are empty strings.
        shareData = new ShareData(title, "", shareUrl, "");
        shareDialog.initShareWithPoster(this, shareData);
    }



    @Override
    protected void setFooterHint(boolean success, TextView hintTextView) {
        if(success){
            // A successful load that found no items shows the no-story text rather than the
            // success text.
            if(hasNews){
                hintTextView.setText(ListRefreshFooter.successText);
            }else {
                hintTextView.setText(ListRefreshFooter.noStoryText);
            }
        }else {
            hintTextView.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public String getDownloadText() {
        return AppConstants.DOWNLOAD_TEXT;
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injects the presenter and passes this fragment to RepositoryModule.
        DaggerListFragmentComponent.builder().appComponent(appComponent).module(new RepositoryModule(this)).build().inject(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_topic_news;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        emptyView.showLoading();
        showLoadingOrContent(true);
        // If any of title, color or shareUrl is blank, the detail request runs first and its
        // callback loads the news; otherwise the news loads straight away.
        if(TextUtils.isEmpty(title)|| TextUtils.isEmpty(color)|| TextUtils.isEmpty(shareUrl)){
            presenter.loadTopicDetail(topicId);
        }else {
            loadTopicDetail();
        }
    }

    private void loadTopicDetail() {
        // Requests the page held in the inherited page field for the current topic id.
        presenter.loadTopicNews(topicId, page);
    }



    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is also stored in the inherited adapter field; the play tag links video
        // playback in its rows to this screen.
        HomeNewsAdapter newsAdapter = new RelatedNewsAdapter(getContext());
        adapter = newsAdapter;
        newsAdapter.setVideoPlayTag(getPlayTag());
        ((RelatedNewsAdapter)adapter).setBlockNameAsText(true);
        return adapter;
    }

    @Override
    protected String getPlayTag() {
        return "TopicNewsFragment";
    }


    @Override
    public void showMessage(String msg) {
        // Null or empty messages are ignored.
        if(TextUtils.isEmpty(msg)){
            return;
        }
        ToastHelper.showToast(msg);
    }

    @Override
    public void launchActivity(Intent intent) {

    }


    @Override
    protected void onRetryLoad() {
        loadTopicDetail();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);

        // Clears the previous result and the no-more-data flag before reloading, so the footer and
        // load-more state start fresh.
        hasNews = false;
        this.refreshLayout.setNoMoreData(false);
        loadTopicDetail();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideProgress() {
        // A refresh is finished as a refresh. A load-more that found items finishes normally, and
        // one that found none marks the list as having no more data.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else if (hasNews) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onShareResult(SHARE_MEDIA platform, int status) {
        // Only the platform is recorded; the status value is not checked.
        ShareUtils.recordShare(platform);
    }

    @Override
    protected void onRefreshReady() {
        super.onRefreshReady();
        // Loads the next page of the topic's news.
        loadTopicDetail();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // Back closes the hosting activity; share opens the dialog if one was built.
        if (id == R.id.img_back) {
            requireActivity().finish();
        } else if (id == R.id.iv_share) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // Both fields are set only by prepareShareDialog, so nothing happens until a share URL is
        // known.
        if (shareDialog != null) {
            if (null != shareData) {
                shareDialog.show();
            }
        }
    }

    @Override
    public void showTopicNews(List<NewsData> newsData) {
        hideEmptyView();
        // An empty or null response leaves the adapter contents unchanged.
        if(newsData ==  null || newsData.isEmpty()){
            hasNews = false;
        }else {
            hasNews = true;
            // Each item is stamped with the topic's id, color and title so that its row shows the
            // topic as its block.
            for (NewsData news : newsData) {
                news.setBlockId(topicId);
                news.setBlockColor(color);
                news.setBlockName(title);
            }

            // The adapter receives whatever processNewsList returns for this list in the current
            // refresh mode.
            newsData = processNewsList(newsData, pullRefresh);
            adapter.setList(newsData);
        }

        // The empty view appears only if the adapter still holds nothing after this load.
        if (adapter.getItemCount() == 0) {
            showEmptyIfNoData();
        }

    }

    @Override
    public void showTopicDetail(TopicDetailBean topicDetailBean) {
        if(topicDetailBean!=null){
            // Values passed as arguments take priority; only blank fields are filled from the
            // response.
            if (TextUtils.isEmpty(title)) {
                title = topicDetailBean.getName();
                titleView.setText(title);
            }
            if (TextUtils.isEmpty(color)) {
                color =topicDetailBean.getColor();
            }
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = topicDetailBean.getShareUrl();
                // Builds the dialog now that a share URL may be available.
                prepareShareDialog();
            }
        }

        // The news loads even when the detail response is null.
        loadTopicDetail();
    }


}
