/*
 * Shows a special topic page: a header with a banner image, optional summary, title and a strip of
 * column tags, followed by one list in which each sub-column gets a synthetic tag row (showType
 * -100) and then its news. Intent extras read in isIntentValid set the ids, onResume requests page
 * 1 while the list is empty, and showSpecialDetail and hideLoading consume each result, with
 * refreshing, pageNum and hasMore shared between the refresh/load-more callbacks and those two
 * methods. Exposure is logged when scrolling stops and when adapter data changes, with ids already
 * reported kept in exposedIds. Video playback is paused, resumed and released only when its tag
 * equals this screen's playTag.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.share.ShareHelper;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.LogUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.widget.text.TagTextView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.contract.SpecialDetailContract;

import app.route.PreferenceKeys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ShareUtils;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.SpecialDetailResult;
import net.dravator.dao.model.entity.response.SpecialSubData;
import net.dravator.dao.model.entity.share.ShareData;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.TimeFormatUtils;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.SpecialDetailComponent;
import net.dravator.xinhuaen.di.module.UserModule;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.presenter.SpecialPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.SpecialTopAdapter;
import net.dravator.xinhuaen.mvp.ui.view.HorizontalRecycleView;
import net.dravator.xinhuaen.mvp.ui.view.ItemDelegate;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

/**
 * @Description 专题页面
 */
public class SpecialDetailActivity extends XhsBaseActivity<SpecialPresenter> implements SpecialDetailContract.SpecialDetailView, ShareHelper.ShareCallback, OnRefreshLoadMoreListener {

    /**
     * Row holder for the tag strip; tagText is not set by the constructor but assigned in
     * createViewHolder right after construction.
     */
    public static class TagHolder extends RecyclerView.ViewHolder {
        public TagTextView tagText;

        public TagHolder(View view) {
            super(view);
        }
    }

    /**
     * Read from the "docId" extra; used for every page request, the share dialog, bookmarking,
     * exit logging and the adapter key.
     */
    private long docId;
    private int showType;
    private int contentType;
    private int columnType;
    private long columnId;
    private int tagSource;
    /**
     * Starts at 1; onRefresh resets it to 1 and onLoadMore adds 1 before requesting, with the page
     * size fixed at 20 in requestNews.
     */
    private int pageNum = 1;

    XhmmEmptyLayout emptyLayout;
    RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    TextView titleView;
    ImageView shareButton;
    ImageView backButton;
    RelativeLayout titleBar;
    private View placeholderView;
    private ImageView topBigImage;
    private HorizontalRecycleView<String> tagsView;
    private View memoLayout;
    private TextView specialTitle;
    private TextView specialMemo;
    /**
     * Set from page.getHasMore() == 1 (or forced false) in showSpecialDetail; read by the footer
     * hint and by hideLoading.
     */
    private boolean hasMore;
    /**
     * Starts true, so the first load triggered from onResume is finished as a refresh rather than
     * a load-more.
     */
    private boolean refreshing = true;
    /**
     * Comes from the "imgPath" extra; if empty, the first page's detail image fills it, and it is
     * the share image fallback and the poster's other image.
     */
    private String imagePath;

    /**
     * All rows shown below the header, tag rows interleaved with news; cleared only for pages that
     * are not load-more, and its emptiness makes onResume request again.
     */
    private final List<NewsData> newsList = new ArrayList<>();

    private SpecialTopAdapter adapter;
    private LinearLayoutManager layoutManager;

    private boolean lightMode;
    private ShareData shareData;
    private ShareDialog shareDialog;
    /**
     * Class name plus "Special"; compared with GSYVideoManager's current play tag so this screen
     * only controls playback it started.
     */
    private final String playTag = this.getClass().getName() + "Special";
    /**
     * The page last passed to showSpecialDetail; once set, a null page is ignored and multi-column
     * topics stop appending on later pages.
     */
    private SpecialDetailResult specialResult;

