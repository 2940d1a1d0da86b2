/*
 * Shows questions that readers asked reporters and the reporters' answers, with the reporter or
 * reporters shown above the list, and lets the user ask a reporter, reply to a question, edit an
 * answer and like it. The "source" argument picks the layout: news detail gets a horizontal
 * reporter strip, at most three questions and a footer that opens the full page; the ask-me page
 * gets a vertical reporter list; the reporter page gets only the list with dividers. Loading runs
 * through loadPage to the presenter, which calls back into showAskList. Sending runs through
 * sendComment or sendQuestion to the presenter, which answers in onAnswerResult, onAskSubmitted or
 * onLikeResult. A click handler must set askType, isReplying, replyPosition, commentId and newsId
 * before sendComment reads them to build the request.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.contract.ReporterContract;
import app.layout.EdgeSelection;
import app.analytics.AnalyticsEvents;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.CommentActionUtils;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.ReporterComponentImpl;
import net.dravator.xinhuaen.di.module.PresenterModule;
import net.dravator.xinhuaen.mvp.presenter.AskPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.AskMeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VideoDetailActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.AskReportAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.ReporterHorizontalAdapter;
import net.dravator.xinhuaen.mvp.ui.adapter.ReporterVerticalAdapter;
import net.dravator.xinhuaen.mvp.ui.circle.CircleCropTransform;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;

public class AskMeFragment extends BaseListFragment<AskPresenter> implements ReporterContract.ReporterView, SoftKeyboardObserver.OnKeyboardChangeListener {

    /**
     * Values of the "source" argument, compared against the source field to choose the reporter
     * header, footer, dividers and paging.
     */
    public static int SOURCE_NEWS_DETAIL = 1;
    public static int SOURCE_REPORTER_PAGE = 2;
    public static int SOURCE_ASK_ME = 3;
    /**
     * 1 when asking a reporter directly (onAskReporter, onReporterJsonReceived), 2 when replying
     * to a reader's question (prepareReplyToComment); sent as the AskParam type, and 2 also makes
     * loadPage send 0 in place of newsId.
     */
    private int askType;
    private long newsId;
    /**
     * Parent comment id sent as pcomId; reset to 0 when asking a reporter and set to the
     * question's id when replying to it.
     */
    private long commentId;
    /**
     * Set to true only by prepareReplyToAsk, and it routes sendComment to submitAnswer (editing an
     * existing answer) instead of submitAsk.
     */
    private boolean isReplying;
    /**
     * Id of the existing answer being edited; read only while isReplying is true.
     */
    private long replyId;
    /**
     * Adapter position sent with each request; the presenter passes it back to the result
     * callbacks, which use it to find the row to update.
     */
    private int replyPosition;
    private AskReportAdapter askAdapter;
    private View footerView;
    private TextView askMeButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView noMoreText;
    private View bottomLine;
    private RelativeLayout singleReporterLayout;
    private RecyclerView reporterRecycler;
    /**
     * Stays null on the reporter page because no reporter strip is built there; showAskList uses
     * that null to decide when to show the empty state.
     */
    private BaseQuickAdapter reporterAdapter;
    private int source;
    private AskMeCallback callback;

    private long reporterId;

    private int requestPage;
    /**
     * Single reporter parsed from the response's otherMessage; used by the ask-me button and
     * header click, and required before the ask-me page shows its "no more" text.
     */
    private ReporterInfo reporter;
    private View commentWrapper;
    private CommentBottomView commentBottomView;
    private View rootParent;

    private SoftKeyboardObserver inputHelper;
    /**
     * Whether the last load returned items; it picks the footer text and decides between
     * finishLoadMore and finishLoadMoreWithNoMoreData.
     */
    private boolean hasAskData;


    /**
     * Runs after initFooter in initViews, so footerView is already inflated whenever the source is
     * news detail.
     */
    private void addFooterForSource(int source){
        if(source == SOURCE_NEWS_DETAIL){
            askAdapter.addFooterView(footerView);
        }
    }

    private void initFooter(int source) {
        if(source == SOURCE_NEWS_DETAIL) {
            footerView = View.inflate(getContext(), R.layout.foot_askme, null);
            footerView.setOnClickListener(this::onFooterClick);
        }
    }

    /**
     * On the reporter page the header views are never looked up and stay null; every later use of
     * them sits behind a source check that excludes that page.
     */
    private void initReporterViews(int source) {
        if(source == SOURCE_REPORTER_PAGE)
            return;
        headImage = findViewById(R.id.iv_report_head);
        nameText = findViewById(R.id.tv_report_name);
        askMeButton = findViewById(R.id.tv_askme_btn);
        descriptionText = findViewById(R.id.tv_report_des);
        bottomLine = findViewById(R.id.v_bottom_line);
        noMoreText = findViewById(R.id.tv_no_more_question);
        singleReporterLayout = findViewById(R.id.rl_single_reporter);
        reporterRecycler = findViewById(R.id.recycler_reporter);

        // Inside AskMeActivity a thin line separates the header, while when embedded elsewhere a
        // gray bar is shown instead.
        if(getActivity() instanceof AskMeActivity){
            findViewById(R.id.gray_bar).setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.gray_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        }
        askMeButton.setOnClickListener(this::onAskMeButtonClick);
        // Horizontal strip with transparent gaps of the size_6 dimension, also before the first
        // and after the last card.
        if(source == SOURCE_NEWS_DETAIL){
            reporterRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            reporterAdapter = new ReporterHorizontalAdapter();
            DividerDecorations.DividerBuilder itemDecoration = (DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context)
                    .showFirstDivider().showLastDivider()
                    .colorResId(com.dravator.common.R.color.transparent)
                    .sizeResId(com.dravator.xinhuasdk.R.dimen.size_6);
            reporterRecycler.addItemDecoration(itemDecoration.build());
        }else if(source == SOURCE_ASK_ME){
            //修改高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
            // Turns the bottom line into a 6dp full-width band whose color follows the light or
            // dark theme.
            params.height = (int) ScreenUtils2.dp2px(context, 6);
            params.leftMargin = 0;
            params.rightMargin = 0;
            bottomLine.requestLayout();
            bottomLine.setBackgroundColor(ContextCompat.getColor(context,ThemeUtils.isLightPattern() ? net.dravator.core.R.color.percent3translucentBlack : net.dravator.core.R.color.settting_bg_item_dark));
            reporterRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            reporterAdapter = new ReporterVerticalAdapter();
            DividerDecorations.DividerBuilder itemDecoration = (DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context)
                    .colorResId(ThemeUtils.isLightPattern() ? net.dravator.core.R.color.black_7 : com.dravator.common.R.color.transparent)
                    .sizeResId(com.dravator.xinhuasdk.R.dimen.size_0_5);
            reporterRecycler.addItemDecoration(itemDecoration.build());
            // Only the vertical list has a child click, which asks the tapped reporter directly.
            reporterAdapter.setOnItemChildClickListener(this::onReporterChildClick);
        }
        if(reporterAdapter != null) {
            reporterAdapter.setOnItemClickListener(this::onReporterItemClick);
            reporterRecycler.setAdapter(reporterAdapter);
        }
    }
    /**
     * Throttled, then stores the tapped reporter's id in reporterId so the AskParam built in
     * sendComment targets that reporter rather than the one from the arguments.
     */
    private void onReporterChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickThrottle.isFastClick()) return;
        ReporterInfo reporter = (ReporterInfo) adapter.getItem(position);
        if(reporter == null)
            return;
        reporterId = reporter.getId();
        onAskReporter(reporter);
    }
    /**
     * Serializes the whole reporter to JSON and passes it with the id to the reporter home page.
     */
    private void onReporterItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReporterInfo item = (ReporterInfo) adapter.getItem(position);
        Gson gson = new Gson();
        String str = gson.toJson(item);
        ReporterHomeActivity.start(context, str, item.getId());
    }

    /**
     * Needs commentWrapper and commentBottomView, so initViews calls it after looking them up.
     */
    private void bindListeners() {
        inputHelper = new SoftKeyboardObserver(getActivity());
        inputHelper.setListener(this);
        askAdapter.setAskReportListener(new AskReportAdapter.AskReportListener() {
            @Override
            public void onArticleClick(int position, AskReportResult.DataBean dataBean) {
                // Reads the row from the adapter's list rather than the passed item; an empty list
                // ends the click.
                List<AskReportResult.DataBean> data = askAdapter.getData();
                if (data == null || data.size() == 0) return;
                AskReportResult.DataBean clickedItem = data.get(position);
                NewsData newsListResult = clickedItem.getNewsListResult();
                if (newsListResult == null) return;
                // Short-video items are flagged so that opening them does not move on to the
                // recommended list.
                if (newsListResult.getShortVideoSafe()) {
                    newsListResult.setNoTurnToRecommendList(Boolean.TRUE);
                }
                NewsJumpHelper.getInstance().openNewsDetail(EnApp.getInstance(), newsListResult);
            }

            @Override
            public void onEditClick(int position, AskReportResult.DataBean data) {
                // Editing is offered only for rows that already have an answer; prepareReplyToAsk
                // reads that answer's id and text.
                if(position < 0 || data.getReplayReporterAsk() == null)
                    return;
                UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askMeEditClick);
                prepareReplyToAsk(position, data);
            }

            @Override
            public void onQuestionClick(int position, AskReportResult.DataBean dataBean) {
                if(position < 0)
                    return;
                UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askMeReplyClick);
                prepareReplyToComment(position, dataBean);
            }

            @Override
            public void onLikeClick(int position, AskReportResult.DataBean dataBean) {
                // Rows without an answer, or with an answer id of 0, cannot be liked. The current
                // support status is turned into the action string, and onLikeResult gets the same
                // position and string back.
                if(dataBean == null || dataBean.getReplayReporterAsk() == null || dataBean.getReplayReporterAsk().getId() == 0) return;

                String actionType = CommentActionUtils.actionTypeToString(dataBean.getReplayReporterAsk().getSupportStatus());
                presenter.likeAnswer(position, dataBean.getReplayReporterAsk().getId(),actionType);
            }
        });
        commentWrapper.setOnClickListener(this::onCommentWrapperClick);

        commentBottomView.setOnCommentSendListener(this::sendComment);
    }

    /**
     * Tapping the dim area around the comment box hides the keyboard and closes the box.
     */
    private void onCommentWrapperClick(View view) {
        InputMethodHelper.getInstance().hideSoftInput(getActivity(), commentWrapper.getWindowToken());
        commentBottomView.setVisibility(View.GONE);
        commentWrapper.setVisibility(View.GONE);
    }

    /**
     * Opens the full ask-me page with the current reporterId and newsId, so it loads the same set
     * of questions without the three-item cap.
     */
    private void onFooterClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        Intent intent = new Intent(EnApp.getInstance(), AskMeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("source", SOURCE_ASK_ME);
        bundle.putLong("reporterId", reporterId);
        bundle.putLong("newsId",newsId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void onAskMeButtonClick(View view){
        if (ClickThrottle.isFastClick()) return;
        onAskReporter(reporter);
    }

    /**
     * 问记者
     */
    private void onAskReporter(ReporterInfo reporterInfo) {
        askType = 1;
        isReplying = false;
        replyPosition = 0;
        commentId = 0;
        Bundle arguments = getArguments();
        newsId = arguments != null ? arguments.getLong("newsId") : 0;
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askReporterClick);
        openReporterCommentTarget(reporterInfo);
    }

    public static AskMeFragment newInstance() {
        return new AskMeFragment();
    }

    @Override
    protected String getPlayTag() {
        return null;
    }
    @Override
    protected BaseQuickAdapter createAdapter() {
        addDividerIfNeeded(source);
        askAdapter = new AskReportAdapter(R.layout.item_askme, source);
        return askAdapter;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_ask_me;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
    @Override
    public void loadMore(RefreshLayout refreshLayout) {
        super.loadMore(refreshLayout);
        loadPage(requestPage);
    }
    @Override
    public void killMyself() {
        //nothing to do
    }
    @Override
    public void showProgress() {
        //nothing to do
    }
    @Override
    public void onEvent(Object o) {
        //nothing to do
    }
    @Override
    public void launchActivity(Intent intent) {
        //nothing to do
    }
    @Override
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastHelper.showToast(message);
    }
    @Override
    protected void setFooterHint(boolean noData, TextView textView) {
        if (noData) {
            if(hasAskData)
                textView.setText(ListRefreshFooter.successText);
            else
                textView.setText("No more questions");
        } else {
            textView.setText(ListRefreshFooter.loadFailedText);
        }
    }
    @Override
    public void hideProgress() {
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        }else {
            if(hasAskData)
                refreshLayout.finishLoadMore();
            else refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    @Override
    public void showAskList(boolean isLoadMore, AskReportResult askReportResult) {
        if (askReportResult == null) {
            if (!isLoadMore) {
                pullRefresh = true;
                hasAskData = false;
                emptyView.showNetError();
            } else {
                pullRefresh = false;
                hasAskData = false;
            }
            return;
        }
        hideEmptyView();
        // The reporter header is refreshed only on a first-page load and never on the reporter
        // page.
        if(source != SOURCE_REPORTER_PAGE && !isLoadMore) {
            List<ReporterInfo> reporters = askReportResult.getReporters();
            // Zero or one reporter shows the single-reporter card filled from otherMessage; two or
            // more show the strip or list instead.
            if (reporters == null || reporters.isEmpty() || reporters.size() == 1) {
                singleReporterLayout.setVisibility(View.VISIBLE);
                reporterRecycler.setVisibility(View.GONE);
                singleReporterLayout.setOnClickListener(this::onSingleReporterClick);
                //填充数据
                String otherMessage = askReportResult.getOtherMessage();
                if (!TextUtils.isEmpty(otherMessage)) {
                    Gson gson = new Gson();
                    reporter = gson.fromJson(otherMessage, ReporterInfo.class);
                    if (reporter != null) {
                        reporterId = reporter.getId();
                        UserInfoResult userInfo = AppPrefs.getUserInfo(context);
                        // The ask button is made INVISIBLE, keeping its space, when the logged-in
                        // user's reporter id equals this reporter's id, so a reporter is not
                        // offered a way to ask themselves.
                        if (userInfo != null && userInfo.reporter != null && userInfo.reporter.id.longValue() == reporterId) {
                            askMeButton.setVisibility(View.INVISIBLE);
                        } else {
                            askMeButton.setVisibility(View.VISIBLE);
                        }

                        RequestOptions requestOptions = RequestOptions
                                .bitmapTransform(new CircleCropTransform())
                                .placeholder(R.drawable.default_header_bg)
                                .error(R.drawable.default_header_bg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(this)
                                .load(reporter.getReporterHead())
                                .apply(requestOptions)
                                .into(headImage);
                        nameText.setText(reporter.getRealName());
                        descriptionText.setText(reporter.getIntroduce());
                    }
                } else {
                    // Without otherMessage, a set callback is told the data is empty and the
                    // method stops before any question rows are applied.
                    if(callback != null) {
                        callback.onDataEmpty();
                        return;
                    }
                }
            } else {
                singleReporterLayout.setVisibility(View.GONE);
                reporterRecycler.setVisibility(View.VISIBLE);
                reporterAdapter.replaceData(reporters);
            }
        }

        // Load more appends; an empty page clears hasAskData so paging ends with no more data.
        if(isLoadMore) {
            pullRefresh = false;
            if(askReportResult.getData() == null || askReportResult.getData().isEmpty()){
                hasAskData = false;
            }else{
                hasAskData = true;
                askAdapter.addData(askReportResult.getData());
            }
        } else {
            pullRefresh = true;
            // An empty first page does not call replaceData, so rows already in the adapter stay.
            if (askReportResult.getData() != null && !askReportResult.getData().isEmpty()) {
                if (SOURCE_NEWS_DETAIL == source) {
                    // The news detail preview keeps at most three rows: 5 questions give
                    // subList(0, 3), the first three, and the footer leads to the rest.
                    if(askReportResult.getData().size() <= 3) {
                        askAdapter.replaceData(askReportResult.getData());
                    }else{
                        askAdapter.replaceData(askReportResult.getData().subList(0,3));
                    }
                } else {
                    askAdapter.replaceData(askReportResult.getData());
                }
            }
        }
        // The empty state is used only when there is no reporter strip and the adapter reports no
        // items; any other case counts as loaded.
        if(reporterAdapter == null && askAdapter.getItemCount() == 0) {
            showEmptyIfNoData();
            hideLoading();
        }else {
            if(callback != null)
                callback.onDataLoaded();
        }
        // On the ask-me page, when the adapter holds only its headers and a reporter is known, the
        // "no more" text is shown and stretched to the bottom of the screen.
        if(source == SOURCE_ASK_ME){
            if(askAdapter.getItemCount() == askAdapter.getHeaderLayoutCount() && reporter != null){
                noMoreText.setVisibility(View.VISIBLE);
                adjustNoMoreTextHeight();
            }else{
                noMoreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Throttled; passes the single reporter as JSON with its id, as the strip's item click does.
     */
    private void onSingleReporterClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        if (reporter == null) return;
        Gson gson = new Gson();
        String str = gson.toJson(reporter);
        ReporterHomeActivity.start(context, str, reporter.getId());
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        ReporterComponentImpl
                .builder()
                .sdkComponent(appComponent)
                .reporterModule(new PresenterModule(this))
                .build()
                .inject(this);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the first load once the base setup is done.
        super.initData(savedInstanceState);
        loadPage(requestPage);
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rootParent = findViewById(R.id.rl_root_parent);
        commentWrapper = findViewById(R.id.flCommentWrapper);
        commentBottomView = findViewById(R.id.include_comment);
        initReporterViews(source);
        initFooter(source);
        addFooterForSource(source);
        bindListeners();
        // As a preview inside news detail the list has no paging and no nested scrolling, so it
        // scrolls with the host page.
        if(source == SOURCE_NEWS_DETAIL){
            setLoadMode(EdgeSelection.NONE);
            recyclerView.setNestedScrollingEnabled(false);
        }else{
            recyclerView.setNestedScrollingEnabled(true);
        }
        recyclerView.setBackgroundColor(ThemeUtils.isLightPattern() ? Color.WHITE : Color.parseColor("#1F1F1F"));
    }
    @Override
    protected void initArguments(Bundle bundle) {
        Bundle arguments = getArguments();
        try {
            newsId = arguments.getLong("newsId");
            source = arguments.getInt("source");
            reporterId = arguments.getLong("reporterId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onRetryLoad() {
        loadPage(requestPage);
    }
    /**
     * Stores the page so retries and load more reuse it. With askType 2, 0 is sent in place of
     * newsId.
     */
    public void loadPage(int page) {
        this.requestPage = page;
        if(askType == 2){
            presenter.loadReporterAnswers(0, reporterId, page, this.page);
        }else {
            presenter.loadReporterAnswers(newsId,reporterId, page, this.page);
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        this.refreshLayout.setNoMoreData(false);
        loadPage(requestPage);
    }

    /**
     * Resets paging to the first page, marks the load as a pull refresh and clears the
     * no-more-data state before sending the same request as loadPage, so showAskList replaces the
     * rows.
     */
    public void refreshPage(int page) {
        hasAskData = false;
        pullRefresh = true;
        this.page = 1;
        refreshLayout.setNoMoreData(false);
        this.requestPage = page;
        if(askType == 2){
            presenter.loadReporterAnswers(0, reporterId, page, this.page);
        }else {
            presenter.loadReporterAnswers(newsId,reporterId, page, this.page);
        }
    }

    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
        if(askAdapter.getItemCount() <= 0)
            emptyView.showNoData();
        if(callback != null)
            callback.onDataEmpty();
    }
    /**
     * Switches sendComment to editing this row's answer. showCommentBox clears the input, so the
     * existing answer text must be set after it.
     */
    private void prepareReplyToAsk(int position, AskReportResult.DataBean data) {
        isReplying = true;
        replyPosition = position;
        replyId = data.getReplayReporterAsk().getId();
        showCommentBox(data.getUserNick());
        setCommentText(data.getReplayReporterAsk().getComment());
    }
    /**
     * Replying to a reader's question is sent as a type 2 ask with pcomId set to the question's id
     * and that question's news id; isReplying stays false so sendComment calls submitAsk.
     */
    private void prepareReplyToComment(int position, AskReportResult.DataBean dataBean) {
        isReplying = false;
        replyPosition = position;
        askType = 2;
        newsId = dataBean.getNewsId();
        commentId = dataBean.getId();
        showCommentBox(dataBean.getUserNick());
    }
    /**
     * Sets askType to 1 but leaves commentId, replyPosition and newsId as they are, so an earlier
     * reply selection carries into this ask.
     */
    public void onReporterJsonReceived(String reporterJson) {
        askType = 1;
        Gson gson = new Gson();
        ReporterInfo reporter = gson.fromJson(reporterJson, ReporterInfo.class);
        openReporterCommentTarget(reporter);
    }
    /**
     * In the news and video detail activities the host shows its own comment sheet, given
     * commentId and 0. Elsewhere this fragment's bottom box is used. A null reporter does nothing.
     */
    private void openReporterCommentTarget(ReporterInfo reporterInfo) {
        if (reporterInfo != null) {
            if (getActivity() instanceof NewsDetailActivity) {
                ((NewsDetailActivity) getActivity()).setAskUsMode(true);
                ((NewsDetailActivity) getActivity()).showCommentSheet(commentId, 0, reporterInfo.getRealName());
            } else if (getActivity() instanceof VideoDetailActivity) {
                ((VideoDetailActivity) getActivity()).setReplyToAskMe(true);
                ((VideoDetailActivity) getActivity()).showCommentDialog(commentId, 0, reporterInfo.getRealName());
            } else {
                showCommentBox(reporterInfo.getRealName());
            }
        }
    }
    /**
     * Clears any earlier text, shows the dim wrapper and the box, shows the target name and
     * focuses the input.
     */
    public void showCommentBox(String realName) {
        commentBottomView.clearText();
        commentWrapper.setVisibility(View.VISIBLE);
        commentBottomView.setVisibility(View.VISIBLE);
        commentBottomView.setSuffixName(realName);
        commentBottomView.focusEditText();
    }
    /**
     * Empty input keeps the keyboard open and shows a prompt. Otherwise it edits an answer or
     * builds an AskParam from the state set by the last click handler.
     */
    public void sendComment() {
        String text = commentBottomView.getEditText();
        if (TextUtils.isEmpty(text)) {
            commentBottomView.setHideKeyBoardNow(false);
            ToastHelper.showToast("Please enter reply");
            return;
        }
        if(isReplying) {
            presenter.submitAnswer(replyPosition, text,replyId);
        } else {
            AskParam askParam = new AskParam();
            askParam.setNewsId(newsId)
                    .setPcomId(commentId)
                    .setReporterId(reporterId)
                    .setType(askType)
                    .setContent(text);
            presenter.submitAsk(replyPosition, askType, askParam);
        }
    }
    /**
     * Builds the same AskParam as sendComment, but from text supplied by the caller and without
     * any keyboard handling.
     */
    public void sendQuestion(String text) {
        if(TextUtils.isEmpty(text)) {
            ToastHelper.showToast("Please enter question");
            return;
        }
        AskParam askParam = new AskParam();
        askParam.setContent(text)
                .setType(askType)
                .setReporterId(reporterId)
                .setPcomId(commentId)
                .setNewsId(newsId);
        presenter.submitAsk(replyPosition, askType, askParam);
    }
    public void setCommentText(String comment) {
        commentBottomView.setEditText(comment);
    }
    @Override
    public void onAnswerResult(int position, int type, BaseResult<AskReportResult.DataBean> askReportResultBaseCollectionModel) {
        showMessage(askReportResultBaseCollectionModel.tips);
        if(type == 2) {
            if (position < 0 || askAdapter.getData() == null || askAdapter.getData().size() <= position) return;
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askMeReplySuccess);
            AskReportResult.DataBean data = askAdapter.getData().get(position);
            if(data == null || askReportResultBaseCollectionModel.getData() == null) return;
            data.setReplayReporterAsk(askReportResultBaseCollectionModel.getData());
            askAdapter.notifyItemChanged(position);
        }else if(type == 1){
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askReporterSendSuccess);
        }
    }
    @Override
    public void onAskSubmitted(int position, BaseResult<AskReportResult.DataBean> askReportResultBaseCollectionModel) {
        if(position < 0 || askAdapter.getData() == null || askAdapter.getData().size() <= position) return;
        showMessage(askReportResultBaseCollectionModel.tips);
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.askMeEditSuccess);
        AskReportResult.DataBean data = askAdapter.getData().get(position);
        if(data == null) return;
        AskReportResult.DataBean replayAsk = data.getReplayReporterAsk();
        if(replayAsk == null || askReportResultBaseCollectionModel.getData() == null) return;
        replayAsk.setComment(askReportResultBaseCollectionModel.getData().getComment());
        replayAsk.setStatus(askReportResultBaseCollectionModel.getData().getStatus());
        replayAsk.setCreateTime(askReportResultBaseCollectionModel.getData().getCreateTime());
        askAdapter.notifyItemChanged(position);
    }
    public void addItemDecoration() {
        DividerItemDecoration listDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(listDivider);
    }
    /**
     * Only the reporter page gets the platform's vertical list divider.
     */
    public void addDividerIfNeeded(int source) {
        if (source == SOURCE_REPORTER_PAGE) {
            addItemDecoration();
        }
    }
    @Override
    public void onKeyboardChanged(boolean isVisible, int keyboardHeight) {

        if(!isVisible){
            commentBottomView.setVisibility(View.GONE);
        }
        if(getActivity() instanceof AskMeActivity) {
            adjustCommentMargin(isVisible, keyboardHeight);
        }
    }
    /**
     * Posted so the measured sizes are current. For example, with a 2000px screen and an 800px
     * keyboard, topSpacing is 1200; if the root is taller than that and the box sits at the
     * wrapper's bottom, bottomMargin becomes 800 and lifts the box above the keyboard. On hiding,
     * the margin is reset only when it is not already 0.
     */
    private void adjustCommentMargin(boolean isVisible, int keyboardHeight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentBottomView.getLayoutParams();
        if(layoutParams ==  null)
            return;
        commentBottomView.post(new Runnable() {
            @Override
            public void run() {
                int topSpacing = ScreenUtils2.getScreenHeight(EnApp.getInstance()) - keyboardHeight;
                //软键盘展示
                if(isVisible){
                    if(topSpacing < rootParent.getMeasuredHeight() && commentWrapper.getMeasuredHeight() == commentBottomView.getBottom()) {
                        layoutParams.bottomMargin = keyboardHeight;
                        commentBottomView.setLayoutParams(layoutParams);
                    }
                }else{
                    if(layoutParams.bottomMargin != 0){
                        layoutParams.bottomMargin = 0;
                        commentBottomView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    @Override
    public void onLikeResult(int position, BaseResult<LikeActionData> result, String actionType) {
        showMessage(result.tips);
        if(position < 0 || result.getData() == null) return;
        LikeActionData data = result.getData();
        int liked = CommentActionUtils.parseActionType(actionType);
        List<AskReportResult.DataBean> askItems = askAdapter.getData();
        if(askItems == null|| askItems.size() <= position) return;
        AskReportResult.DataBean dataBean = askItems.get(position);
        AskReportResult.DataBean replayReporterAsk = dataBean.getReplayReporterAsk();
        if(replayReporterAsk == null) return;
        replayReporterAsk.setSupportNum(data.supportNum);
        replayReporterAsk.setSupportStatus(liked);
        askAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(askAdapter != null)
            askAdapter.setAskReportListener(null);
        if(inputHelper != null){
            inputHelper.setListener(null);
        }
    }

    /**
     * Sizes the text from the bottom line's screen position to the screen bottom: a 2000px screen
     * with the line at y=600 gives 1400px minus 0.5dp. A width of -1 is MATCH_PARENT.
     */
    private void adjustNoMoreTextHeight() {
        int[] location = new int[2];
        bottomLine.getLocationOnScreen(location);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noMoreText.getLayoutParams();
        if(layoutParams != null){
            int screenHeight = ScreenUtils2.getScreenHeight(context);
            layoutParams.width = -1;
            layoutParams.height = screenHeight - location[1] - SmartUtil.dp2px(0.5f);
            noMoreText.setLayoutParams(layoutParams);
        }
    }

    /**
     * setCallback and setOnStateListener both write the same field, so whichever is called last is
     * used.
     */
    public void setCallback(AskMeCallback callback) {
        this.callback = callback;
    }

    public void setOnStateListener(AskMeCallback callback) {
        this.callback = callback;
    }

    /**
     * onDataLoaded fires when showAskList has rows or a reporter strip; onDataEmpty fires from
     * hideLoading and when a first page has no otherMessage.
     */
    public interface AskMeCallback{
        void onDataLoaded();
        void onDataEmpty();
    }
}
