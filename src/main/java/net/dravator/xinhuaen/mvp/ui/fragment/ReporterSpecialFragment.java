/*
 * Shows a reporter special page: a themed top bar, a list of reporter news loaded page by page
 * through SpecialPresenter, and a share panel with collect controls. initData requests the topic
 * detail (docId, page, size 20) and the first news page side by side. showSpecialDetail builds the
 * share data and title from the detail, falling back to the fragment arguments when the result is
 * null. onSpecialNewsLoaded fills the list, and hasReporterData tells hideLoading whether a
 * load-more should finish. initViews must run first because it creates sharePanel, which the
 * detail and collect callbacks use.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.ItemChildClickListener;

import app.contract.SpecialDetailContract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.SpecialDetailResult;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.SpecialDetailComponent;
import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.mvp.presenter.SpecialPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.HomeNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.ReporterHeaderAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

public class ReporterSpecialFragment extends BaseListFragment<SpecialPresenter> implements SpecialDetailContract.SpecialDetailView, ItemChildClickListener, ShareHelper.ShareCallback {

    private RelativeLayout topLayout;
    private View cornerView;
    private TextView titleView;
    private ImageView topBackground;
    private ImageView moreButton;
    private View backButton;
    private View shareButton;

    private boolean darkMode;
    private long docId;
    /**
     * Defaults used until the arguments or the topic detail supply values; initArguments falls
     * back to the same numbers.
     */
    private int showType = 3041;
    private int contentType = 1002;
    /** 新闻来源 **/
    private int tagSource;

    /**
     * Stays null until showSpecialDetail runs, and until then showShareDialog does nothing.
     */
    private ShareData shareData;
    /**
     * Set only from the topic detail. Until it arrives, the more button does nothing.
     */
    private String reporterListUrl;
    private String shareUrl;
    private String imagePath;
    private String title;
    private ShareDialog sharePanel;

    /**
     * Set only when a non-pull-refresh load returns news. hideLoading ends that load's state
     * only while this is true.
     */
    private boolean hasReporterData=false;


    public static ReporterSpecialFragment newInstance(Bundle bundle) {
        ReporterSpecialFragment fragment = new ReporterSpecialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showShareDialog() {
        if (sharePanel == null || shareData == null) {
            return;
        }
        sharePanel.show();
    }

    private void initViews() {
        topLayout = findViewById(R.id.rl_top);
        cornerView = findViewById(R.id.view_corner);
        titleView = findViewById(R.id.tvTitle);
        topBackground = findViewById(R.id.iv_top_bg);
        moreButton = findViewById(R.id.iv_more);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);

        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onShareResult(SHARE_MEDIA share_media, int statusCode) {
        // The share is recorded for the chosen platform whatever statusCode reports.
        ShareUtils.recordShare(share_media);
    }

    @Override
    public String getDownloadText() {
        return "";
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The field is assigned here as well as returned. The cast works only because
        // ReporterHeaderAdapter is a HomeNewsAdapter, and it tags video playback with getPlayTag.
        adapter = new ReporterHeaderAdapter(context);
        ((HomeNewsAdapter)adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    @Override
    protected String getPlayTag() {
        return "ReporterSpecialFragment";
    }

    @Override
    public void onFollowChanged(Boolean followed) {
        sharePanel.setCollectedState(followed);
    }

    @Override
    public void showSpecialDetail(boolean success, SpecialDetailResult result) {
        // With a result, title, share URL, showType and reporter list URL come from the topic.
        // Otherwise the values taken from the arguments are reused, with an empty description and
        // the collected state set to false.
        if (result != null) {
            showType = result.getShowType();
            title = result.getName();
            reporterListUrl = result.getReporterListUrl();
            shareUrl = result.getShareUrl();
            String description = "";
            // 专题描述
            if (!TextUtils.isEmpty(result.getWxShareDesc())) {
                description = result.getWxShareDesc();
            }
            // 专题图片
            String img = result.getBackgroundImage();
            // An empty background image falls back to the imgPath argument, which is also always
            // used as the secondary share image.
            if (TextUtils.isEmpty(img)) {
                img = imagePath;
            }
            // 是否展示专题标题
            if (result.getTopicInnerTitleShow() != 1) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            // 设置分享数据
            shareData = new ShareData(title, description, shareUrl, img);
            shareData.setProjectSource(tagSource);
            shareData.setOtherShareImg(imagePath);
            sharePanel.initShareWithPoster(this, shareData);
            sharePanel.setShowType(showType);
            sharePanel.setSourceType(contentType);
            sharePanel.setCollectedState(result.isCollect());
        } else {
            // 请求专题数据出错
            titleView.setText(title);
            shareData = new ShareData(title, "", shareUrl, imagePath);
            shareData.setProjectSource(tagSource);
            shareData.setOtherShareImg(imagePath);
            sharePanel.initShareWithPoster(this, shareData);
            sharePanel.setShowType(showType);
            sharePanel.setSourceType(contentType);
            sharePanel.setCollectedState(false);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideLoading() {
        if(pullRefresh || hasReporterData){
            if(pullRefresh){
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
        }
    }

    public void onShareCancel() {

    }

    @Override
    public void launchActivity(Intent intent) {
        LogUtils.checkNotNull(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onEvent(Object msg) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        SpecialDetailComponent.builder().sdkComponent(appComponent).userModule(new UserModule(this)).build().injectFragment(this);
    }

    @Override
    protected void initArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing showType and contentType fall back to 3041 and 1002. Missing docId and
            // tagSource read as 0.
            docId = bundle.getLong("docId");
            tagSource = bundle.getInt("tagSource");
            imagePath = bundle.getString("imgPath");
            showType = bundle.getInt("showType", 3041);
            contentType = bundle.getInt("contentType", 1002);
            shareUrl = bundle.getString("shareUrl");
            title = bundle.getString("title");
        }
        super.initArguments(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 请求专题详情
        presenter.loadSpecialDetail(docId, page, 20);
        loadReporterNews();

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int i = view.getId();
        if (i == R.id.iv_back) {
            requireActivity().finish();
        } else if (i == R.id.iv_share) {
            showShareDialog();
        } else if (i == R.id.iv_more) {
            // 跳转所有记者列表
            if(!TextUtils.isEmpty(reporterListUrl)){
                Intent intent = new Intent();
                intent.putExtra("title", "Xinhua Reporters");
                intent.putExtra("linkurl", reporterListUrl);
                intent.putExtra("shareUrl", reporterListUrl);
                intent.putExtra("showType", showType);
                intent.putExtra("contentType", contentType);
                intent.putExtra("isNeedShare", false);
                intent.putExtra("needAdaptDark", true);
                intent.putExtra("isNeedBottom", false);
                intent.putExtra("isNeedMarginBottom", false);
                intent.setClass(context, WapActivity.class);
                startActivity(intent);
            }

        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initViews();
        applyTheme();
        // Pushes the top bar down by the status bar height so it sits below the status bar. This
        // is skipped when the bar has no layout params.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        if (topParams != null) {
            topParams.topMargin = StatusBarUtils.getStatusBarHeight(context);
            topLayout.setLayoutParams(topParams);
        }
        adapter.setOnItemChildClickListener(this);
        // 分享Wwdget
        sharePanel = new ShareDialog(context);
        sharePanel.setContentId(docId);
        // The panel reports true when the user collects, which sends a bookmark request. On false
        // it opens CollectNewsDialog.
        sharePanel.setCollectListener(follow -> {
            if (follow) {
                requestCollect();
            } else {
                showCollectDialog();
            }
        });
    }

    public void showCollectDialog() {
        CollectNewsDialog collectNewsDialog = new CollectNewsDialog(docId, showType, contentType);
        // The dialog's confirmation marks the share panel as collected.
        collectNewsDialog.setListener(() -> onFollowChanged(Boolean.TRUE));
        collectNewsDialog.showDialog(getParentFragmentManager());
    }

    /** 收藏请求 **/
    private void requestCollect() {
        BookmarkHelper.INSTANCE.addBookmark(docId, showType, contentType
                ,"", followed -> {
                    if (followed) {
                        onFollowChanged(Boolean.FALSE);
                    }
                    return null;
                });
    }

    private void loadReporterNews() {
        presenter.loadReporterNews(page);
    }

    @Override
    public void onSpecialNewsLoaded(BaseResult<ReporterNewsResult> baseResult) {
        // The empty view is hidden first. If the adapter ends up with no items, showEmptyIfNoData
        // shows it again.
        hideEmptyView();

        if (baseResult != null && baseResult.getData() != null) {
            List<NewsData> newsList = baseResult.getData().getData();
            if (newsList != null && !newsList.isEmpty()) {
                // Both branches replace the adapter's rows. processNewsList receives true only for
                // a pull refresh.
                if (pullRefresh) {
                    adapter.replaceData(processNewsList(newsList,true));
                } else {
                    adapter.replaceData(processNewsList(newsList,false));
                    hasReporterData = true;
                }
            } else {
                // 数据为空了
                if (pullRefresh) {
                    adapter.replaceData(new ArrayList<>());
                } else {
                    // An empty load-more result clears the flag, so hideLoading then leaves the
                    // load-more state unfinished.
                    hasReporterData = false;
                }

            }
            // 如果没数据
            if ( adapter.getItemCount() == 0) {
                showEmptyIfNoData();
            }
        }
    }
    @Override
    protected void onRetryLoad() {
        loadReporterNews();
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadReporterNews();
    }
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears an earlier no-more-data state so load-more is possible again after a refresh.
        this.refreshLayout.setNoMoreData(false);
        loadReporterNews();
    }

    private void applyTheme() {
        // darkMode holds ThemeUtils.isLightPattern(). When it is true, the resources without the
        // _dark suffix and the bg_main_normal colour are used.
        darkMode = ThemeUtils.isLightPattern();
        topBackground.setBackgroundResource(darkMode ? R.drawable.ic_reporter_special_bg : R.drawable.ic_reporter_special_bg_dark);
        moreButton.setBackgroundResource(darkMode ? R.drawable.ic_more_reporters : R.drawable.ic_more_reporters_dark);

        GradientDrawable drawable = new GradientDrawable();
        float radius = ScreenUtils2.dp2px(context, 12);
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the two top corners get the 12dp radius.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        drawable.setColor(ContextCompat.getColor(context, darkMode ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        cornerView.setBackground(drawable);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click opens the home page of the first reporter on the item, passing it as
        // Gson JSON with its id. Items without reporters do nothing.
        NewsData newsData = (NewsData) adapter.getItem(position);
        if (newsData == null){
            return;
        }
        List<ReporterInfo> reporterList = newsData.getReporterList();
        if (reporterList != null && !reporterList.isEmpty()) {
            ReporterInfo info = reporterList.get(0);
            ReporterHomeActivity.start(context, new Gson().toJson(info), info.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK that ShareDialog holds once the fragment is destroyed.
        ShareDialog.releaseSdk();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reporter_special;
    }
}