    /**
     * String ids already logged by reportVisibleExposure; it is never cleared, so a refresh does
     * not report the same ids again.
     */
    private final HashSet<String> exposedIds = new HashSet<>();
    /**
     * Updated on every onScrolled call and consumed once the scroll state becomes idle.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * 没有可见条目时，上报前8条新闻对象的曝光
     */
    private void reportHeaderExposure() {
        // Used when no row is laid out yet: reports up to the first 8 data items, e.g. 12 items
        // gives indexes 0 to 7. A NewsData with a null id ends the whole loop, and ids are not
        // recorded in exposedIds.
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        List<MultiItemEntity> data = adapter.getData();
        int size = data.size();
        if (size > 8) {
            data = adapter.getData().subList(0, 8);
        }
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity object = adapter.getItem(i);
            if (object instanceof NewsData) {
                NewsData newsObject = (NewsData) object;
                if (newsObject.getId() == null) {
                    return;
                }
                SpecialTopAdapter adapter = this.adapter;
                if (adapter == null) {
                    return;
                }
                AliLogReporter.logExposureNews(newsObject, adapter.getVideoPlayTag());
            }
        }
    }

    private void requestNews() {
        // Callers set pageNum and refreshing first; the page size is always 20.
        presenter.loadSpecialDetail(docId, pageNum, 20);
    }

    private void collectSpecial() {
        // The empty string is passed as the fourth bookmark argument; on success the callback
        // passes false to onFollowChanged, which sets the dialog's collected state, and it returns
        // null because the callback needs a return value.
        BookmarkHelper.INSTANCE.addBookmark(docId, showType, contentType, "", aBoolean -> {
            if (aBoolean) {
                onFollowChanged(false);
            }
            return null;
        });
    }

    /**
     * Footer hint after load-more: failure shows the failed text, success shows the success text
     * while hasMore is true and the no-more text otherwise.
     */
    private void updateFooterHint(boolean success, TextView hintTextView) {
        if (success) {
            if (hasMore) {
                hintTextView.setText(ListRefreshFooter.successText);
            } else {
                hintTextView.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            hintTextView.setText(ListRefreshFooter.loadFailedText);
        }
    }

    /**
     * Binds the list header; lightMode must already be set (it is, in onCreate) because the tag
     * item layout and background depend on it.
     */
    private void initHeader(View view) {
        topBigImage = view.findViewById(R.id.topBigImg);
        memoLayout = view.findViewById(R.id.rlSpecialMemo);

        // Banner is full screen width with a 8:3 ratio, e.g. width 1080 gives height 1080 * 3 / 8
        // = 405.
        ViewGroup.LayoutParams layoutParams = topBigImage.getLayoutParams();
        layoutParams.width = (int) ScreenUtils2.getScreenWidth(this);
        layoutParams.height = (int) (ScreenUtils2.getScreenWidth(this) * 3 / 8);
        topBigImage.requestLayout();

        specialTitle = view.findViewById(R.id.tvSpecialTitle);
        specialMemo = view.findViewById(R.id.tvSpecialMemo);
        tagsView = view.findViewById(R.id.specialTags);
        tagsView.setAdapterItemLayout(lightMode ? R.layout.special_tag_item : R.layout.special_tag_item_dark);
        tagsView.setWidthPer(ViewGroup.LayoutParams.MATCH_PARENT);
        tagsView.setIBindingData(new ItemDelegate<String>() {
            @Override
            public SpecialDetailActivity.TagHolder createViewHolder(View view) {
                SpecialDetailActivity.TagHolder holder = new SpecialDetailActivity.TagHolder(view);
                holder.tagText = view.findViewById(R.id.tagTitle);
                holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                holder.tagText.setMaxLines(1);
                holder.tagText.setGravity(Gravity.CENTER_VERTICAL);
                holder.tagText.setBackgroundResource(lightMode ? R.drawable.special_item_tag_bg : R.drawable.special_item_tag_bg_dark);
                return holder;
            }

            @Override
            public void bindViewHolder(String item, RecyclerView.ViewHolder viewHolder) {
                SpecialDetailActivity.TagHolder holder = (SpecialDetailActivity.TagHolder) viewHolder;
                LinearLayout.LayoutParams flexboxLayoutParams = (LinearLayout.LayoutParams) holder.tagText.getLayoutParams();
                // Margins are raw pixels: the first tag gets 12 on the left, every tag 15 on the
                // right. The item layout's params must be LinearLayout.LayoutParams or the cast
                // fails.
                if (holder.getLayoutPosition() == 0) {
                    flexboxLayoutParams.setMargins((int) (12), (0), (int) (15), (0));
                    holder.tagText.requestLayout();
                } else {
                    flexboxLayoutParams.setMargins((0), (0), (int) (15), (0));
                    holder.tagText.requestLayout();
                }

                holder.tagText.setText(item);
                holder.tagText.setTextColor(ContextCompat.getColor(SpecialDetailActivity.this, net.dravator.core.R.color.special_item_tag));
                holder.tagText.setOnClickListener(v -> scrollToTag(item, v));
            }

            // Finds the first tag row (showType -100) whose column name equals the clicked text,
            // then adds the header count because layout positions include the header, e.g. one
            // header and a match at index 5 scrolls to position 6. With no match, i ends at the
            // loop bound.
            private void scrollToTag(String text, View v) {
                int i = 0;
                for (; i < adapter.getItemCount(); i++) {
                    MultiItemEntity news = adapter.getItem(i);
                    if (news instanceof NewsData) {
                        if (TextUtils.equals(((NewsData) news).getColumnName(), text + "") && ((NewsData) news).getShowTypeSafe() == -100) {
                            break;
                        }
                    }
                }
                int headerSize = adapter.getHeaderLayoutCount();
                layoutManager.scrollToPositionWithOffset(i + headerSize, 0);
            }
        });
    }

    /**
     * first and last are layout positions; subtracting the header count gives data indexes, e.g.
     * one header with first 0 and last 3 skips -1 and reports 0, 1 and 2. The loop stops once an
     * index passes the data size, and synthetic tag rows are NewsData too, so they pass the same
     * check.
     */
    protected void reportVisibleExposure(int first, int last) {
        for (int i = first; i <= last; i++) {
            if (adapter == null || i - adapter.getHeaderLayoutCount() >= adapter.getData().size()) {
                break;
            }
            int index = i - adapter.getHeaderLayoutCount();
            if (index < 0) {
                continue;
            }
            Object object = adapter.getItem(index);
            if (object instanceof NewsData) {
                NewsData newsObject = (NewsData) object;
                String newsId = String.valueOf(newsObject.getIdSafe());
                if (exposedIds.contains(newsId)) {
                    continue;
                }
                exposedIds.add(newsId);
                SpecialTopAdapter adapter = this.adapter;
                if (adapter == null) {
                    continue;
                }
                AliLogReporter.logExposureNews(newsObject, adapter.getVideoPlayTag());
            }
        }
    }

    /**
     * Restarts from page 1 and sets refreshing, so hideLoading takes the refresh branch and
     * showSpecialDetail replaces the list.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        VideoAutoPlayState.reset();
        // Clears a no-more-data state left by finishLoadMoreWithNoMoreData so load-more works
        // again after the refresh.
        this.refreshLayout.setNoMoreData(false);
        refreshing = true;
        pageNum = 1;
        requestNews();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshing = false;
        // The page number is advanced before the request. Clearing refreshing makes hideLoading
        // pick its result from hasMore.
        pageNum += 1;
        requestNews();
    }

    /**
     * The swipe gesture stays on only while no system UI visibility flag is set; any hiding flag
     * turns it off.
     */
    private void onSystemUiVisible(int visibility) {
        setSwipeGestureEnabled(visibility == View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Ignored before initViews creates the dialog.
     */
    @Override
    public void onFollowChanged(Boolean follow) {
        if (shareDialog != null) {
            shareDialog.setCollectedState(follow);
        }
    }

    /**
     * Collect callback of the share dialog: true bookmarks the topic, false opens the login
     * dialog.
     */
    private void onLoginResult(boolean success) {
        if (success) {
            collectSpecial();
        } else {
            showLoginDialog();
        }
    }

    /**
     * Tag rows (showType -100) do not open anything; other items get tagSource 7 written onto the
     * item itself and are opened with this topic's docId as specialId.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NewsData newsData = (NewsData) adapter.getItem(position);
        if (newsData == null) {
            return;
        }
        if (newsData.getShowTypeSafe() == -100) {
            return;
        }

        NewsSkipParam specialParam = new NewsSkipParam();
        specialParam.specialId = docId;
        ((NewsData) adapter.getItem(position)).setTagSource(7);
        NewsJumpHelper.getInstance().openNewsWithParam(this, (NewsData) adapter.getItem(position), specialParam);

    }

    /**
     * Retries with the current pageNum and refreshing flag unchanged.
     */
    private void onEmptyRetry(View v) {
        requestNews();
    }

    /**
     * Does nothing until showSpecialDetail has built shareData from a page.
     */
    private void showShareDialog() {
        if (shareDialog != null && shareData != null) {
            shareDialog.show();
        }
    }

    /**
     * Listener of CollectNewsDialog; marks the share dialog as collected.
     */
    private void onLoginSuccess() {
        onFollowChanged(true);

    }

    /**
     * Runs from onPause, so every pause logs an entry; the item count passed twice includes the
     * header row.
     */
    private void reportPageExit() {
        if (adapter == null) {
            return;
        }
        AliLogReporter.logNews(docId,sourceName,TimeFormatUtils.getCurrentDateTimeChina(),"","",0,
                adapter.getItemCount(),adapter.getItemCount(),showType,contentType,columnId,columnType,tagSource);
    }

    /**
     * Built with the same docId, showType and contentType used for bookmarking; its listener is
     * onLoginSuccess.
     */
    private void showLoginDialog() {
        CollectNewsDialog dialog = new CollectNewsDialog(docId, showType, contentType);
        dialog.setListener(this::onLoginSuccess);
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onShareResult(SHARE_MEDIA platform, int status) {
        // Records the platform whatever the status value is.
        ShareUtils.recordShare(platform);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the injection component from the app component and a UserModule bound to this
        // activity, then injects this activity.
        SpecialDetailComponent.builder().
                sdkComponent(appComponent).
                userModule(new UserModule(this))
                .build().injectSpecialDetailActivity(this);
    }

    @Override
    protected int getLayoutId() {
        // Sets the base class immersive flag along with returning the layout.
        isImmersive = true;
        return R.layout.activity_special_detail;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Binds views; back and share register the activity itself as click listener, and
        // onViewClick branches on their ids.
        emptyLayout = findViewById(R.id.mXhmmEmptyLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        titleView = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.mTitle);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        recyclerView = findViewById(R.id.recyclerView);
        placeholderView = findViewById(R.id.v_placeholder);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first-loading state stays until hideProgress or showSpecialDetail hides it.
        emptyLayout.showFirstLoading();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisible(visibility));
        // Created before any page arrives; showSpecialDetail later fills in share data, types and
        // collected state.
        shareDialog = new ShareDialog(this);
        shareDialog.setContentId(docId);
        shareDialog.setCollectListener(aBoolean -> {
            SpecialDetailActivity.this.onLoginResult(aBoolean);
        });
        // The placeholder takes the status bar's height so content starts below it in immersive
        // mode; it and the title bar share white in light mode and the dark color otherwise.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getApplicationContext()));
        placeholderView.setLayoutParams(layoutParams);
        placeholderView.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));
        titleBar.setBackgroundColor(!lightMode ? Color.parseColor("#2E2E2E") : Color.WHITE);
        // This activity gets both refresh and load-more callbacks; the header height 80 is in dp,
        // the footer hint text comes from updateFooterHint, and the footer stays attached when no
        // more data remains.
        if (null != refreshLayout) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            ListRefreshHeader refreshHeader = new ListRefreshHeader(EnApp.getInstance());
            final ListRefreshFooter footer = new ListRefreshFooter(EnApp.getInstance());
            footer.setmOnHintLoadMore((success, hintTextView) -> updateFooterHint(success, hintTextView));
            refreshLayout.setRefreshHeader(refreshHeader);
            refreshLayout.setHeaderHeight(80.0F);
            refreshLayout.setRefreshFooter(footer);
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        }
        // Keyed by docId as a string; playTag is handed over so videos it starts carry this
        // screen's tag.
        adapter = new SpecialTopAdapter(this, String.valueOf(docId));
        adapter.setVideoPlayTag(playTag);
        ColumnData columnData = new ColumnData();
        columnData.id = columnId;
        columnData.type = columnType;
        // The header is inflated without a parent, tagged and fully set up by initHeader before
        // being added, so showSpecialDetail can fill its views later.
        View headView = LayoutInflater.from(this).inflate(R.layout.special_head_view, null);
        headView.setTag("specialHeadView");
        initHeader(headView);
        adapter.addHeaderView(headView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling stops, using the range recorded by the
                // last onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure(firstVisiblePosition, lastVisiblePosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Only playback tagged with this screen's playTag is handled. Once its position
                // leaves the visible range, the row is rebound, unless GSYVideoManager.isFullState returns true for this
                // activity.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    // 大于等于0说明有播放
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    // playPosition is compared directly with the layout positions found above.
                    if (GSYVideoManager.instance().getPlayTag().equals(playTag)
                            && (playPosition < firstVisiblePosition || playPosition > lastVisiblePosition)) {
                        if (!GSYVideoManager.isFullState(SpecialDetailActivity.this)) {
                            VideoAutoPlayState.reset();
                            adapter.notifyItemChanged(playPosition);
                        }
                    }
                }
            }
        });

        // Clicks go through onItemClick, which skips tag rows.
        adapter.setOnItemClickListener((_adapter, view, position) -> onItemClick(_adapter, view, position));
        emptyLayout.setEmptyRetryListener(v -> onEmptyRetry(v));
        this.recyclerView.setAdapter(adapter);

        backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);

        int txtColor = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setTextColor(ContextCompat.getColor(this, txtColor));
        shareButton.setImageResource(lightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
        // Fires on full data changes such as setList and notifyDataSetChanged; both positions
        // being -1 means no row is laid out yet, so the first 8 items are reported instead of a
        // visible range.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firViItemPos = layoutManager.findFirstVisibleItemPosition();
                int lasViItemPos = layoutManager.findLastVisibleItemPosition();
                if (firViItemPos == -1 && lasViItemPos == -1) {
                    reportHeaderExposure();
                } else {
                    reportVisibleExposure(firViItemPos, lasViItemPos);
                }
            }
        });
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // White status bar in light mode, transparent otherwise; lightMode also picks the icon
        // style.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.white : com.dravator.common.R.color.transparent), lightMode);

    }

    /**
     * No-op; the initial state comes from showFirstLoading in initData.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideProgress() {
        // Hides the empty/loading layout whatever state it shows.
        emptyLayout.hide();
    }

    @Override
    public void showError(String message) {
        // Logs the message and shows it as a toast.
        LogUtils.logInfo(message);
        ToastHelper.showToast(message);
    }

    @Override
    public void showSpecialDetail(boolean isLoadMore, SpecialDetailResult page) {
        // If a page was already shown, a null page changes nothing, and for topics with more than
        // one column any page past 1 only sets hasMore to false, so those topics never append.
        emptyLayout.hide();
        if (specialResult != null) {
            if (page == null) {
                emptyLayout.hide();
                return;
            } else if (specialResult.getThemeColumnList() != null && specialResult.getThemeColumnList().size() > 1 && pageNum > 1) {
                hasMore = false;
                adapter.notifyDataSetChanged();
                return;
            }
        }
        List<String> tagTitles = new ArrayList<>();
        if (page != null) {
            // Banner uses the unselected thumbnail and falls back to the detail image when that is
            // empty.
            String themeImage = page.getUnSelectThumb();
            if (TextUtils.isEmpty(themeImage)) {
                themeImage = page.getDetailImg();
            }
            ImageLoader.with(this).roundCorner(3).load(themeImage).placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark).into(topBigImage);
            // The summary block is only ever made visible here; an empty roundup leaves its
            // current visibility.
            if (!TextUtils.isEmpty(page.getRoundup())) {
                memoLayout.setVisibility(View.VISIBLE);
                specialMemo.setText(page.getRoundup());
            }
            String shareDesc = "";
            if (!TextUtils.isEmpty(page.getWxShareDesc())) {
                shareDesc = page.getWxShareDesc();
            }

            // The inner title shows only when getTopicInnerTitleShow() is exactly 1.
            if (page.getTopicInnerTitleShow() != 1){
                specialTitle.setVisibility(View.GONE);
            }else{
                specialTitle.setVisibility(View.VISIBLE);
                specialTitle.setText(page.getName());

            }

            if (TextUtils.isEmpty(imagePath)) {
                imagePath = page.getDetailImg();
            }
            // The share image prefers the background image and falls back to imagePath, which
            // itself falls back to the detail image.
            String shareImage = imagePath;
            if (!TextUtils.isEmpty(page.getBackgroundImage())) {
                shareImage = page.getBackgroundImage();
            }
            shareData = new ShareData(page.getName(), shareDesc, page.getShareUrl(), shareImage);
            shareData.setProjectSource(tagSource);
            shareData.setOtherShareImg(imagePath);
            shareDialog.initShareWithPoster(this, shareData);
            shareDialog.setShowType(showType);
            shareDialog.setSourceType(contentType);
            shareDialog.setCollectedState(page.isCollect());
            // Each column adds a tag row then its news, e.g. columns A with 3 news and B with 2
            // give 7 rows: tagA, 3 news, tagB, 2 news. The tag strip appears only with more than
            // one column.
            List<SpecialSubData> sData = page.getThemeColumnList();
            if (sData != null && !sData.isEmpty()) {
                if (!isLoadMore) {
                    newsList.clear();
                }
                hasMore = page.getHasMore() == 1;
                if (sData.size() == 1) {
                    tagsView.setVisibility(View.GONE);
                } else {
                    tagsView.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < sData.size(); i++) {
                    SpecialSubData sub = sData.get(i);
                    tagTitles.add(sub.columnName);
                    NewsData tag = new NewsData();
                    tag.setColumnName(sub.columnName);
                    tag.setId(sub.columnId);
                    tag.setColumnType(sub.columnType);
                    tag.setShowType(-100);
                    newsList.add(tag);
                    newsList.addAll(sub.newsList);
                    // A single column with no news sets hasMore to false and returns before
                    // setList and before specialResult is assigned, so the adapter keeps its
                    // previous rows.
                    if ((sData.size() == 1) && (sub.newsList.isEmpty())) {
                        hasMore = false;
                        return;
                    }
                }
                tagsView.setData(tagTitles);
                // The column count is passed to setHidden before the list is handed over.
                adapter.setHidden(sData.size());
                adapter.setList(newsList);
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            // Reached only for a null page when no page was shown before.
            emptyLayout.showNoData();
        }
        specialResult = page;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
        // Reads refreshing and hasMore as left by the last callbacks, so a load-more with hasMore
        // false ends with the no-more-data footer.
        if (refreshing) {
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
    public boolean isIntentValid(Bundle intent) {
        // Missing extras give the Bundle defaults (0 or null); any exception is printed and
        // swallowed, and validity is left to the base class.
        try {
            if (intent != null) {
                docId = intent.getLong("docId");
                showType = intent.getInt("showType");
                contentType = intent.getInt("contentType");
                columnType = intent.getInt("columnType");
                columnId = intent.getLong("columnId");
                imagePath = intent.getString("imgPath");
                tagSource = intent.getInt("tagSource");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.isIntentValid(intent);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK, needed for share flows that return
        // through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // lightMode is read before super.onCreate because the theme and every later view setup
        // depend on it.
        lightMode = ThemeUtils.isLightPattern();
        setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull returns true for this activity, back is consumed and the activity stays.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback only if it carries this screen's tag, then logs the exit.
        if (GSYVideoManager.instance().getPlayTag().equals(playTag)) {
            GSYVideoManager.onPause();
        }
        reportPageExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (GSYVideoManager.instance().getPlayTag().equals(playTag)) {
            GSYVideoManager.onResume();
        }
        // Covers the first load and any return while the list is still empty; newsList is final
        // and never null.
        if (newsList != null && newsList.size() <= 0) {
            requestNews();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            // Only the toolbar back button stores SHOW_GUIDE_DIALOG_KEY as true; system back
            // through onBackPressed does not.
            SharedPrefUtils.put(getApplicationContext(), PreferenceKeys.SHOW_GUIDE_DIALOG_KEY, true);
            finish();

        } else if (i == R.id.iv_share) {
            showShareDialog();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases videos only when they carry this screen's tag; the share SDK is released in
        // every case.
        if (GSYVideoManager.instance().getPlayTag().equals(playTag)) {
            GSYVideoManager.releaseAllVideos();
        }
        ShareDialog.releaseSdk();

    }

    @Override
    public String getDownloadText() {
        // No download text is given for this page.
        return null;
    }
}
